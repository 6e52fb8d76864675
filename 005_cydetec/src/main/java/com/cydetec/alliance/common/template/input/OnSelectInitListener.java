package com.cydetec.alliance.common.template.input;

import android.util.Pair;

/** Gives a select the name and value of the field it depends on (null when no such field came before). */
public interface OnSelectInitListener {
    Pair<String, String> getParentNameValue(String id);
}
