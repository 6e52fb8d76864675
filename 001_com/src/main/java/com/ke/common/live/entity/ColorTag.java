package com.ke.common.live.entity;

import java.io.Serializable;

/** A coloured label of a house card: its text, text colour and background colour ("#RRGGBB"). */
public class ColorTag implements Serializable {
    public String desc;
    public String color;
    public String bgColor;
}
