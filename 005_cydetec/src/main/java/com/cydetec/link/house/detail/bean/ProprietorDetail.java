package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Whether the owner of a house is a big proprietor (大业主). */
public class ProprietorDetail implements Serializable {
    public boolean isBigProprietor;
}
