// Stand-in for com.ke.live.basic.utils.UIUtils (the maker's live SDK, not served):
// dp to pixels and screen facts from the system display metrics.
package com.ke.live.basic.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public final class UIUtils {
    private UIUtils() {
    }

    public static int getPixel(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
