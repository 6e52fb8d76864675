package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Saves the new customer and hands it to the chosen broker: the input request, the check's code, the broker. */
public class SaveAndRecommendVo implements Serializable {
    public CustomerInputReqVo customerVO;
    public int returnCode;
    public String targetBrokerUid;
}
