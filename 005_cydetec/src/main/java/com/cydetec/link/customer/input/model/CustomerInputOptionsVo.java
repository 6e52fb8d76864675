/*
 * Carries the option lists for the customer form, mapped by Gson from the "customer" and "demand"
 * JSON objects. Each list holds CustomerOptions entries for one field, such as phone type, loan or
 * floor. The static helper turns a list of option groups into an array with one string list per
 * group, so that a two-level picker can index options by group position.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerInputOptionsVo implements Serializable{
	private static final long serialVersionUID = -8538531469387011470L;

	@SerializedName("customer")
	public CustomerOptionVo customer;
	
	@SerializedName("demand")
	public DemandOptionVo demand;
	
	/**
	 * 每个分组的子选项转为字符串列表，按分组顺序组成数组
	 */
	public static List<String>[] getCollectionArrayFromOptionGroup(List<CustomerOptions> mOptionGroups) {
		// A null group list gives null rather than an empty array.
		if (mOptionGroups==null){
			return null;
		}
		// There is one entry per group, kept in group order. Each entry is built from that group's
		// children by CustomerOptions.getStringListFromOptions, so with three groups, index 2 of
		// the result holds the strings for the third group's children.
		List<List<String>> listList=new ArrayList<>();
		for (int i = 0; i < mOptionGroups.size(); i++) {
			listList.add(CustomerOptions.getStringListFromOptions(mOptionGroups.get(i).children));
		}
		// Java cannot create an array of a generic type, so a raw ArrayList array of the same size
		// is passed; the result is an unchecked List<String>[].
		return listList.toArray(new ArrayList[listList.size()]);
	}

	/**
	 * Customer-level option lists. This is a non-static inner class, so each instance belongs to
	 * an enclosing CustomerInputOptionsVo.
	 */
	public class CustomerOptionVo implements Serializable{
		// 电话类型
		@SerializedName("phone")
		public List<CustomerOptions> phone;
		// 有无存量
		@SerializedName("assets")
		public List<CustomerOptions> assets;
		// 贷款情况
		@SerializedName("loan")
		public List<CustomerOptions> loan;
		// 委托来源
		@SerializedName("delegateSource")
		public List<CustomerOptions> delegateSource;
		
		// 标签
		@SerializedName("label")
		public List<CustomerOptions> label;
	}

	/**
	 * Demand-side option lists, one per demand field. Each field maps to the JSON key named in its
	 * annotation.
	 */
	public class DemandOptionVo implements Serializable{
		@SerializedName("usage")
		public List<CustomerOptions> usage;
		
		@SerializedName("purchasePurpose")
		public List<CustomerOptions> purchasePurpose;
		@SerializedName("paymentTypeForBuy")
		public List<CustomerOptions> paymentTypeForBuy;
		
		@SerializedName("rentType")
		public List<CustomerOptions> rentType;
		@SerializedName("tenancy")
		public List<CustomerOptions> tenancy;
		@SerializedName("paymentTypeForRent")
		public List<CustomerOptions> paymentTypeForRent;
		
		@SerializedName("shopType")
		public List<CustomerOptions> shopType;
		@SerializedName("shopUseType")
		public List<CustomerOptions> shopUseType;
		@SerializedName("orientation")
		public List<CustomerOptions> orientation;
		
		@SerializedName("useType")
		public List<CustomerOptions> useType;
		
		@SerializedName("facilities")
		public List<CustomerOptions> facilities;
		@SerializedName("otherDemand")
		public List<CustomerOptions> otherDemand;
		
		// 楼盘详情
		@SerializedName("buildingDetail")
		public List<CustomerOptions> buildingDetail;
		// 区域详情
		@SerializedName("districtDetail")
		public List<CustomerOptions> districtDetail;

		// 户型
		@SerializedName("room")
		public List<CustomerOptions> room;
		// 装修类型
		@SerializedName("decorationType")
		public List<CustomerOptions> decorationType;
		// 楼层
		@SerializedName("floor")
		public List<CustomerOptions> floor;
		// 楼龄
		@SerializedName("buildingAge")
		public List<CustomerOptions> buildingAge;
		// 委托类型
		@SerializedName("demandType")
		public List<CustomerOptions> demandType;
		// 重点需求
		@SerializedName("large")
		public List<CustomerOptions> large;
		// 卧室需求
		@SerializedName("bedroom")
		public List<CustomerOptions> bedroom;
		// 装修方式
		@SerializedName("decorateMode")
		public List<CustomerOptions> decorateMode;
		// 装修风格
		@SerializedName("decorateStyle")
		public List<CustomerOptions> decorateStyle;
		// 期望装修时间
		@SerializedName("expectDecorateTime")
		public List<CustomerOptions> expectDecorateTime;
	}
}
