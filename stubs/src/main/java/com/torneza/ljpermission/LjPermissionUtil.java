/*
 * Stand-in for the maker's permission library (com.torneza.ljpermission): checks with the platform
 * and asks it, through a headless fragment of the activity, for what is missing; the answer comes
 * back granted/denied once the user has answered (at once when everything is already held).
 */
package com.torneza.ljpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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

        /** Answers at once when everything is held, else after the user has answered the platform's request. */
        public void begin() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : mPermissions) {
                (hasPermission(mContext, p) ? granted : denied).add(p);
            }
            if (!denied.isEmpty() && mContext instanceof Activity) {
                RequestFragment fragment = new RequestFragment();
                fragment.mGranted = granted;
                fragment.mAsked = denied;
                fragment.mCallBack = mCallBack;
                ((Activity) mContext).getFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
            } else if (mCallBack != null) {
                mCallBack.onPermissionResult(granted, denied);
            }
        }
    }

    /** Asks the platform for the permissions not held and hands the user's answer to the callback. */
    public static class RequestFragment extends Fragment {
        List<String> mGranted;
        List<String> mAsked;
        PermissionCallBack mCallBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mAsked == null) { // recreated by the platform: the request it belonged to is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(mAsked.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = new ArrayList<>(mAsked);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED && denied.remove(permissions[i])) {
                    mGranted.add(permissions[i]);
                }
            }
            if (mCallBack != null) {
                mCallBack.onPermissionResult(mGranted, denied);
            }
        }
    }
}
