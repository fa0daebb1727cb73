/*
 * Share popup with a single entry that, for type 0, closes the menu and asks the hosting
 * JsonMapsActivity to merge the map image. type also picks placement: 2 shows the menu as a
 * drop-down under the anchor, and any other value pins it to the bottom-right corner.
 * showPopupWindow toggles as the other menus do, and every close path resets popupWindow to null
 * so the next call builds a fresh window.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennetia.activities.JsonMapsActivity;
import com.fennetia.editor.R;

public class PopShareMenu {
    private Context mContext;
    private View anchor;
    private PopupWindow popupWindow;
    /**
     * 0 makes the share entry act, 2 changes only the placement, and for other values the entry
     * just closes the menu.
     */
    private int type = 0;

    public PopShareMenu(Context context, View anchorView, int type) {
        mContext = context;
        anchor = anchorView;
        this.type = type;
    }

    public void showPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            this.initPopupWindow();
            // For example, type 2 gives a drop-down, while type 0 gives showAtLocation at the
            // bottom right with a y offset of anchor.getBottom() + 1.
            if (type == 2) {
                popupWindow.showAsDropDown(anchor);
            } else {
                popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, 0, anchor.getBottom() + 1);
            }

        }
    }

    private void initPopupWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupWindow_view = layoutInflater.inflate(R.layout.share_menu, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.FilePopAnimationFade);
        // Pressing down anywhere on the menu's root view dismisses it, and the up event becomes a
        // click.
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
        // Back closes the popup, and the event is still passed on.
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

        TextView share = (TextView) popupWindow_view.findViewById(R.id.facebook);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is gone before mergeImage runs, whatever the type.
                popupWindow.dismiss();
                popupWindow = null;
                // Only type 0 casts the Context, so in that case it must be a JsonMapsActivity.
                if (type == 0) {
                    // share
                    JsonMapsActivity activity = (JsonMapsActivity) mContext;
                    activity.mergeImage();
                }
            }
        });
    }
}
