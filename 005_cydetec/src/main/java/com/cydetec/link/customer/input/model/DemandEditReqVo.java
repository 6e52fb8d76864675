/*
 * Request body that sends a customer id with a list of delegate type and brand pairs, with JSON
 * keys taken from @SerializedName.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DemandEditReqVo implements Serializable{
	private static final long serialVersionUID = 5413098633352876306L;

	@SerializedName("customerId")
	public String customerId;

	@SerializedName("delegateDtoList")
	public List<DemandItem> delegateDtoList;
	/**
	 * Static nested class, so items can be built without an outer instance. It has only the
	 * two-argument constructor.
	 */
	public static class DemandItem{
		//  委托类型
		public String delegateType;
		//  委托品牌
		public String delegateBrand;

		public DemandItem(String delegateType, String delegateBrand) {
			this.delegateType = delegateType;
			this.delegateBrand = delegateBrand;
		}
	}
}
