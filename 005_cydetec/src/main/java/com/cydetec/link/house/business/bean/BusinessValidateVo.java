package com.cydetec.link.house.business.bean;

import java.io.Serializable;

/** Whether a house can be entrusted to the partner (isZiroom), with the text to show. */
public class BusinessValidateVo implements Serializable {
    public boolean isZiroom;
    public String title;
    public String content;
}
