/*
 * Adds a double value to the inherited name; CalcRatePopupWindow creates these but fills only
 * name, from each LoanRateInfo desc.
 */
package com.cydetec.link.platform.calculator.model;

public class CalcRateParamsBean extends BaseCalcLoanParamsBean{

    private static final long serialVersionUID = 1L;

    /**
     * 参数值
     */
    public double value;

    public CalcRateParamsBean() {
        super();
    }

    public CalcRateParamsBean(String name, double value) {
        super(name);
        this.value = value;
    }
}
