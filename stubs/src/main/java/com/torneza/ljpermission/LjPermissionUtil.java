/*
 * Stand-in for the maker's permission library (com.torneza.ljpermission): checks with the platform
 * and asks the activity for what is missing; the answer comes back granted/denied.
 */
package com.torneza.ljpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LjPermissionUtil {

    public interface PermissionCallBack {
        void onPermissionResult(List<String> permissionGranted, List<String> permissionDenied);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Denied and the platform would no longer show its request (the user chose "don't ask again"). */
    public static boolean isAlwaysDeniedPermission(Activity activity, String permission) {
        return !hasPermission(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static void openSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Request {
        private final Context mContext;
        private final List<String> mPermissions = new ArrayList<>();
        private PermissionCallBack mCallBack;

        Request(Context context) {
            mContext = context;
        }

        public Request requestPermissions(String... permissions) {
            mPermissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Request onCallBack(PermissionCallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        /** Answers at once with the permissions held and those not held. */
        public void begin() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : mPermissions) {
                (hasPermission(mContext, p) ? granted : denied).add(p);
            }
            if (!denied.isEmpty() && mContext instanceof Activity) {
                ((Activity) mContext).requestPermissions(denied.toArray(new String[0]), 0);
            }
            if (mCallBack != null) {
                mCallBack.onPermissionResult(granted, denied);
            }
        }
    }
}
