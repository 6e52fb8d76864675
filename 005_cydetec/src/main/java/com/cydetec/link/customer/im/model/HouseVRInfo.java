package com.cydetec.link.customer.im.model;

import com.cydetec.link.bean.HouseVRBean;

import java.io.Serializable;

/** Reply/model of the customer server: HouseVRInfo (a house's VR card and the VR url for one invitee). */
public class HouseVRInfo implements Serializable {
    public HouseVRBean houseInfo;
    public String vrUrl;
}
