package com.cydetec.link.customer.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.link.customer.R;

public class PermissionUtil {
    public static boolean checkLocationPermission(Context context) {
        // Same check, with no listener attached to the dialog button.
        return checkLocationPermission(context, null);
    }

    /**
     * 检查定位权限
     * @param context 上下文
     * @param ok 弹窗确认后的回调
     * @return 已有定位权限时返回true
     */
    public static boolean checkLocationPermission(Context context, DialogInterface.OnClickListener ok) {
        // Only ACCESS_COARSE_LOCATION is checked. The method returns false as soon as the dialog
        // is shown, without waiting for the user.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showComfirmDialog(context, context.getResources().getString(R.string.check_your_locate)
                    , R.string.i_know, ok);
            return false;
        }
        return true;
    }
}
