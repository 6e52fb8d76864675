/*
 * Wraps the Baidu location client for one-shot positioning and reports each result to a single
 * listener. newInstance builds the client on the application context, registers this object as its
 * callback and applies high-accuracy options with GPS on. start restarts the client and signals
 * the listener, and the first fix received stops the client again. A result counts as unsuccessful
 * when it is null or its type falls in the failure range. destroy unregisters the callback and
 * drops the listener.
 */
package com.com.homelink.newlink.libbase.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torneza.newlink.libcore.config.LibConfig;

public class BDLocationUtil implements BDLocationListener{

    public interface LocationListener {
        void onLocationStart();

        /**
         * The is Success means type of {@link BDLocation} is not invalid
         */
        void onReceiveLocation(BDLocation location, boolean isSuccess);

    }

    private LocationClient mLocClient;

    private LocationListener mLocationListener;

    public static BDLocationUtil newInstance(LocationListener listener) {
        BDLocationUtil locationUtil = new BDLocationUtil();
        locationUtil.init(listener);
        return locationUtil;
    }

    private void init(LocationListener listener) {
        mLocationListener = listener;
        mLocClient = new LocationClient(LibConfig.getContext().getApplicationContext());
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setOpenGps(true);//打开GPS强制定位
        // The 1000 ms scan span asks for repeated fixes, but onReceiveLocation stops the client
        // after the first one; each attempt times out after 5000 ms.
        option.setScanSpan(1000);
        option.setTimeOut(5000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
    }

    /**
     * Replaces the whole option object applied in init.
     */
    public void setLocOption(LocationClientOption option) {
        mLocClient.setLocOption(option);
    }

    public void start() {
        // Stopping first lets start be called while the client is already running, so each attempt
        // begins from a stopped client.
        stop();
        mLocClient.start();
        if(mLocationListener != null) {
            mLocationListener.onLocationStart();
        }
    }

    public void stop() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /** The caller goes away: stops the client and stops reporting to the listener. */
    public void destroy() {
        stop();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
        }
        mLocationListener = null;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping here makes positioning one-shot: a new fix needs another call to start.
        mLocClient.stop();
        boolean isSuccess = true;
        //定位失败的返回码是从162到167
        if(location == null) {
            isSuccess = false;
        } else if(location.getLocType() >= 162 &&
                location.getLocType() <= 167) {
            isSuccess = false;
        }
        if(mLocationListener != null) {
            mLocationListener.onReceiveLocation(location, isSuccess);
        }
    }

}
