/*
 * Asks for one runtime permission through LjPermissionUtil and reports the outcome through a
 * listener with separate granted and denied callbacks. requestPhone fixes the permission to
 * CALL_PHONE and supplies the tip text. requestPermission handles the callback. When the
 * permission is permanently denied, only the tip toast is shown and neither listener method runs.
 */
package com.ke.flutter_phone_plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.torneza.ljpermission.LjPermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 申请拨打电话权限
     */
    public static void requestPhone(Context context, OnRequestResultListener2 onRequestResultListener) {
        if (PatchProxy.proxy(new Object[]{context, onRequestResultListener}, null, changeQuickRedirect, true, 934,
                new Class[]{Context.class, OnRequestResultListener2.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tip text is shown only when the permission is permanently denied, asking the user to
        // enable it in system settings.
        requestPermission(context, Manifest.permission.CALL_PHONE, "为保证您正常使用电话功能，请前往设置-应用-权限管理中开启电话权限。", onRequestResultListener);
    }

    /**
     * 申请权限
     *
     * @param permission 权限
     * @param textTip    拒绝后提示文案
     */
    public static void requestPermission(Context context, final String permission, final String textTip, final OnRequestResultListener2 onRequestResultListener) {
        if (PatchProxy.proxy(new Object[]{context, permission, textTip, onRequestResultListener}, null,
                changeQuickRedirect, true, 935,
                new Class[]{Context.class, String.class, String.class, OnRequestResultListener2.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context must be an Activity; any other Context fails this cast before the request
        // starts.
        final Activity activity = (Activity) context;
        LjPermissionUtil.with(activity).requestPermissions(permission).onCallBack(new LjPermissionUtil.PermissionCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
                if (PatchProxy.proxy(new Object[]{grantedList, deniedList}, this, changeQuickRedirect, false, 936,
                        new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A single denied entry sends the whole request down the denial path; a null or
                // empty denied list counts as granted.
                if (deniedList != null && deniedList.size() > 0) {
                    // A permanently denied permission gets the settings tip here and no listener
                    // callback, so a waiting caller hears nothing back.
                    if (LjPermissionUtil.isAlwaysDeniedPermission(activity, permission)) {
                        Toast.makeText(context, textTip, Toast.LENGTH_SHORT).show();
                    } else {
                        // A null listener is allowed; the result is then simply dropped.
                        if (onRequestResultListener != null) onRequestResultListener.onDenied();
                    }
                } else {
                    if (onRequestResultListener != null) onRequestResultListener.onGranted();
                }
            }
        }).begin();
    }


    public interface OnRequestResultListener {

        void onGranted();
    }

    /**
     * Adds the denial callback; requestPermission accepts only this variant, so callers must
     * handle both outcomes.
     */
    public interface OnRequestResultListener2 extends OnRequestResultListener {

        void onDenied();
    }
}
