/*
 * Bottom-anchored, full-width popup showing a grid of twenty icons. The icon list is built once in
 * the constructor and reused by every popup this object creates. showPopupWindow toggles between
 * building and showing a new window and dismissing the held one, and null in popupWindow means no
 * popup is up. Picking any grid cell just closes the menu; the chosen position is not used.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.fennetia.adapter.IconAdapter;
import com.fennetia.common.Icon;
import com.fennetia.editor.R;

import java.util.ArrayList;
import java.util.List;

public class PopMenu {

    private Context mContext;
    private View anchor;
    private PopupWindow popupWindow;
    private IconAdapter adapter;
    /**
     * Icon list handed to each new IconAdapter; it is filled once and not changed afterwards.
     */
    private List<Icon> ls;

    public PopMenu(Context context, final View anchorView) {
        this.mContext = context;
        this.anchor = anchorView;
        ls = new ArrayList<Icon>();
        // Twenty entries, each given R.mipmap.circle through setX.
        for (int i = 0; i < 20; i++) {
            Icon icon = new Icon();
            icon.setX(R.mipmap.circle);
            ls.add(icon);
        }
    }

    public void showPopupWindow() {

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            initPopupWindow();
            // Gravity.BOTTOM places the window at the bottom of the screen, with
            // anchor.getBottom() as the y offset.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getBottom());
        }
    }

    private void initPopupWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupWindow_view = layoutInflater.inflate(R.layout.map_menu, null, false);
        // MATCH_PARENT width stretches the grid across the screen, and the true argument makes the
        // window focusable for the back key.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A down event on the root view closes the popup, and every touch there is consumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupWindow.setFocusable(true);
        // The popup also closes itself on an outside touch or back; the field is cleared then too,
        // so the next show builds a new one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        GridView gridView = (GridView) popupWindow_view.findViewById(R.id.gridview_1);
        adapter = new IconAdapter(mContext, ls);
        gridView.setAdapter(adapter);
        // listener is a field, so it is already set by the time initPopupWindow runs.
        gridView.setOnItemClickListener(listener);

    }

    /**
     * Every item click closes the popup; parent, position and id are ignored.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

}
