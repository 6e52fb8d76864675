package com.cydetec.alliance.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torneza.ljpermission.LjPermissionUtil;

import java.util.List;

/**
 * Runtime permissions: when every permission is already granted the listener runs at once;
 * otherwise the system asks (from an activity) and the listener hears the user's answer.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5001;

    public interface OnRequestResultListener {
        void onGranted();
    }

    /** A listener that also hears about a refusal. */
    public interface OnRequestResultListener2 extends OnRequestResultListener {
        void onDenied();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the listener when the permissions are held; otherwise asks for them (hint explains why)
     * and runs it once the user grants them, or tells an OnRequestResultListener2 of a refusal.
     */
    public static void requestPermission(Context context, String[] permissions, String hint, boolean force,
                                         final OnRequestResultListener listener) {
        if (context == null) {
            return;
        }
        LjPermissionUtil.with(context).requestPermissions(permissions).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied) {
                if (denied == null || denied.isEmpty()) {
                    if (listener != null) {
                        listener.onGranted();
                    }
                } else if (listener instanceof OnRequestResultListener2) {
                    ((OnRequestResultListener2) listener).onDenied();
                }
            }
        }).begin();
    }

    public static void requestPhone(Context context, OnRequestResultListener listener) {
        requestPermission(context, new String[]{Manifest.permission.CALL_PHONE}, null, false, listener);
    }

    public static void requestLocation(Context context, String hint, OnRequestResultListener listener) {
        requestPermission(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, hint, false, listener);
    }

    public static void requestCamera(Context context, boolean force, String hint, OnRequestResultListener listener) {
        requestPermission(context, new String[]{Manifest.permission.CAMERA}, hint, force, listener);
    }

    /** True when the gallery can be read now; otherwise asks and answers false. */
    public static boolean tryCheckStoragePermissionWithGallery(Context context) {
        return tryStorage(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** True when a picture can be saved now; otherwise asks and answers false. */
    public static boolean tryCheckStoragePermissionWithSavePic(Context context) {
        return tryStorage(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean tryStorage(Context context, String permission) {
        if (hasPermissions(context, permission)) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        }
        return false;
    }
}
