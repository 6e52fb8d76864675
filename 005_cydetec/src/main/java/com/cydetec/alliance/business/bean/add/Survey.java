package com.cydetec.alliance.business.bean.add;

import java.io.Serializable;

/**
 * One picture of a lead with its caption, as the picture browser shows it.
 */
public class Survey implements Serializable {
    public String title;
    public String img;
}
