package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small grey tag of the new-house lists (a house's or visit's tag text in a tag row). */
public class NewHouseTags extends TextView {

    public NewHouseTags(Context context) {
        this(context, null);
    }

    public NewHouseTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(0xff849aae);
        setBackgroundColor(0xfff4f7f9);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int h = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(h, h / 2, h, h / 2);
    }
}
