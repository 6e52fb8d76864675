package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class DistributeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int brower;
	public int distri;
	public String dmImgUrl;
	public String issueTime;
	public String name;
	public String theme;
	public String degest;
	public String disId;
	public String dmID;
	public int isBrower;
	public String record;
	public int totalCount;
}
