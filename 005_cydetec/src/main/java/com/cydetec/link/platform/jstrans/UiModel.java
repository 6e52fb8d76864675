package com.cydetec.link.platform.jstrans;

import java.io.Serializable;

/** One display row made by the list scripts: four texts, text4 being a signed amount. */
public class UiModel implements Serializable {
    public String text1;
    public String text2;
    public String text3;
    public String text4;
}
