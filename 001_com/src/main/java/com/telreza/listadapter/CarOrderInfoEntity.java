/*
 * Serializable holder for a driver's state on an order: a status code, driver identity and car,
 * driver and destination coordinates, distance, and the selectable car type and city.
 */
package com.telreza.listadapter;

import java.io.Serializable;

/**
 * 表二
 * 
 */
public class CarOrderInfoEntity implements Serializable {

	public double driverLevel;
	/**
	 * Coordinates and distance below are strings, so any numeric use must parse them first.
	 */
	private static final long serialVersionUID = -623086348529278727L;

	/**
	 * 状态码
	 * */
	public int status;

	/**
	 * 司机姓名
	 * */
	public String driverName;
	/**
	 * 司机电话
	 * */
	public String driverPhone;
	/**
	 * 司机车牌
	 * */
	public String driverCard;
	/**
	 * 司机车型
	 * */
	public String driverCarType;
	
	/**
	 * 
	 * 车辆的数量
	 */
	public int driverNum;
	/**
	 * 司机纬度
	 * */
	public String flat;
	/**
	 * 司机经度
	 * */
	public String flng;
	/**
	 * 终点纬度
	 * */
	public String tlat;
	/**
	 * 终点经度
	 * */
	public String tlng;
	/**
	 * 
	 * 司机图标
	 */
	public String driverIcon;
	/**
	 * 
	 * 2点之间的距离
	 */
	public String distance;
	
	/**
	 * 
	 * 可供选择的类车型
	 */
	public String carType;
	
	/**
	 * 
	 * 可供选择的城市
	 */
	public String carCityId;
}
