/*
 * Serializable holder for a city's name, id, coordinates and home URL, with getDefaultCityInfo
 * filling the current object with fixed Beijing values and returning it.
 */
package com.prirevio.flutter.base.plugins.statistics.bean;

/*
 * 区域信息
 */
public class CityInfo implements NoProguard {
	private static final long serialVersionUID = 1L;
	public String cityName;
	public String cityId;
	public double latitude;
	public double longitude;
	
	/**
	 * Arguments come longitude first, then latitude, while the fields are declared the other way
	 * round.
	 */
	public CityInfo(String cityName, String cityId, double longitude, double latitude){
		this.cityName = cityName;
		this.cityId = cityId;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public CityInfo() {
	}

	public CityInfo(String cityName, String cityId, double longitude, double latitude, String city_home_url) {
		this.cityName = cityName;
		this.cityId = cityId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city_home_url = city_home_url;
	}

	public String city_home_url;
	 
    
    /**
     * Overwrites this instance's fields rather than building a new one; getDefaultCity calls it on
     * a fresh CityInfo.
     */
    public CityInfo getDefaultCityInfo(){
    	 cityName = "北京";
		 cityId = "110000";
		 latitude = 39.938698;
		 longitude = 116.414223;
		 city_home_url = "lianjiabeike://ershoufang/home";
		 return this;
    }
}
