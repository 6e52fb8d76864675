package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class AchieveEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String premisesName;
	public double price;
	public String roomStr;
	public int status;
	public String time;
	public String year;
}
