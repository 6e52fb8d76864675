/*
 * Helpers for drawing under the system bars on API 19 and up. Two methods set translucent-bar
 * flags on a Window, and one shows or hides a status-bar placeholder view.
 * getStatusBarHeightIfNeeded returns the bar height in pixels, or 0 below API 19, and caches it in
 * a static field.
 */
package com.cydetec.i.a;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveUtils {

	/** 是否有沉浸式效果 */
	public final static boolean IMMERSIVE = true;

	public static void setStatusBarTranslucent(final Window window) {
		if (Build.VERSION.SDK_INT < 19) {
			return;
		}

		final WindowManager.LayoutParams attrs = window.getAttributes();
		// OR-ing keeps the window's other flags, and the change only takes effect once the
		// attributes are passed back to setAttributes.
		attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		window.setAttributes(attrs);
	}

	public static void setNavigationBarTranslucent(final Window window) {
		if (Build.VERSION.SDK_INT < 19) {
			return;
		}

		final WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		window.setAttributes(attrs);
	}

	public static void showImmersiveView(View statusBarView) {
		if (statusBarView == null) {
			return;
		}

		if (!isSupported()) {
			statusBarView.setVisibility(View.GONE);
		} else {
			statusBarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * -1 means the height has not been looked up yet; once it is set, later calls return the
	 * cached value.
	 */
	private static int sStatusBarHeight = -1;

	public static int getStatusBarHeightIfNeeded() {
		if (!isSupported()) {
			return 0;
		}

		if (sStatusBarHeight != -1) {
			return sStatusBarHeight;
		}

		try {
			final String key = "status_bar_height";
			final String type = "dimen";
			final String name = "com.torneza.plugin.newlink";

			// If the identifier lookup finds nothing it returns 0, and reading dimension 0 throws,
			// so the catch falls back to 25dp.
			sStatusBarHeight = Resources.getSystem().getDimensionPixelSize(
					Resources.getSystem().getIdentifier(key, type, name));
		} catch (final Throwable tr) {
			sStatusBarHeight = dip2px(25f);
		}

		if (sStatusBarHeight <= 0) {
			sStatusBarHeight = dip2px(25f);
		}

		return sStatusBarHeight;
	}

	public static int dip2px(final float dipValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 2.75, 25 * 2.75 + 0.5 = 69.25, which
		// gives 69.
		return (int) (dipValue * scale + 0.5f);
	}

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= 19;
	}
}
