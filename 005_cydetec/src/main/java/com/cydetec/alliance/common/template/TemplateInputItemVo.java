package com.cydetec.alliance.common.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One field of a server-described form: its key, label, input kind ("text", "textarea", "select",
 * "file"), current value and the limits the form checks.
 */
public class TemplateInputItemVo implements Serializable {
    public String key;
    public String name;
    public String input;
    public String type;
    public String unit;
    public String value;
    public String displayValue;
    public String placeholder;
    public Limit limit = new Limit();
    public SelectVo select;

    public static class Limit implements Serializable {
        public boolean required;
        public double max;
        public double min;
    }

    public static class SelectVo implements Serializable {
        public String uri;
        public List<String> keys;
        public List<SelectKeyValue> list = new ArrayList<>();
    }

    public static class SelectKeyValue implements Serializable {
        public String name;
        public String value;
        public TemplateInputItemVo child;
    }
}
