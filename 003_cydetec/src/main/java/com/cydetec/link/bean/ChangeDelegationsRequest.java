package com.cydetec.link.bean;

public class ChangeDelegationsRequest {
    public String delegation_id;
    public String action;
    public String house_code;
    public String reason;

    public ChangeDelegationsRequest() {
    }

    public ChangeDelegationsRequest(String delegation_id, String action, String house_code, String reason) {
        this.delegation_id = delegation_id;
        this.action = action;
        this.house_code = house_code;
        this.reason = reason;
    }
}
