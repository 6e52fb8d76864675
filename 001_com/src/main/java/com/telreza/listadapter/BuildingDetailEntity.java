/*
 * Serializable holder for one building's detail fields, most of them strings that default to
 * empty. The commission text yongjinzhengce is a SpannableString, which does not implement
 * Serializable, so it is transient. readObject reads the other fields and then resets it to an
 * empty span, so it is not null after deserialization. toString joins most fields into one
 * bracketed string.
 */
package com.telreza.listadapter;

import android.text.SpannableString;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class BuildingDetailEntity implements Serializable{
	/**
	 * 楼盘详细信息
	 */
	private static final long serialVersionUID = 2L;	
	public String propertyType = "";//0：住宅，非0：商铺

	public String imgUrl = "";
	public String imgCount = "";
	public String qrcodeUrl = "";
	public String shareUrl = "";
	public String discount_detail = "";
	public String building_trends = "";
	public String salling_points = "";
	public String targe_customer = "";
	public String sale_skills = "";
	public String sale_support = "";
	public String project_overview = "";
	public String project_detail = "";
	public String project_detail_expand = "";
	/**
	 * Fields without initializers start as 0, false or null.
	 */
	public int houseType_main_count;	
	public String manager_id;
	public String manager_icon = "";	
	public boolean bOnline = false;
	public boolean bCanSell = false; // 是否可销售
	/**
	 * Transient, so the field is skipped when writing; readObject supplies a fresh value.
	 */
	public transient SpannableString yongjinzhengce = new SpannableString("");
	public String tesebiaoqian = "";
	public String serviceName;
	
	public String propertyId;
	public String address;
	public String serviceTel;
	public boolean isEmptyPolicyDate;
	public String comPoli  = "";    //佣金政策
	public String managerPhone;
	public String activity  = "";//楼盘活动
	public String currentProperty  = "";     //当前楼盘名
	
	public String isSupport  = "";//是否支持车位带看

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// defaultReadObject must run first to restore the non-transient fields. Deserialization
		// does not run field initializers, so without the next line yongjinzhengce would stay
		// null.
		in.defaultReadObject();
		yongjinzhengce = new SpannableString("");
	}
	
	@Override
	public String toString() {
		// serviceName and isEmptyPolicyDate are not included in this string.
		return "BuildingDetailEntity [imgUrl=" + imgUrl + ", imgCount="
				+ imgCount + ", qrcodeUrl=" + qrcodeUrl + ", shareUrl="
				+ shareUrl + ", discount_detail=" + discount_detail
				+ ", building_trends=" + building_trends + ", salling_points="
				+ salling_points + ", targe_customer=" + targe_customer
				+ ", sale_skills=" + sale_skills + ", sale_support="
				+ sale_support + ", project_overview=" + project_overview
				+ ", project_detail=" + project_detail
				+ ", project_detail_expand=" + project_detail_expand
				+ ", houseType_main_count=" + houseType_main_count
				+ ", manager_id=" + manager_id + ", manager_icon="
				+ manager_icon + ", bOnline=" + bOnline + ", bCanSell="
				+ bCanSell + ", yongjinzhengce=" + yongjinzhengce
				+ ", tesebiaoqian=" + tesebiaoqian + ", propertyId="
				+ propertyId + ", address=" + address + ", serviceTel="
				+ serviceTel + ", comPoli=" + comPoli + ", managerPhone=" + managerPhone + ", activity=" + activity
				+ ", currentProperty=" + currentProperty + ", propertyType=" + propertyType + ", isSupport=" + isSupport + "]";
	}
}
