package com.torneza.newlink.libbase.util;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Translucent status bar helpers (API 19 and up).
 */
public class ImmersiveUtil {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setStatusBarTranslucent(Window window) {
        if (isSupported() && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarDarkMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight() {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeightIfNeeded() {
        return isSupported() ? getStatusBarHeight() : 0;
    }
}
