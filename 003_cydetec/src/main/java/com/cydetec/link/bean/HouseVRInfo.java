package com.cydetec.link.bean;

import java.io.Serializable;

/** A house's VR tour: the tour page and the house it shows. */
public class HouseVRInfo implements Serializable {
    public String vrUrl;
    public HouseVRBean houseInfo;
}
