package com.cydetec.alliance.common.template;

import java.io.Serializable;
import java.util.List;

/**
 * A server-described form page: title texts, its fields and its corner and submit buttons.
 */
public class TemplateInputVo implements Serializable {
    public String error;
    public String name;
    public String description;
    public String version;
    public String helpText;
    public String helpUri;
    public String exception;
    public boolean canUpdate = true;
    public List<TemplateInputItemVo> list;
    public Button cornerButton;
    public Button submitButton;

    public static class Button implements Serializable {
        public String type;
        public String text;
    }
}
