package com.telreza.amap;

/** Keys shared by the older screens' intents. */
public class Constants {
	/** The extra holding a Bundle of launch arguments (e.g. "auditIndex"). */
	public static final String EXTRA_BUNDLE = "launchBundle";
}
