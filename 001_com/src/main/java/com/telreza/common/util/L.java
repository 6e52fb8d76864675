package com.telreza.common.util;

import android.util.Log;

/** The older version's log helper: calls without a tag log under "fxb". */
public class L {
	public static boolean isDebug = true;
	private static final String TAG = "fxb";

	public static void i(String msg) { if (isDebug) Log.i(TAG, String.valueOf(msg)); }
	public static void d(String msg) { if (isDebug) Log.d(TAG, String.valueOf(msg)); }
	public static void e(String msg) { if (isDebug) Log.e(TAG, String.valueOf(msg)); }
	public static void v(String msg) { if (isDebug) Log.v(TAG, String.valueOf(msg)); }
	public static void i(String tag, String msg) { if (isDebug) Log.i(tag, String.valueOf(msg)); }
	public static void d(String tag, String msg) { if (isDebug) Log.d(tag, String.valueOf(msg)); }
	public static void e(String tag, String msg) { if (isDebug) Log.e(tag, String.valueOf(msg)); }
	public static void v(String tag, String msg) { if (isDebug) Log.v(tag, String.valueOf(msg)); }
}
