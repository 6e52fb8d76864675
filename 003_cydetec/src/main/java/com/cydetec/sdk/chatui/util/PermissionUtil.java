/*
 * Turns permission strings into short kind names for rationale dialogs. transformText tests each
 * permission for a keyword in a fixed order, so the first match decides its kind. Any other
 * permission falls back to the lower-cased part after its last dot. Repeated kinds are dropped,
 * and first-seen order is kept.
 */
package com.cydetec.sdk.chatui.util;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Names of permissions for the rationale dialogs. */
public class PermissionUtil {

    public static class Group {
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static List<String> transformText(Context context, List<String> permissions) {
        // A null list throws NullPointerException here.
        return transformText(context, permissions.toArray(new String[0]));
    }

    /** A readable name for each permission, once per kind. */
    public static List<String> transformText(Context context, String... permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            String name;
            // Group.LOCATION's two permissions both map to "location", so the result holds that
            // name once.
            if (p.contains("LOCATION")) {
                name = "location";
            } else if (p.contains("STORAGE")) {
                name = "storage";
            } else if (p.contains("RECORD_AUDIO")) {
                name = "microphone";
            } else if (p.contains("CAMERA")) {
                name = "camera";
            } else if (p.contains("PHONE")) {
                name = "phone";
            } else {
                // android.permission.READ_CONTACTS becomes "read_contacts"; a string without a dot
                // is lower-cased whole, since lastIndexOf returns -1.
                name = p.substring(p.lastIndexOf('.') + 1).toLowerCase();
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
