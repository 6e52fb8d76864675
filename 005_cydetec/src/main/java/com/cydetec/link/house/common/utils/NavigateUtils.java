package com.cydetec.link.house.common.utils;

import android.content.Context;

import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Jumps of the house plug-in to shared screens.
 */
public final class NavigateUtils {

    private NavigateUtils() {
    }

    /**
     * Opens the picture viewer on the given urls, starting at index. Nothing opens without urls.
     */
    public static void toPictureViewerActivity(Context context, List<String> urls, int index) {
        if (context == null || urls == null || urls.isEmpty()) {
            return;
        }
        int start = Math.max(0, Math.min(index, urls.size() - 1));
        HouseAuditPreviewActivity.startActivity(context, "", start, new ArrayList<>(urls));
    }
}
