/*
 * Launches the com.telreza.fxb app at its audit list when a broadcast carries isAudit set to true
 * and PollingUtils.getAppSatus reports that package as not running.
 */
package com.telreza.auditservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telreza.amap.Constants;

public class AuditNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAppRunning = PollingUtils.getAppSatus(context, "com.telreza.fxb");
		boolean isAudit = intent.getBooleanExtra("isAudit", false);

		if (!isAppRunning && isAudit) {
			//打开app到预登记审核列表
			Intent i = context.getPackageManager().getLaunchIntentForPackage(
					"com.telreza.fxb");
			// NEW_TASK is required because the start comes from a receiver context, which has no
			// activity task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Bundle b = new Bundle();
			// Index 1 selects the pre-registration audit list in the launched app.
			b.putInt("auditIndex", 1);
			i.putExtra(Constants.EXTRA_BUNDLE, b);

			context.startActivity(i);
		}
		
	}

}
