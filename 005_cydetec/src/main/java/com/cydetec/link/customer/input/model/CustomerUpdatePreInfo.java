/*
 * Customer data loaded before an edit, with choice fields held as CustomerOptions objects rather
 * than plain codes. transToAddForm copies it into a CustomerInputReqVo so the same request form
 * serves updates, taking each option's value string and the list of tag values.
 */
package com.cydetec.link.customer.input.model;

import com.google.gson.annotations.SerializedName;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

public class CustomerUpdatePreInfo implements Serializable{
	private static final long serialVersionUID = -3185572714950908524L;
	
	
	@SerializedName("phoneType")
	public String phoneType;
	@SerializedName("id")
	public String id;

	/**
	 * 姓名
	 */
	@SerializedName("name")
	public String name;
	/**
	 * 性别
	 */
	@SerializedName("sex")
	public String sex;
	@SerializedName("phone")
	public String phone;
	@SerializedName("customerTags")
	public List<CustomerOptions> customerTags;

	/**
	 * 归属地
	 */
	@SerializedName("phoneLocation")
	public CustomerOptions phoneLocation;

	/**
	 * 有无存量
	 */
	@SerializedName("assets")
	public CustomerOptions assets;
	
	// 贷款情况
	@SerializedName("loan")
	public CustomerOptions loan;

	/**
	 * 委托来源
	 */
	@SerializedName("delSourceSecond")
	public CustomerOptions delSourceSecond;
	
	// 委托来源第一栏
	@SerializedName("delSourceFirst")
	public CustomerOptions delSourceFirst;
	
	// 是否业务合作
	@SerializedName("isProxy")
	public String isProxy;
	// 带看意愿
	@SerializedName("willing")
	public String willing;

	@SerializedName("note")
	public String note;
	
	// 转为表单
	public static CustomerInputReqVo transToAddForm(CustomerUpdatePreInfo updateVo){
		// A null argument still returns a new request, with only its defaults set: phoneType "1"
		// and phoneLocation "1".
		CustomerInputReqVo reqVo=new CustomerInputReqVo();
		
		if (updateVo!=null){
			// 其它无需改变的信息
			reqVo.customerId=updateVo.id;	// customerId
			reqVo.name=updateVo.name;
			reqVo.sex=updateVo.sex;
			reqVo.phone=updateVo.phone;
			// Copied as is, so a null phoneType here replaces the request's default of "1".
			reqVo.phoneType=updateVo.phoneType;
			// Only a non-null location overwrites the default "1"; the other option fields become
			// null when missing.
			if (updateVo.phoneLocation!=null){
				reqVo.phoneLocation = updateVo.phoneLocation.value;
			}
			reqVo.assets = updateVo.assets!=null?updateVo.assets.value:null;
			reqVo.loan = updateVo.loan!=null?updateVo.loan.value:null;
			// Only the second-level source is mapped; delSourceFirst is not copied into the
			// request.
			reqVo.delegateSource = updateVo.delSourceSecond!=null?updateVo.delSourceSecond.value:null;
			reqVo.isProxy = updateVo.isProxy;
			reqVo.willing = updateVo.willing;
			// Tag values are gathered by CustomerOptions.getValueListFromList.
			reqVo.label = CustomerOptions.getValueListFromList(updateVo.customerTags);
			reqVo.note = updateVo.note;
		}
		return reqVo;
	}
}
