/*
 * A serializable contact with id, name, two pinyin forms and an optional phone list, which
 * fuzzyQuery matches against search text.
 */
package com.torneza.newlink.ui.customer.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ContactInfo implements Serializable {
    private static final long serialVersionUID = -8868544550110012459L;

    public String id;

    public String name;

    public String jianpin;

    public String pinyin;

    @Nullable
    public List<String> phones;

    @Override
    public boolean equals(Object o) {
        // Two contacts are equal when their ids match, and two null ids also count as equal.
        return TextUtils.equals(id, ((ContactInfo) o).id);
    }

    /**
     * An empty key matches everything. Otherwise the key is upper-cased once and checked in order:
     * the name contains it ignoring case, the pinyin starts with it, the jianpin contains it, or
     * any phone starts with it. Only the name is upper-cased, so the key "zs" becomes "ZS" and
     * matches a jianpin of "ZS" but not one of "zs".
     */
    public boolean fuzzyQuery(String keyText) {
        if (TextUtils.isEmpty(keyText))
            return true;
        keyText = keyText.toUpperCase();
        if (!TextUtils.isEmpty(name) && name.toUpperCase().contains(keyText))
            return true;
        if (!TextUtils.isEmpty(pinyin) && pinyin.startsWith(keyText))
            return true;
        if (!TextUtils.isEmpty(jianpin) && jianpin.contains(keyText))
            return true;
        if (phones != null)
            for (String s : phones) {
                if (!TextUtils.isEmpty(s) && s.startsWith(keyText))
                    return true;
            }
        return false;
    }

    @Override
    public String toString() {
        return "CustomerInfo{" + "name='" + name + '\'' + ", phones=" + phones + '}';
    }
}
