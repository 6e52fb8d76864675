/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry): defaults of the lines around the
 * selected row.
 */
package org.jaaksi.pickerview.widget;

import android.graphics.Color;
import android.graphics.Rect;

public class DefaultCenterDecoration {
    public static float sDefaultLineWidth = 1f;
    public static int sDefaultLineColor = Color.LTGRAY;
    public static Rect sDefaultMarginRect = new Rect();
}
