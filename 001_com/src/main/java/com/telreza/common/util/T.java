/*
 * Shows toasts and alert dialogs through static helpers that keep no state between calls. The
 * toast helpers create a Toast on the given Context and show it at once. showAlertDialog passes
 * button clicks on to an IAlertDialog callback. validGPS checks the GPS provider and, when it is
 * off, offers a dialog that opens the location settings.
 */
package com.telreza.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.telreza.xinterface.IAlertDialog;

/** The older version's toast and alert helpers. */
public class T {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The int message is read as a string resource id, not as text to print.
	 */
	public static void showShort(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** duration: Toast.LENGTH_SHORT (0), Toast.LENGTH_LONG (1) or a length in milliseconds. */
	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	/** A two-button alert: the positive button calls positive, the negative one negative. */
	public static <T> void showAlertDialog(Context context, String title, String message, final IAlertDialog<T> callback,
			String positiveText, String negativeText) {
		// callback is read only when a button is clicked, so a null callback fails at that click
		// rather than here.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.positive();
					}
				}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.negative();
					}
				}).show();
	}

	/**
	 * True when GPS is on. Otherwise asks (with message) to open the location settings and
	 * returns false.
	 */
	public static boolean validGPS(final Context context, View anchor, String message) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A null LocationManager counts as GPS off, so the dialog is shown.
		if (lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		// The dialog is shown and false is returned at once, without waiting for the user's
		// choice; the cancel button has no listener and only dismisses.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
		return false;
	}
}
