/*
 * Serializable holder for a building's car settings: a return flag and four strings, which stay
 * null until assigned.
 */
package com.telreza.listadapter;

import java.io.Serializable;

public class CarBuildingInfoEntity implements Serializable{

	private static final long serialVersionUID = 1253668313484817481L;
	
	public boolean supportReturn;
	public String actDuration;
	public String amountLimit;
	public String instruction;
	public String useCar;
}
