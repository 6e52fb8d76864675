package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** A customer reported as wanting decoration, and when (the option picked). */
public class ReportDecorationVo implements Serializable {
    public String customerId;
    public String decorationTime;

    public ReportDecorationVo(String customerId, String decorationTime) {
        this.customerId = customerId;
        this.decorationTime = decorationTime;
    }
}
