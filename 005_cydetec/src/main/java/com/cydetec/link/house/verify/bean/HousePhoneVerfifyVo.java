package com.cydetec.link.house.verify.bean;

import java.io.Serializable;
import java.util.List;

/** The owner's name and phone numbers for verifying a house by phone. */
public class HousePhoneVerfifyVo implements Serializable {
    public String ownerName;
    public List<String> ownerPhone;
}
