/*
 * Converts between dp and px using the screen density, adding 0.5 before truncating to round.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;

public class DpUtil {
    /** dp to px, rounded. */
    public static int dip2px(Context context, float dp) {
        // At density 2.75, 10 dp gives 27.5 + 0.5, truncated to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
