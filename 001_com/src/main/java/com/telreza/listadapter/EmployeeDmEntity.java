package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class EmployeeDmEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String brkName;
	public String dhCount;
	public String pfCount;
	public String ydCount;
	public int totalCount;
}
