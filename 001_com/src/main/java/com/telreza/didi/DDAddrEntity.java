/*
 * Serializable address record, so it can travel as the entity extra in an Intent.
 */
package com.telreza.didi;

import java.io.Serializable;

public class DDAddrEntity implements Serializable{

	private static final long serialVersionUID = 9059460495666496300L;

	public String displayName;	// 显示名称
	public String address;		// 地址
    public String lat;			// 纬度
	public String lng;			// 经度
    
}
