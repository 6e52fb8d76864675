/*
 * Static store for the shared location service and the latest location fix; setting a location
 * also persists its coordinates, city and province through BasicInfoUtil.
 */
package com.prirevio.flutter.base.plugins.statistics.lbs;

import com.baidu.location.BDLocation;
import com.prirevio.flutter.base.plugins.statistics.utils.BasicInfoUtil;

public class LocationServiceUtil {

	private static LocationService mLocationService;
	
	private static BDLocation location;
	
	public static BDLocation getLocation() {
		return location;
	}

	/**
	 * location must be non-null, since its getters are called right after it is stored.
	 */
	public static void setLocation(BDLocation location) {
		LocationServiceUtil.location = location;
		BasicInfoUtil.saveLocationAndCity(location.getLatitude(), location.getLongitude(), location.getCity(), location.getProvince());
	}

	public static LocationService getmLocationService() {
		return mLocationService;
	}

	public static void setLocationService(LocationService locationService) {
		mLocationService = locationService;
	}
	
	
}
