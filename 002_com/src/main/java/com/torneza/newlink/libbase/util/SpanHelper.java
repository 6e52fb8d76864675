package com.torneza.newlink.libbase.util;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects span pieces and joins them into one text for a TextView. The TextView-based methods
 * need the instance made with newInstance(TextView).
 */
public class SpanHelper {

    private TextView mTextView;

    private final List<SpanBuilder> mSpanBuilders = new ArrayList<>();

    public static SpanHelper newInstance() {
        return new SpanHelper();
    }

    public static SpanHelper newInstance(TextView textView) {
        SpanHelper spanHelper = new SpanHelper();
        spanHelper.mTextView = textView;
        return spanHelper;
    }

    /**
     * Empties only the TextView; appended pieces stay and reappear on the next commit.
     */
    public SpanHelper clear() {
        mTextView.setText("");
        return this;
    }

    public SpanHelper setText(CharSequence text) {
        mTextView.setText(text);
        return this;
    }

    public SpanHelper append(SpanBuilder builder) {
        mSpanBuilders.add(builder);
        return this;
    }

    public SpanHelper append(CharSequence text) {
        return append(SpanBuilder.span(text));
    }

    /**
     * Without LinkMovementMethod, clickable spans in the text get no taps.
     */
    public SpanHelper clickable() {
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * Pieces are joined in append order; the TextView is not changed here.
     */
    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpanBuilder spanBuilder : mSpanBuilders) {
            builder.append(spanBuilder.build());
        }
        return builder;
    }

    public TextView commit() {
        mTextView.setText(build());
        return mTextView;
    }

}
