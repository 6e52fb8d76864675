package com.telreza.common.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/** Keeps the screens that exit() closes together. */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Finishes every kept screen and forgets them. */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
