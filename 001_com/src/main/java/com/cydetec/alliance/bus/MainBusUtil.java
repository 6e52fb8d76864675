/*
 * Opens the home screen: it takes the intent MainMethodRouterUtil builds, adds the caller's extras
 * and starts it from the given context, always reporting true.
 */
package com.cydetec.alliance.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.router2.Router;

/**
 * 宿主页面跳转
 */
public class MainBusUtil {

    /**
     * 打开首页 (lianjiaatom://homepage), bundle 可为 null
     */
    public static boolean startMainActivity(Context context, Bundle bundle) {
        Intent intent = MainMethodRouterUtil.getMainActivityIntent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-activity context such as the application or a service has no task to join, so the
        // intent needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
