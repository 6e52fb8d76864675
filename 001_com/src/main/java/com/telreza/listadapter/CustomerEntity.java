package com.telreza.listadapter;

import java.io.Serializable;

/** A row the older screens show; its fields are named as the server and the local tables name them. */
public class CustomerEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String alarmId;
	public String createTime;
	public String customerId;
	public String floor;
	public String houseName;
	public String houseType;
	public String name;
	public String note;
	public String phone;
	public String price_from;
	public String price_to;
	public String propertyType;
	public int sex;
	public String status;
	public String updated;
}
