package com.cydetec.link.house.verify.bean;

import java.io.Serializable;

/** The server's answer to a reply code: the message to show and whether it verified. */
public class HouseVerifyResultVo implements Serializable {
    public String replyMsg;
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
