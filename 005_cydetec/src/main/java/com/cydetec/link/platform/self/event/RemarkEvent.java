package com.cydetec.link.platform.self.event;

/** Posted when the agent saved a remark of a user. */
public class RemarkEvent {
    public String remark;

    public RemarkEvent(String remark) {
        this.remark = remark;
    }
}
