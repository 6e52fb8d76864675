/*
 * Serializable data holder for one sign-in record, read field by field by SignInRecordAdapter.
 */
package com.telreza.listadapter;

import java.io.Serializable;

public class SignRecordEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public String address;
	public int addressType;
	public String createTime;
	public String remark;
	public int totalCount;
}
