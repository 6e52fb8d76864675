package com.cydetec.link.house.verify.event;

/** A verify-truth task was left; status: whether it ended verified. */
public class VerifyStatusEvent {
    public final boolean status;

    public VerifyStatusEvent(boolean status) {
        this.status = status;
    }
}
