/*
 * Logs to Android logcat under one fixed tag, and each level is gated by flags computed once from
 * LibConfig.isLogEnv(). The overloads without a tag take one from the caller's class name, found
 * in a synthetic stack trace. The two-argument forms go through log, which joins the thread name,
 * tag and message into one chunk. The throwable forms write the thread name, tag and message
 * straight to Log.
 */
package com.cydetec.alliance.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.cydetec.alliance.common.LibConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogUtil {

	private static final String LOG_TAG_STRING = "homelink_im";

	/**
	 * Index into the stack trace built in getTag: 0 is getTag, 1 is the public overload such as
	 * d(String), and 2 is that overload's caller.
	 */
	private static final int CALL_STACK_INDEX = 2;
	//log level
	static final int LOG_LEVEL_VERBOSE =  0;
	static final int LOG_LEVEL_DEBUG =  2;
	static final int LOG_LEVEL_INFO =  4;
	static final int LOG_LEVEL_WARN =  8;
	static final int LOG_LEVEL_ERROR =  16;

	private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

	static final String TAG = LogUtil.class.getSimpleName();

	// 是否需要打印log
	private static final boolean IS_DEBUGING = LibConfig.isLogEnv();

	private static final String PACKAGE_NAME = "com.android.toplist";

	/**
	 * With logging on, the threshold is 2, which enables DEBUG, INFO, WARN and ERROR but not
	 * VERBOSE. Otherwise it is 32, which exceeds every level, so every flag is false.
	 */
	private static int LOGCAT_LEVEL = IS_DEBUGING ? LOG_LEVEL_DEBUG : LOG_LEVEL_ERROR*2;

	private static boolean VERBOSE = LOGCAT_LEVEL <= LOG_LEVEL_VERBOSE;

	private static boolean DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;

	private static boolean INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;

	private static boolean WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;

	private static boolean ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;

	public static boolean isDebug() {
		return IS_DEBUGING;
	}

	public static void d(String msg) {
		d(getTag(), msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) log(Log.DEBUG, tag, msg);
	}

	public static void d(String msg, Throwable t) {
		d(getTag(), msg, t);
	}

	public static void d(String tag, String msg, Throwable t) {
		if (DEBUG) {
			String threaName = Thread.currentThread().getName();
			Log.d(LOG_TAG_STRING, threaName + ":" + tag + " : " + msg, t);
		}
	}

	public static void v(String msg) {
		v(getTag(), msg);
	}

	public static void v(String tag, String msg) {
		if (DEBUG) log(Log.VERBOSE, tag, msg);
	}

	public static void v(String msg, Throwable t) {
		v(getTag(), msg, t);
	}

	public static void v(String tag, String msg, Throwable t) {
		if (DEBUG) {
			String threaName = Thread.currentThread().getName();
			Log.v(LOG_TAG_STRING, threaName + ":" + tag + " : " + msg, t);
		}
	}

	public static void i(String msg) {
		i(getTag(), msg);
	}

	public static void i(String tag, String msg) {
		if (INFO) log(Log.INFO, tag, msg);
	}

	public static void i(String msg, Throwable t) {
		i(getTag(), msg, t);
	}

	public static void i(String tag, String msg, Throwable t) {
		if (INFO) {
			String threaName = Thread.currentThread().getName();
			Log.i(LOG_TAG_STRING, threaName + ":" + tag + " : " + msg, t);
		}
	}

	private static void w() {
		if (WARN) Log.w(LOG_TAG_STRING, "Unable to create external cache directory");
	}

	public static void w(String msg) {
		w(getTag(), msg);
	}

	public static void w(String tag, String msg) {
		if (WARN) log(Log.WARN, tag, msg);
	}

	public static void w(String msg, Throwable t) {
		w(getTag(), msg, t);
	}

	public static void w(String tag, String msg, Throwable t) {
		if (WARN) {
			String threaName = Thread.currentThread().getName();
			Log.w(LOG_TAG_STRING, threaName + ":" + tag + " : " + msg, t);
		}
	}

	private static void e(String s, Exception e) {
		if (ERROR) Log.e(LOG_TAG_STRING, s, e);
	}

	public static void e(String msg) {
		e(getTag(), msg);
	}

	public static void e(String tag, String msg) {
		if (ERROR) log(Log.ERROR, tag, msg);
	}

	public static void e(String msg, Throwable t) {
		e(getTag(), msg, t);
	}

	public static void e(String tag, String msg, Throwable t) {
		if (ERROR) {
			String threaName = Thread.currentThread().getName();
			Log.e(LOG_TAG_STRING, threaName + ":" + tag + " : " + msg, t);
		}
	}

	/**
	 * Maps the priority to the matching Log call. A priority without a case, including Log.DEBUG,
	 * falls through to Log.d.
	 */
	private static void log(int priority, String tag, String msg) {
		String chunk = formatChunk(tag, msg);
		switch (priority) {
			case Log.INFO:
				Log.i(LOG_TAG_STRING, chunk);
				break;
			case Log.WARN:
				Log.w(LOG_TAG_STRING, chunk);
				break;
			case Log.ERROR:
				Log.e(LOG_TAG_STRING, chunk);
				break;
			case Log.VERBOSE:
				Log.v(LOG_TAG_STRING, chunk);
				break;
			case Log.ASSERT:
				Log.wtf(LOG_TAG_STRING, chunk);
				break;
			default:
				Log.d(LOG_TAG_STRING, chunk);
				break;
		}
	}

	private static String formatChunk(String tag, String msg) {
		StringBuilder logInfo = new StringBuilder();
		logInfo.append("[Thread:")
		.append(Thread.currentThread().getName())
		.append("]");
		// The TAG part is left out when the tag is empty or equals "LogUtil". For example, tag
		// "Home" and msg "ok" on the main thread give [Thread:main][TAG:Home]{ok}.
		if(!TextUtils.isEmpty(tag) && !TextUtils.equals(TAG, tag)) {
			logInfo.append("[TAG:").append(tag).append("]");
		}
		logInfo.append("{")
		.append(msg)
		.append("}");
		return logInfo.toString();
	}

	private static String getTag() {
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		// A stripped stack trace can have too few frames, so this throws a clear exception instead
		// of indexing past the end of the array.
		if (stackTrace.length <= CALL_STACK_INDEX) {
			throw new IllegalStateException(
					"Synthetic stacktrace didn't have enough elements: are you using proguard?");
		}
		return createStackElementTag(stackTrace[CALL_STACK_INDEX]);
	}

	private static String createStackElementTag(StackTraceElement element) {
		String tag = element.getClassName();
		Matcher m = ANONYMOUS_CLASS.matcher(tag);
		// Strips trailing anonymous-class suffixes, so com.a.Foo$1$2 becomes com.a.Foo, and then
		// the package is dropped to give Foo. A named inner class keeps its form, such as
		// Outer$Inner.
		if (m.find()) {
			tag = m.replaceAll("");
		}
		return tag.substring(tag.lastIndexOf('.') + 1);
	}
}
