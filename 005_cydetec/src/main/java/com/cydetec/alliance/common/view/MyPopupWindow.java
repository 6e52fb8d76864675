package com.cydetec.alliance.common.view;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that, dropped below an anchor, fills the screen from the anchor down (on N and
 * later a full-height popup would otherwise cover the anchor).
 */
public class MyPopupWindow extends PopupWindow {
    public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == -1) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
        super.showAsDropDown(anchor);
    }
}
