package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class SaleControlEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String roomNum;
	public String salestatus;
	public String layoutId;
	public String roomId;
	public String unitId;
	public String x;
	public String y;
}
