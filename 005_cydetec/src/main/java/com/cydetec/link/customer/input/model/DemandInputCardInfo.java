/*
 * Serializable state of one demand card, holding its two-level type, its brand, its ids and the
 * form items it shows.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

public class DemandInputCardInfo implements Serializable{
	private static final long serialVersionUID = 6501532821266751629L;

	// 需求类型 一级选项
	public int type;
	
	// 需求类型 二级选项
	public String delegateType;
	// 一级品牌
	public String delegateBrand;
	
	// 本地状态id、潜客未录入则为空
	public String id;
	// 标签内容
	public String name;
	// 潜客id、网络相关
	public String customerId;
	
	public List<CustomerInputItemInfo> items;
}
