/*
 * Request body for creating or updating a customer, serialized by Gson using the @SerializedName
 * keys. The string constants give the allowed codes for the nature, sex and convertType fields.
 * Demands travel as a list of DemandInputVo, and phoneType and phoneLocation start at "1" unless a
 * caller overwrites them.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerInputReqVo implements Serializable{
	/**
	 * Codes for the nature of the customer, stored as strings rather than ints.
	 */
	public static final String NATURE_PROXY="1";
	public static final String NATURE_MAKER="2";
	public static final String SEX_MALE="1";
	public static final String SEX_FEMALE="2";
	
	/**
	 * convertType codes run from "1" to "6" and record how the entry was started.
	 */
	public static final String CONVERT_TYPE_NORMAL="1";
	public static final String CONVERT_TYPE_CALL="2";
    // 潜客
	public static final String CONVERT_TYPE_POTENTIAL="3";
	// 从业务侧新增
	public static final String CONVERT_TYPE_BUSINESS="4";
	public static final String CONVERT_TYPE_IM="5";
	// 业务页直接转委托
	public static final String CONVERT_TYPE_BUSINESS_WEB="6";
	
	private static final long serialVersionUID = 2626138983310574996L;

	// 参数：newInfo
	@SerializedName("name")
	public String name;
	@SerializedName("sex")
	public String sex;
	// item8 新来源
	@SerializedName("delegateSource")
	public String delegateSource;
	// 业务填空联系方式
	// item1 电话
	@SerializedName("phone")
	public String phone;
	// item1 电话类型
	@SerializedName("phoneType")
	public String phoneType=String.valueOf(1);
	// 电话归属
    @SerializedName("phoneLocation")
    public String phoneLocation=String.valueOf(1);
	// item6 有无存量
	@SerializedName("assets")
	public String assets;
	
	// item7 贷款情况
	@SerializedName("loan")
	public String loan;
	
	
	// 参数：businessInfo
	@SerializedName("isProxy")
	public String isProxy;
	@SerializedName("label")
	public List<String> label;
	@SerializedName("willing")
	public String willing;
	// item9
	public String delSourceFirst;
	public String delSourceFirstValue;
	public String delSourceSecond;
	public String delSourceSecondValue;
	
	// item10
	@Deprecated
	@SerializedName("delegateType")
	public String delType;
	/**
	 * The field above is serialized as "delegateType" while it is named delType in Java.
	 */
	@SerializedName("note")
	public String note;
	
	
	/*委托模块*/
	// 有需求
	@SerializedName("demand")
	public List<DemandInputVo> demands;
	
	// 标识转换类型：直接录入 电话电销 电话潜客
	@SerializedName("convertType")
	public String convertType;
	// 电话电销录入之前的 call record 磁条
	@SerializedName("callRecordSharedId")
	public String callSharedId;
	// 串联参数
	@SerializedName("allCustomerId")
	public String allCustomerId;
	
	/**
	 * Set from the id when an existing customer is turned into this form.
	 */
	@SerializedName("customerId")
	public String customerId;
	
	// 当前城市标识
	@SerializedName("cityCode")
	public String cityCode;

	@SerializedName("callingNumber")
	public String callingNumber;
	// 推荐标识
	@SerializedName("bizId")
	public String bizId;

    @SerializedName("positionCode")
    public String positionCode;
}
