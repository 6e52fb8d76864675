/*
 * Adds an integer value to the inherited name; the pattern, loan-years, scale and year popups
 * build their list entries from it.
 */
package com.cydetec.link.platform.calculator.model;

public class CalcPatternParamsBean extends BaseCalcLoanParamsBean{

    private static final long serialVersionUID = 1L;

    /**
     * 参数值
     */
    public int value;

    public CalcPatternParamsBean() {
        super();
    }

    public CalcPatternParamsBean(String name, int value) {
        super(name);
        this.value = value;
    }
}
