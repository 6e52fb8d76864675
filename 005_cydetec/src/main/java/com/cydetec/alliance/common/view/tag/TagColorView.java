package com.cydetec.alliance.common.view.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cydetec.alliance.common.model.TagItemVo;

/**
 * A small tag label: text with its own text, border and background colours (the server sends them as
 * "#RRGGBB" strings in a TagItemVo). The setters return the view so calls can be chained.
 */
public class TagColorView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();

    public TagColorView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int h = (int) (4 * density);
        setPadding(h, (int) density, h, (int) density);
        mBackground.setCornerRadius(2 * density);
        mBackground.setColor(Color.TRANSPARENT);
        mBackground.setStroke(Math.max(1, (int) (0.5f * density)), Color.TRANSPARENT);
        setBackground(mBackground);
    }

    public TagColorView(Context context, TagItemVo tag) {
        this(context);
        if (tag != null) {
            setTagText(tag.name);
            setTagTextColor(parse(tag.color, Color.GRAY));
            setTagBorderColor(parse(tag.borderColor, Color.TRANSPARENT));
            setTagBackgroundColor(parse(tag.backgroundColor, Color.TRANSPARENT));
        }
    }

    public TagColorView setTagText(CharSequence text) {
        setText(text);
        return this;
    }

    public TagColorView setTagTextColor(int color) {
        setTextColor(color);
        return this;
    }

    public TagColorView setTagBorderColor(int color) {
        mBackground.setStroke(Math.max(1, (int) (0.5f * getResources().getDisplayMetrics().density)), color);
        return this;
    }

    public TagColorView setTagBackgroundColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    /** The colour of a "#RRGGBB" string, or the fallback when it is empty or malformed. */
    /** Ends a chain of setters: the tag, ready to be added to its container. */
    public TagColorView build() {
        return this;
    }

    public static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
