package com.cydetec.link.platform.contract.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

/** The agent's sale reports (one page of them). */
public class SaleReportListVo extends ListVo<SaleReportDetail> implements Serializable {
}
