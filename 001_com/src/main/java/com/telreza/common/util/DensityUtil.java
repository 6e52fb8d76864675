package com.telreza.common.util;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixels: with the density of the context given to the constructor, else the system's. */
public class DensityUtil {
	private static float sDensity;

	public DensityUtil(Context context) {
		sDensity = context.getResources().getDisplayMetrics().density;
	}

	private static float density() {
		return sDensity > 0 ? sDensity : Resources.getSystem().getDisplayMetrics().density;
	}

	public static int dip2px(float dpValue) {
		return (int) (dpValue * density() + 0.5f);
	}

	public static int px2dip(float pxValue) {
		return (int) (pxValue / density() + 0.5f);
	}
}
