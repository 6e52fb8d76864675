package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/**
 * A tag shown on a customer or house card, with its text, text, border and background colours.
 */
public class CustomerTag implements Serializable {
    public String name;
    public String color;
    public String borderColor;
    public String backgroundColor;
}
