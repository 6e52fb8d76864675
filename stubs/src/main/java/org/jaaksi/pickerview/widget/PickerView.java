/*
 * Stand-in for org.jaaksi:pickerview (not served by a registry): the wheel's global defaults, and
 * one wheel column as a plain single-choice list.
 */
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

public class PickerView extends ListView {
    public static int sDefaultVisibleItemCount = 5;
    public static int sDefaultItemSize = 50;
    public static boolean sDefaultIsCirculation = false;
    public static int sOutTextSize = 14;
    public static int sCenterTextSize = 18;
    public static int sCenterColor = Color.BLUE;
    public static int sOutColor = Color.GRAY;

    public PickerView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }
}
