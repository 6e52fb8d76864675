/*
 * Response to a customer submission. Gson reads the check result into checkCode and checkMsg, and
 * any existing matching customers into customerList. The int constants give the known result
 * codes.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerInputResVo implements Serializable{
	private static final long serialVersionUID = 6463015323191984644L;
	
	
	/**
	 * Codes 0 to 6, declared out of numeric order. CODE_ALLOW is 0, which is also the default of
	 * an int field that is absent from the JSON.
	 */
	public static final int CODE_PHONE_EXIST=2;
	public static final int CODE_ALLOW=0;
	public static final int CODE_RECOMMAND_LIMIT=3;
	public static final int CODE_RECOMMAND_SAME_JOG=4;
	public static final int CODE_ALLOW_SAME_JOB=1;
	public static final int CODE_PHONE_HAS_RECOMMAND=5;	// 手机号已推荐
	public static final int CODE_RECOMMAND_NO_PERMISSION=6; // 手机号已推荐且无权限

    // 用户添加后的判断规则建议
    @SerializedName("remind")
	public String remind;
	
	@SerializedName("isInProtection")
	public boolean isInProtection;

	// 检验码
	@SerializedName("checkCode")
	public int checkCode;
	// 检验码后消息
	@SerializedName("checkMsg")
	public String checkMsg;
	
	// 若有推荐信息，推荐信息
	@SerializedName("customerList")
	public List<CustomerInfo> customerList;

	/**
	 * 返回的错误码
	 */
	@SerializedName("returnCode")
	public int returnCode;

	/**
	 * Non-static inner class holding one matched customer id with its delegate type as an int.
	 */
	public class CustomerInfo implements Serializable{
		@SerializedName("customerId")
		public String customerId;
		@SerializedName("delegateType")
		public int delegateType;
	}
}
