/*
 * Serializable holder of public string fields, mostly end dates plus two content texts, with no
 * logic.
 */
package com.telreza.fxb;

import java.io.Serializable;

public class FinancialService implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String zybEndDate;
	public String newMortContent;
	public String newMortEndDate;
	public String newHousingEndDate;
	public String newMortCreditContent;
	public String newMortCreditEndDate;
	public String homeEnjoyEndDate;

}
