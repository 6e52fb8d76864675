package com.cydetec.link.house.map.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short show/hide animations of the map screen's bars.
 */
public class AnimateUtil {
    private static final int DURATION = 200;

    /** The title bar slides in from the top and is shown. */
    public static void showTitleBarAnim(View titleBar) {
        if (titleBar == null) {
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(DURATION);
        titleBar.startAnimation(anim);
    }

    /** The title bar slides out to the top and is gone. */
    public static void hideTitleBarAnim(View titleBar) {
        if (titleBar == null) {
            return;
        }
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        anim.setDuration(DURATION);
        titleBar.startAnimation(anim);
        titleBar.setVisibility(View.GONE);
    }

    /** The options bar fades in and is put in front of the other children of the panel. */
    public static void showOptionsAnimAndBringToFront(ViewGroup panel, View options) {
        if (panel == null || options == null) {
            return;
        }
        options.setVisibility(View.VISIBLE);
        panel.bringChildToFront(options);
        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(DURATION);
        options.startAnimation(anim);
    }
}
