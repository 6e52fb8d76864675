/*
 * Carries one location report: an optional URL, plus longitude and latitude copied into a string
 * parameter map at construction, ready for an upload call. LocationInfo holds the time and
 * coordinates, and both classes print themselves as JSON through Gson.
 */
package com.cydetec.alliance.common.location.entity;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationRequest {

    /**
     * Null when the one-argument constructor is used.
     */
    private String mUrl;

    private Map<String, String> mParams;
    private LocationInfo mLocationInfo;

    public LocationRequest(@NonNull LocationInfo locationInfo) {
        this(null, locationInfo);
    }

    public LocationRequest(String url, @NonNull LocationInfo locationInfo) {
        mUrl = url;
        mLocationInfo = locationInfo;
        mParams = new HashMap<>();
        // Only longitude and latitude go into the map, and the time field is left out. A null
        // locationInfo throws NullPointerException here.
        mParams.put("longitude", mLocationInfo.getLongitude());
        mParams.put("latitude", mLocationInfo.getLatitude());
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns the map itself, so a caller's changes alter this request's params.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public LocationInfo getLocationInfo(){
        return mLocationInfo;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call. The output includes mUrl, mParams and the nested
        // mLocationInfo fields.
        return new Gson().toJson(this);
    }

    public static final class LocationInfo{
        private long time;
        private String longitude;
        private String latitude;

        public long getTime() {
            return time;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public LocationInfo(long time, String longitude, String latitude) {
            this.time = time;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    private class LocationUploadBatchForm {

        /**
         * Gson writes this list under the key locationInfos.
         */
        @SerializedName("locationInfos")
        private List<LocationInfo> mLocationInfoList;

        public LocationUploadBatchForm(List<LocationInfo> locationInfos){
            mLocationInfoList = locationInfos;
        }
    }
}
