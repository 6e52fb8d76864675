/*
 * A labelled rate option; CalcRatePopupWindow shows each desc as a list entry.
 */
package com.cydetec.link.platform.calculator.model;

import java.util.Map;

public class LoanRateInfo {
    public String desc;
    public Map<Integer, Double> rate;
}
