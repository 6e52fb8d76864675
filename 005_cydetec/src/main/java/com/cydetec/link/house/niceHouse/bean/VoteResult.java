package com.cydetec.link.house.niceHouse.bean;

/** The answer to a vote: status 1 accepted, otherwise refused with a reason. */
public class VoteResult {
    public static final int STATUS_SUCCESS = 1;

    public int status;
    public String reason;

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}
