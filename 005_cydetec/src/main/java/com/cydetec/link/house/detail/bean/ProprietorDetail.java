package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class ProprietorDetail implements Serializable {
    public String isBigProprietor;
}
