/*
 * Builds the text as one SpannableStringBuilder. A non-empty tag is padded with a space on each
 * side, drawn white on orange and followed by one plain space; the content comes next, with null
 * shown as empty.
 */
package com.cydetec.link.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/** A title with an optional tag in front of it ("导购"), the tag drawn as a coloured label. */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content, String tag) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            sb.append(' ').append(tag).append(' ');
            // The spans are set before the separating space is appended, so they cover only the
            // padded tag: a two-letter tag spans 0 to 4. EXCLUSIVE_EXCLUSIVE keeps text appended
            // later from taking the colours.
            sb.setSpan(new BackgroundColorSpan(0xFFFF7043), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(' ');
        }
        sb.append(content == null ? "" : content);
        setText(sb);
    }
}
