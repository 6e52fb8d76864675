/*
 * Wraps one Baidu LocationClient and the option it runs with, so callers can start, stop and poll
 * location and swap options while running. The constructor builds the client. registerListener
 * attaches callbacks, and requestLocation either starts the client or asks it for a fix.
 * updateLocationOption stops a running client and leaves the restart to the caller. Most client
 * access is serialized on serviceSync. Two static factories build the day and night options, which
 * differ only in scan span.
 */
package com.cydetec.alliance.common.location.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cydetec.alliance.common.location.LocationUtils;

/**
 * 定位服务
 */

public class LocationInjector {
    /**
     * Scan spans in milliseconds, passed to setScanSpan: 5 * 60 * 1000 = 300000 (5 minutes) for
     * day and 30 * 60 * 1000 = 1800000 (30 minutes) for night.
     */
    public static final int DAY_PERIOD = 5 * 60 * 1000;
    public static final int NIGHT_PERIOD = 30 * 60 * 1000;

    /**
     * Lock shared by the constructor, registerListener, updateLocationOption, start and stop, so
     * that checks and changes of client state do not interleave.
     */
    private final Object serviceSync = new Object();

    private LocationClient locationClient = null;
    private LocationClientOption locationOption;

    /**
     * Defaults to 1, and setRetryCount only replaces it with a positive value.
     */
    private int retryCount = 1;

    public LocationInjector(@NonNull Context context, @NonNull LocationClientOption option) {
        LocationUtils.checkNull(context, "context == null");
        synchronized (serviceSync) {
            locationClient = new LocationClient(context);
            locationClient.setLocOption(option);
            locationOption = option;
        }
    }

    /**
     * Always returns true. Both the listener and the client pass through LocationUtils.checkNull
     * before the client is touched.
     */
    boolean registerListener(@NonNull BDLocationListener locationListener) {
        checkNull(locationListener, "locationListener == null");
        synchronized (serviceSync) {
            locationClient.registerLocationListener(locationListener);
        }
        return true;
    }

    void unregisterListener(@NonNull BDLocationListener locationListener) {
        checkNull(locationListener, "locationListener == null");
        locationClient.unRegisterLocationListener(locationListener);
    }

    /**
     * 修改定位参数时会停止定位服务,修改完后,请重新启动定位服务!
     * @return true or void throw exception
     */
    public boolean updateLocationOption(@NonNull LocationClientOption option) {
        checkNull(option, "option == null");
        synchronized (serviceSync) {
            // Because the client is stopped before setLocOption, the new option only takes effect
            // once start() is called again.
            if (locationClient.isStarted()) {
                stop();
            }

            locationClient.setLocOption(locationOption = option);
        }
        return true;
    }

    public LocationClientOption getOption(){
        return locationOption;
    }

    public LocationClient getClient(){
        return locationClient;
    }

    /**
     * When the client is not running, this only starts it and returns 1 without calling
     * requestLocation. Otherwise it returns the client's own requestLocation result. The check
     * locks on this, not on serviceSync.
     */
    public int requestLocation(){
        synchronized (this){
            if (!locationClient.isStarted()) {
                start();
                return 1;
            }
        }
        return locationClient.requestLocation();
    }

    /**
     * 启动定位服务
     */
    void start() {
        synchronized (serviceSync) {
            // The isStarted guard turns repeated start() calls into no-ops, and stop() mirrors it.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 关闭定位服务
     */
    void stop() {
        synchronized (serviceSync) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    /**
     * Sets battery-saving mode and bd09ll coordinates with a 5-minute scan span, and turns off
     * address, description, direction, notify and POI data. initNightOption is the same except for
     * its 30-minute span.
     */
    public static LocationClientOption initDefaultOption() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(DAY_PERIOD);
        mOption.setIsNeedAddress(false);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setNeedDeviceDirect(false);
        mOption.setLocationNotify(false);
        mOption.setIgnoreKillProcess(true);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setIsNeedLocationPoiList(false);
        mOption.SetIgnoreCacheException(false);
        return mOption;
    }

    /**
     * Reads the span from the last option stored, so after updateLocationOption it reflects the
     * new option even before a restart.
     */
    public long getScanSpan() {
        return getOption().getScanSpan();
    }

    public void setRetryCount(int count) {
        // Zero or negative counts are ignored and the previous value is kept, e.g.
        // setRetryCount(0) leaves 1.
        if (count <= 0) {
            return;
        }
        this.retryCount = count;
    }

    public int getRetryCount(){
        return retryCount;
    }

    private <T> T checkNull(T value, String message) {
        // The client is checked before the value, so every caller of this helper also requires a
        // constructed client.
        LocationUtils.checkNull(locationClient, "locationClient == null");
        return LocationUtils.checkNull(value, message);
    }

    public static LocationClientOption initNightOption(){
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(NIGHT_PERIOD);
        mOption.setIsNeedAddress(false);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setNeedDeviceDirect(false);
        mOption.setLocationNotify(false);
        mOption.setIgnoreKillProcess(true);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setIsNeedLocationPoiList(false);
        mOption.SetIgnoreCacheException(false);
        return mOption;
    }
}
