/*
 * Starts activities and opens the phone dialer. Both goToActivity forms end in the three-argument
 * one, which builds an explicit Intent for the class and starts it from the given context.
 * gotoCallPhone and gotoDial place a number in the dialer only after verifyIntent finds an
 * activity that can handle it, and otherwise show a toast.
 */
package com.cydetec.alliance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.R;
import com.cydetec.common.ui.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Intent相关Utils
 */
public class IntentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IntentUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * @param activityClass 跳转到的Activity
     */
    public static void goToActivity(Context context, Class<? extends Activity> activityClass) {
        if (PatchProxy.proxy(new Object[]{context, activityClass}, null, changeQuickRedirect, true, 6125, new Class[]{Context.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }

        // Passing null extras means the started intent carries no extras.
        goToActivity(context, activityClass, null);
    }

    /**
     * @param activityClass 跳转到的Activity
     * @param extras        extras
     */
    public static void goToActivity(Context context, Class<? extends Activity> activityClass, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{context, activityClass, extras}, null, changeQuickRedirect, true, 6126, new Class[]{Context.class, Class.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent = new Intent(context, activityClass);

        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void gotoDial(Context context, String phone) {
        if (PatchProxy.proxy(new Object[]{context, phone}, null, changeQuickRedirect, true, 6127, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty number returns silently, with no toast.
        if (TextUtils.isEmpty(phone)) return;
        // The number is appended as given after "tel:", so "12345" becomes tel:12345. ACTION_DIAL
        // fills in the dialer but does not place the call.
        Uri uri = Uri.parse("tel:" + phone);
        if (uri == null) return;
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // NEW_TASK lets the dialer start from a context that is not an Activity, such as the
        // application.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (verifyIntent(context, it)) {
            context.startActivity(it);
        } else {
            ToastUtil.toast(context, R.string.no_tele_service);
        }
    }

    /**
     * 拨号: 把号码带到拨号盘 (同 gotoDial)
     */
    public static void gotoCallPhone(Context context, String phone) {
        // Only forwards, so it shares gotoDial's empty check, its toast fallback and its patch
        // hook.
        gotoDial(context, phone);
    }

    private static boolean verifyIntent(Context context, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent}, null, changeQuickRedirect, true, 6128, new Class[]{Context.class, Intent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // True when the package manager resolves at least one activity for the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
