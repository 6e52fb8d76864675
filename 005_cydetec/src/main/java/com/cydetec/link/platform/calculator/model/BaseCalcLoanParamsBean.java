/*
 * Serializable base for the entries shown in the calculator popups; name is the text each popup
 * sends to its item-click listener.
 */
package com.cydetec.link.platform.calculator.model;

import java.io.Serializable;

public class BaseCalcLoanParamsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 参数名称
     */
    public String name;


    public BaseCalcLoanParamsBean() {
        super();
    }

    public BaseCalcLoanParamsBean(String name) {
        super();
        this.name = name;
    }
}
