/*
 * Reads display metrics in raw pixels and starts the dialer with a given number.
 */
package com.telreza.pagerview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Screen sizes and phone calls. */
public class PhoneUtil {
	public static float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** Opens the dialer with number. */
	public static void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// The new-task flag lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
