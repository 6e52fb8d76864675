/*
 * Stand-in for the maker's common utils (com.cydetec.common.utils.android.Version): SDK level checks.
 */
package com.cydetec.common.utils.android;

import android.os.Build;

public class Version {
    public static boolean atLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean lessThan(int sdkInt) {
        return Build.VERSION.SDK_INT < sdkInt;
    }
}
