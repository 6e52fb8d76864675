package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class RecordEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String brkName;
	public String brkPhone;
	public String cstName;
	public String cstPhone;
	public String premisesName;
	public String protectPeriod;
	public String recordTime;
	public int status;
	public int totalCount;
}
