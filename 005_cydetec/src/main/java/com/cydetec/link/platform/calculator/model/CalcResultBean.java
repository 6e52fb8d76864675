/*
 * Serializable record of one calculation's outcome: a month count, five double amounts and a
 * LoanCalculatorActivity.RepayPattern, all public and set directly.
 */
package com.cydetec.link.platform.calculator.model;

import com.cydetec.link.platform.calculator.LoanCalculatorActivity;

import java.io.Serializable;

public class CalcResultBean implements Serializable{

	private static final long serialVersionUID = 8575618810791882337L;

	public int loanMonths;
	
	public double averageMonthlyRepayment;
	
	public double loanTotalValue;

	public double totalPayMent;

	public double loanInterest;
	
	public double loanCapitalDownMonthValue;
	
	public LoanCalculatorActivity.RepayPattern repayPattern;
}
