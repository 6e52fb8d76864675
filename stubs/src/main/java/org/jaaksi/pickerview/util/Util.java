/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry): its unit helper.
 */
package org.jaaksi.pickerview.util;

import android.content.Context;

public class Util {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
