/*
 * Describes one filter option node: its key, name, value, type, default value and nested children,
 * with an optional popup and range limits. isChecked tests whether this node's value appears in a
 * given default value string.
 */
package com.cydetec.alliance.common.model.login;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class ConfigVo implements Serializable {
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_RANGE = "range";

    public static final String KEY_VERTICAL = "vertical";
    public static final String KEY_PRICE = "price";
    public static final String KEY_CONTRACT = "contract";
    public static final String KEY_ROOM = "room";
    public static final String KEY_WAIT = "wait";
    public static final String KEY_FINISH = "finish";

    private static final long serialVersionUID = -2405384691108833066L;

    public ArrayList<ConfigVo> children;

    public String key;

    public String defaultValue;

    public String exclusiveId;

    public String value;

    public String name;

    public String id;

    public PopVo popVO;
    public int position;//显示的位置
    public Ext ext;


    public String type;

    /**
     * Uses substring containment, not exact matching: with defaultValue 12 and value 2 it returns
     * true. A null defaultValue returns false.
     */
    public boolean isChecked(String defaultValue) {
        return defaultValue != null ? defaultValue.contains(value) : false;
    }

    public static class Ext implements Serializable {
        private static final long serialVersionUID = 6361975672050042773L;
        public String unit;
        public String min;
        public String max;
    }

    /**
     * Source-only annotation with no members; it has no runtime effect.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    @interface TYPE {

    }

    public static final String POP_TYPE_REFUSE = "refuse";

    /**
     * A non-static inner class, so serializing a PopVo also serializes its enclosing ConfigVo.
     */
    public class PopVo implements Serializable {
        public String popType;
        public String imageUrl;
        public List<String> content;
    }
}
