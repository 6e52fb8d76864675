/*
 * Serializable container of two LoanRateInfo lists, commercial and fund, both public and null
 * until assigned.
 */
package com.cydetec.link.platform.calculator.model;

import java.io.Serializable;
import java.util.List;

/**
 * 贷款利率实体类
 */
public class LoanRateInfoList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<LoanRateInfo> commercial;    //商贷年利率
    public List<LoanRateInfo> fund; //公积金年利率

}
