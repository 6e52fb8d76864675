/*
 * Forwards house sharing to the like-named helper in com.cydetec.alliance.common.dialog, passing
 * context and share data unchanged; the class cannot be instantiated.
 */
package com.cydetec.link.house.common.utils;

import android.content.Context;

/**
 * 房源分享有关的工具类
 */
public class HouseShareHelper {

    private HouseShareHelper() {
        throw new AssertionError("no instance");
    }

    public static void toShareHouse(final Context context, final String shareData) {
        com.cydetec.alliance.common.dialog.HouseShareHelper.toShareHouse(context, shareData);
    }

    public interface Callback {
        void onItemSelected();
    }
}
