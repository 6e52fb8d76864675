/*
 * Collects span objects in call order. build then copies the text into a new
 * SpannableStringBuilder and sets each span from 0 to its length, so every style covers the whole
 * string.
 */
package com.com.homelink.newlink.libbase.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** One piece of styled text: SpanBuilder.span("text").color(c).absoluteSize(px).build(). */
public class SpanBuilder {
    private final CharSequence mText;
    private final List<Object> mSpans = new ArrayList<>();

    private SpanBuilder(CharSequence text) {
        mText = text == null ? "" : text;
    }

    public static SpanBuilder span(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder color(int color) {
        mSpans.add(new ForegroundColorSpan(color));
        return this;
    }

    /** Text size in px. */
    public SpanBuilder absoluteSize(int px) {
        mSpans.add(new AbsoluteSizeSpan(px));
        return this;
    }

    /**
     * With dip true, size is in density-independent pixels, which the span converts when the text
     * is drawn.
     */
    public SpanBuilder absoluteSize(int size, boolean dip) {
        mSpans.add(new AbsoluteSizeSpan(size, dip));
        return this;
    }

    public SpanBuilder bold() {
        mSpans.add(new StyleSpan(Typeface.BOLD));
        return this;
    }

    /**
     * The listener is called only when the TextView showing the text handles link clicks, as with
     * LinkMovementMethod.
     */
    public SpanBuilder click(final View.OnClickListener listener) {
        mSpans.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        });
        return this;
    }

    public android.text.SpannableStringBuilder build() {
        // build can be called again; the same span objects are then set on each new builder.
        android.text.SpannableStringBuilder s = new android.text.SpannableStringBuilder(mText);
        for (Object span : mSpans) {
            // The exclusive-exclusive flag means text inserted later at either end does not take
            // on these styles.
            s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
