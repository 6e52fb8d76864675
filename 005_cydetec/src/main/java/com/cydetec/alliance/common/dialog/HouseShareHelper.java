/*
 * Opens the house share page through the router for a house id, after rejecting an empty or null
 * id with a toast.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.router2.Router;

/**
 * Shares a house: opens the platform's house share page for the house id.
 */
public final class HouseShareHelper {
    public static final String SHARE_URI = "lianjiaatom://platform/houseShareWeb";

    private HouseShareHelper() {
    }

    public static void toShareHouse(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            ToastUtilWrapper.toast("房源信息有误");
            return;
        }
        // The id is passed under both the houseId and house_id keys.
        Router.create(SHARE_URI).with("houseId", houseId).with("house_id", houseId).navigate(context);
    }
}
