package com.cydetec.alliance.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The small "?" button beside a field that opens its knowledge page; KnowledgeNotificationHelper
 * wires the click. Hidden until a page has a knowledge entry.
 */
public class KnowledgeBtnView extends TextView {

    public KnowledgeBtnView(Context context) {
        this(context, null);
    }

    public KnowledgeBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("?");
        setGravity(Gravity.CENTER);
        if (attrs == null) {
            setVisibility(GONE);
        }
    }
}
