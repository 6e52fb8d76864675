/*
 * Dispatches on the intent action; any action other than the two checked here is ignored.
 */
package com.cydetec.link.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.login.bus.LoginBusUtil;

public class AppEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cydetec.alliance.logout".equals(intent.getAction())) {
            // Opens login with the trimmed data extra and the info extra, which defaults to -1
            // when absent.
            LoginBusUtil.startLoginActivity(context, StringUtil.trim(intent.getStringExtra("data")), intent.getIntExtra("info", -1));
        } else if ("com.cydetec.alliance.preview".equals(intent.getAction())) {
            // Opens the update dialog and passes false.
            NewCommonBusUtil.startAppUpdateDialog(context, false);
        }
    }
}
