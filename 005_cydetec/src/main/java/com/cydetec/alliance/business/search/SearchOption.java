package com.cydetec.alliance.business.search;

import java.io.Serializable;
import java.util.List;

/**
 * What the search screen searches: where it was opened from and the lead types it offers (one
 * selected).
 */
public class SearchOption implements Serializable {
    public enum From {
        Business
    }

    public static class Type implements Serializable {
        public final int typeValue;
        public final String name;
        public final String hint;
        public boolean selected;

        public Type(int typeValue, String name, String hint, boolean selected) {
            this.typeValue = typeValue;
            this.name = name;
            this.hint = hint;
            this.selected = selected;
        }
    }

    public final From from;
    public final List<Type> types;

    public SearchOption(From from, List<Type> types) {
        this.from = from;
        this.types = types;
    }

    /** The selected type, or the first. */
    public Type selectedType() {
        for (Type t : types) {
            if (t.selected) {
                return t;
            }
        }
        return types.isEmpty() ? null : types.get(0);
    }
}
