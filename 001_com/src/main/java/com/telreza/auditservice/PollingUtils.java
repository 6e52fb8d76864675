package com.telreza.auditservice;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether the app and the audit polling service run. */
public class PollingUtils {

	/** True when a process of packageName runs in the foreground or visible. */
	public static boolean getAppSatus(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(packageName)
					&& info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/** True when the service of that class name runs. */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : list) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
