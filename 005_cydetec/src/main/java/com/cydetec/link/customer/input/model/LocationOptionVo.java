/*
 * Node of a location tree, holding a name, a value, a key, an id, a type, a selection flag and
 * child nodes.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationOptionVo implements Serializable{
	public String name;
	public String value;
	public String key;
	public boolean isSelected=false;
	/**
	 * Stays null until assigned, because the constructor sets only name and value.
	 */
	public ArrayList<LocationOptionVo> children;
	// 地址的id
	public String id;
	// 标识地址类型
	public String type;

	public LocationOptionVo(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
