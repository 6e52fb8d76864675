package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** A contract's sale report: its id, state and page. */
public class SaleReportDetail implements Serializable {
    public String id;
    public String contractId;
    public String statusKey;
    public String statusValue;
    public String url;
}
