package com.telreza.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app's font (assets/fonts/STXIHEI.TTF) on every TextView of a view tree. Without that
 * asset the views keep the system font.
 */
public class FontManager {
	public static final String FONT_PATH = "fonts/STXIHEI.TTF";
	private static Typeface sTypeface;
	private static boolean sLoaded;

	private static Typeface typeface(Context context) {
		if (!sLoaded) {
			sLoaded = true;
			try {
				sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
			} catch (RuntimeException e) {
				sTypeface = null;
			}
		}
		return sTypeface;
	}

	public static void changeFonts(Activity activity) {
		changeFonts(activity.getWindow().getDecorView(), activity);
	}

	public static void changeFonts(View root, Context context) {
		Typeface tf = typeface(context);
		if (tf != null) {
			changeFonts(root, context, tf);
		}
	}

	public static void changeFonts(View root, Context context, Typeface tf) {
		if (root instanceof TextView) {
			((TextView) root).setTypeface(tf);
		} else if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				changeFonts(group.getChildAt(i), context, tf);
			}
		}
	}
}
