/*
 * Lets subclasses handle text edits through one callback that receives the final text as a String.
 * The before and during hooks stay empty.
 */
package com.torneza.newlink.libbase.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands only the text after each change to afterTextChanged(String).
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable is passed on as "", so implementations never see null.
        afterTextChanged(s == null ? "" : s.toString());
    }

    public abstract void afterTextChanged(String text);
}
