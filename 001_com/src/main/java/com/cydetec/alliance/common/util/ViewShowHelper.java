/*
 * Tells whether any part of a view is currently on screen.
 */
package com.cydetec.alliance.common.util;

import android.graphics.Rect;
import android.view.View;

public class ViewShowHelper {
    public static boolean isVisibleToUser(View view) {
        boolean isVisible = false;
        int width = view.getWidth();
        int height = view.getHeight();
        if (width != 0 && height != 0) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                int visibleWidth = rect.width();
                int visibleHeight = rect.height();
                // Any visible pixel passes, because both ratios only need to exceed zero; a
                // zero-size view or a fully clipped one returns false.
                if ((visibleWidth * 1.0d) / width > 0.0d && (visibleHeight * 1.0d) / height > 0.0d) {
                    isVisible = true;
                }
            }
        }
        return isVisible;
    }
}
