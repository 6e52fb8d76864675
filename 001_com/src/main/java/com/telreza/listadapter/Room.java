package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class Room implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cont;
	public String name;
	public String sales;
	public String area;
	public String price;
	public String roomid;
}
