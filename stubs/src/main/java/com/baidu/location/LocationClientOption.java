// Stand-in for Baidu's location options (com.baidu.location.LocationClientOption): a plain value holder.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public static final int GpsFirst = 1;
    public static final int NetWorkFirst = 2;

    public LocationMode mode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public String addrType = "";
    public int scanSpan;
    public int timeOut;
    public int priority;
    public boolean openGps;
    public boolean isNeedAddress;
    public boolean disableCache;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setAddrType(String addrType) { this.addrType = addrType; isNeedAddress = "all".equals(addrType); }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setIsNeedAddress(boolean need) { this.isNeedAddress = need; }
    public void disableCache(boolean disable) { this.disableCache = disable; }
    public boolean isNeedLocationDescribe;
    public boolean needDeviceDirect;
    public boolean locationNotify;
    public boolean isNeedLocationPoiList;
    public boolean ignoreKillProcess = true;
    public boolean ignoreCacheException;

    public void setIsNeedLocationDescribe(boolean need) { this.isNeedLocationDescribe = need; }
    public void setNeedDeviceDirect(boolean need) { this.needDeviceDirect = need; }
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
    public void setIsNeedLocationPoiList(boolean need) { this.isNeedLocationPoiList = need; }
    public void setIgnoreKillProcess(boolean ignore) { this.ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public int getScanSpan() { return scanSpan; }
}
