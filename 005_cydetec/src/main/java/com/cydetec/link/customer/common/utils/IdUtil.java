package com.cydetec.link.customer.common.utils;

import android.view.View;

/** Ids for views made in code. */
public class IdUtil {
    private IdUtil() {
    }

    /** A view id not used by the layouts (View.generateViewId). */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
