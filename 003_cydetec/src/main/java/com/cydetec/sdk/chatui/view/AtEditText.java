/*
 * An EditText that reports each typed '@' and extracts mentions with a regex the caller sets. A
 * text watcher added in the constructor calls the listener when a single '@' is inserted.
 * getAtList scans the whole current text with the pattern, so the mentions are whatever the
 * pattern matches at that moment, not tracked spans.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat input: typing "@" asks for someone to mention; the mentions in the text are the parts
 * that match the pattern (group 1 is the name).
 */
public class AtEditText extends EditText {

    public interface OnAtInputListener {
        void oAtCharacterInput();
    }

    private Pattern mPattern;
    private OnAtInputListener mOnAtInputListener;

    public AtEditText(Context context) {
        this(context, null);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 limits this to one inserted character, so pasting "@Bob" or deleting
                // text does not ask for a mention; start is where that character went.
                if (count == 1 && mOnAtInputListener != null && s.charAt(start) == '@') {
                    mOnAtInputListener.oAtCharacterInput();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Until this is called getAtList finds nothing; an invalid regex throws PatternSyntaxException
     * here.
     */
    public void setPattern(String regex) {
        mPattern = Pattern.compile(regex);
    }

    public void setOnAtInputListener(OnAtInputListener listener) {
        mOnAtInputListener = listener;
    }

    /** The names mentioned in the text; clearData empties the input afterwards. */
    public List<String> getAtList(boolean clearData) {
        List<String> names = new ArrayList<>();
        if (mPattern != null && getText() != null) {
            Matcher m = mPattern.matcher(getText());
            while (m.find()) {
                // With the pattern "@(\w+)" and the text "hi @Ann and @Bo" the list is [Ann, Bo];
                // a pattern without groups yields the whole matches.
                names.add(m.groupCount() > 0 ? m.group(1) : m.group());
            }
        }
        if (clearData) {
            // The names are collected before the text is cleared; clearing inserts no characters,
            // so the '@' listener is not called.
            setText("");
        }
        return names;
    }
}
