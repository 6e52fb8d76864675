/*
 * Serializable pair of annual rates, commercial and housing fund, both set by the one constructor
 * and left as public mutable fields.
 */
package com.cydetec.link.platform.calculator.model;

import java.io.Serializable;

/**
 * 贷款利率实体类
 */
public class LoanRateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public double businessYearRate;    //商贷年利率
    public double housingFundYearRate; //公积金年利率

    public LoanRateBean(double businessYearRate, double housingFundYearRate) {
        this.businessYearRate = businessYearRate;
        this.housingFundYearRate = housingFundYearRate;
    }
}
