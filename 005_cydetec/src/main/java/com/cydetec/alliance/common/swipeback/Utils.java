package com.cydetec.alliance.common.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Window helpers for swipe-back: while the page is swiped away the activity below must show through.
 */
public class Utils {
    public static void convertActivityToTranslucent(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        activity.getWindow().setBackgroundDrawable(null);
    }
}
