package com.telreza.listadapter;

import java.io.Serializable;

/**
 * 看车模块实体类
 * 
 */
public class CarLookEntity implements Serializable {

	/**
	 * Kept fixed so copies serialized before a field is added or removed still deserialize;
	 * changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = -623086348529278727L;

	/**
	 * 无客提醒 等待用车标志位
	 * */
	public int status;
	/**
	 * 是否可以还车
	 * */
	public boolean canReturn;
	/**
	 * 区域名称
	 * */
	public String disName;
	/**
	 * 用车活动ID
	 * */
	public String carActivityId;
	/**
	 * 分配客户表ID
	 * */
	public String distribRecordId;
	/**
	 * 客户姓名
	 * */
	public String cstName;
	/**
	 * 客户电话
	 * */
	public String cstPhone;
	/**
	 * 客户性别
	 * */
	public String cstSex;
	/**
	 * 无客提醒 等待用车时间
	 * */
	public String remainTime;
	/**
	 * 带看渠道名称
	 * */
	public String channelName;
	/**
	 * 带看渠道联系电话
	 * */
	public String channelPhone;
	/**
	 * 置业顾问名称
	 * */
	public String brokerName;
	/**
	 * 置业顾问电话
	 * */
	public String brokerPhone;
	/**
	 * 售楼部电话
	 * */
	public String salePhone;
	public String prePropertyName;
	/**
	 * 自动拨号
	 */
	public int phoneRule;
	/**
	 * 
	 * 乘车人数(上一用车)
	 *
	 */
	public int totalCount;
	/**
	 * 
	 * 可供选择的城市
	 */
	public String carCityId;

	/**
	 * 
	 * 选中的城市名称
	 */
	public String carCityName;
	/**
	 * 
	 * 是否在归还界面 （true 来回逻辑 false 显示到归还界面）
	 */
	public boolean isCarBack;
}
