/*
 * Serializable holder of public boolean flags, one per service name, with no logic.
 */
package com.telreza.fxb;

import java.io.Serializable;

public class FinancialServiceboolean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public boolean isSetZyb;
	public boolean isSetNewHousing;
	public boolean isSetNewMort;
	public boolean isSetNewMortCredit;
	public boolean isSetHomeEnjoy;

}
