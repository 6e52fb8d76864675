package com.cydetec.link.platform;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

/** What the platform tests ask of a screen's rows: each is shown, has height, and stands below the one before it. */
public final class ShownRows {
    private ShownRows() {
    }

    public static void assertShownInOrder(Activity activity, int... ids) {
        int lastTop = -1;
        for (int id : ids) {
            View view = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            assertTrue(name + " shown", view.isShown());
            assertTrue(name + " has height", view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " below the row before it", at[1] > lastTop);
            lastTop = at[1];
        }
    }
}
