/*
 * Holds one shared location record in static fields: saveLocationAndCity overwrites all four
 * values together, and the getters read them back.
 */
package com.prirevio.flutter.base.plugins.statistics.utils;

/** The last known position and city of the device, as the location service reported it. */
public final class BasicInfoUtil {
    /**
     * Before the first save, the coordinates read 0.0 and city and province are null.
     */
    private static double latitude;
    private static double longitude;
    private static String city;
    private static String province;

    private BasicInfoUtil() {
    }

    /**
     * Synchronized so two savers cannot mix their values.
     */
    public static synchronized void saveLocationAndCity(double lat, double lng, String cityName, String provinceName) {
        latitude = lat;
        longitude = lng;
        city = cityName;
        province = provinceName;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static String getCity() {
        return city;
    }

    public static String getProvince() {
        return province;
    }
}
