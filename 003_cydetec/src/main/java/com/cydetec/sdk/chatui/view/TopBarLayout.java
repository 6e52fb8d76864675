/*
 * A bar hidden until show() fills its single text line and puts a click listener on the whole bar.
 * hide() only makes it gone, leaving the text and the listener in place for getText().
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bar above a list that shows one notice (e.g. no network) or nothing. */
public class TopBarLayout extends LinearLayout {
    private final TextView mText;

    public TopBarLayout(Context context) {
        this(context, null);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts gone, so the bar takes no space until show is called.
        setVisibility(GONE);
    }

    public void show(CharSequence text, View.OnClickListener onClick) {
        mText.setText(text);
        setOnClickListener(onClick);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public CharSequence getText() {
        return mText.getText();
    }
}
