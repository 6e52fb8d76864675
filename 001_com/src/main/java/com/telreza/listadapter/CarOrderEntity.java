/*
 * Serializable holder for one car-use order, carrying driver, rider, broker and customer contacts,
 * pickup and drop-off places and times, route names, car type and amount. It has no behavior:
 * callers fill and read the public fields directly, and the whole object can be written out and
 * restored as one unit.
 */
package com.telreza.listadapter;

import java.io.Serializable;

/**
 * 表一
 * 
 */
public class CarOrderEntity implements Serializable{

	/**
	 * An explicit version ID keeps instances that were serialized earlier readable after fields
	 * are added or removed.
	 */
	private static final long serialVersionUID = 1253668313484817481L;
	/**
	 * 司机姓名
	 * */
	public String carName;
	/**
	 * 司机电话
	 * */
	public String carPhone;
	/**
	 * 司机状态
	 * */
	public String useCar;

	/**
	 * 用车时间
	 * */
	public String useCarTime;

	/**
	 * 预计送达时间
	 * */
	public String meetTime;

	/**
	 * 服务热线电话
	 * */
	public String serverPhone;

	/**
	 * 乘车人姓名
	 * */
	public String rideName;
	/**
	 * 乘车人电话
	 * */
	public String ridePhone;
	public String prePropertyName;
	/**
	 * 置业顾问姓名
	 * */
	public String brokerName;
	/**
	 * 置业顾问电话
	 * */
	public String brokerPhone;
	/**
	 * 客户姓名
	 * */
	public String cstName;
	/**
	 * 客户电话
	 * */
	public String cstPhone;

	/**
	 * 解锁验证码
	 * */
	public String unlockPhone;

	/**
	 * 是否可以还车
	 * */
	public boolean canReturn;
	/**
	 * 带看用车订单详情传值使用
	 * */
	public String carActivityId;
	/**
	 * 接送日期和时间
	 * */
	public String carTimeDur;
	/**
	 * 取车地点
	 * */
	public String getOnAddress;
	/**
	 * 还车地点
	 * */
	public String getOffAddress;
	/**
	 * 客户性别
	 * */
	public String cstSex;
	/**
	 * 发起用车时间
	 * */
	public String createTime;
	/**
	 * 指明车类型
	 * */
	public int carType;

/**
 * 
 * 起点
 */
	public String start_name;
	/**
	 * 
	 * 目的地
	 */
	public String end_name;
	/**
	 * 
	 * 费用
	 */
	public String amount;

}
