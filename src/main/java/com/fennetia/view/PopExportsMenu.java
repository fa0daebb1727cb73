/*
 * Drop-down export menu shown under an anchor view; its three entries call preview, mergeImage or
 * exportJson on the hosting activity. The type passed in picks the host: 0 means the Context is a
 * JsonMapsActivity and any other value means an EditJsonMapsActivity, and the cast fails if the
 * Context is the other kind. showPopupWindow toggles, building and showing a fresh popup when none
 * is held and dismissing the held one otherwise. Every way of closing, including the window's own
 * dismiss listener, sets popupWindow back to null, and that is the state showPopupWindow tests.
 */
package com.fennetia.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennetia.activities.EditJsonMapsActivity;
import com.fennetia.activities.JsonMapsActivity;
import com.fennetia.common.Flurry;
import com.fennetia.common.ShowDialog;
import com.fennetia.editor.R;

public class PopExportsMenu {
    private Context mContext;
    private View anchor;
    private PopupWindow popupWindow;
    /**
     * 0 selects JsonMapsActivity as host and new_ names for Flurry.export; any other value selects
     * EditJsonMapsActivity and edit_ names.
     */
    private int type = 0;

    public PopExportsMenu(Context context, View anchorView, int type) {
        mContext = context;
        anchor = anchorView;
        this.type = type;
    }

    /**
     * A second call while the popup is held closes it instead of showing another one.
     */
    public void showPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            this.initPopupWindow();
            popupWindow.showAsDropDown(anchor);
        }
    }

    private void initPopupWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View popupWindow_view = layoutInflater.inflate(R.layout.exports_menu, null, false);
        // The final true makes the window focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.FilePopAnimationFade);
        // A press anywhere on the menu's own root view closes it. All touches there are consumed,
        // and the up event is turned into a click on that view.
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
        // Returning false lets the back event carry on after the popup is closed.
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

        // preview
        TextView exportPreview = (TextView) popupWindow_view.findViewById(R.id.export_preview);
        exportPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Preview runs while the popup is still open, and the popup closes afterwards.
                if (type == 0) {
                    JsonMapsActivity activity = (JsonMapsActivity) mContext;
                    activity.preview();
                } else {
                    EditJsonMapsActivity activity = (EditJsonMapsActivity) mContext;
                    activity.preview();
                }

                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // export image
        TextView exportImage = (TextView) popupWindow_view.findViewById(R.id.export_image);
        exportImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Here the popup closes first, before the merge starts.
                popupWindow.dismiss();
                popupWindow = null;
                if (type == 0) {
                    JsonMapsActivity activity = (JsonMapsActivity) mContext;
                    activity.mergeImage();
                    Flurry.export("new_export_image");
                } else {
                    EditJsonMapsActivity activity = (EditJsonMapsActivity) mContext;
                    activity.mergeImage();
                    Flurry.export("edit_export_image");
                }

            }
        });
        // export json
        TextView exportJson = (TextView) popupWindow_view.findViewById(R.id.export_json);
        exportJson.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 0) {
                    JsonMapsActivity activity = (JsonMapsActivity) mContext;
                    activity.exportJson();
                    Flurry.export("new_export_json");
                } else {
                    EditJsonMapsActivity activity = (EditJsonMapsActivity) mContext;
                    activity.exportJson();
                    Flurry.export("edit_export_json");
                }

                // The success toast is shown as soon as exportJson returns, whatever that call
                // did.
                ShowDialog.showToast(mContext, mContext.getString(R.string.json_export_success));

                popupWindow.dismiss();
                popupWindow = null;
            }
        });

    }

}
