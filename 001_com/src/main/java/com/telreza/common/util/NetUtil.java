/*
 * Static helpers that check network and location state and open the matching system settings
 * screens. isNetConnected asks ConnectivityManager about the active network. ping tests real
 * reachability by running a system ping and blocks until the command ends, so callers such as
 * GetRealNetWorkAsyncTask run it off the main thread. The settings helpers start activities from
 * the given context, and the GPS helper falls back to the general settings screen.
 */
package com.telreza.common.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.telreza.xinterface.IAlertDialog;

import java.io.IOException;

public class NetUtil {

    /**
     * 查看当前是否存在可以用的网络
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and a network that is not
        // available also counts as offline.
        NetworkInfo info = connManager.getActiveNetworkInfo();

        if (info == null || !info.isAvailable()) {
            L.i("没有可用网络");
            return false;
        }
        return true;
    }

    /**
    * 跳转到设置网络的界面
    */
    public static void setNetworkMethod(final Context context) {
        // 提示对话框
        T.showAlertDialog(context, "提示", "未连接网络,请检查WiFi或网络是否开启", new IAlertDialog<T>() {
            public void positive() {
                Intent intent = null;
                // On SDK levels above 10 the public wireless settings action is used; older levels
                // open the WirelessSettings component explicitly with a VIEW action.
                if (Build.VERSION.SDK_INT > 10) { // android 3.0
                    intent = new Intent(
                            Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName comp = new ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(comp);
                    intent.setAction("android.intent.action.VIEW");
                }
                context.startActivity(intent);
            }

            public void negative() {}

        }, "设置", "取消");
    }

    /**
    * 判断gps是否打开，已打开返回true,未打开返回false
    */
    public static boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // Only the GPS provider is checked, so network-based location does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
    * 打开GPS设置界面
    */
    public static void openGPSSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets a context that is not an Activity start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Falls back to the general settings screen, and a second failure is ignored, so
            // nothing opens.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
    /**
     * 判断是否真实上网
     */
    public static final boolean ping() {
        String result = null;
        try {
            String ip = "www.ping-target.example";
            // Sends a single echo request, and waitFor blocks until the command exits.
            Process p = Runtime.getRuntime().exec("ping -c 1 " + ip);
            int status = p.waitFor();
            // Only exit status 0 returns true; a nonzero status or either exception returns false,
            // and result is only logged in the finally block.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";

            }

        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            Log.d("----result---","result = " + result);
        }
        return false;

    }
}
