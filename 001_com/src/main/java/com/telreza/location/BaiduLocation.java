package com.telreza.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telreza.common.util.SharePreferenceUtil;

/**
 * Locates the device once with the Baidu client and keeps the result for the older screens: the
 * coordinates (SharePreferenceUtil.setBaiduGpsTag) and the city (setBaiduLocTag). The client stops
 * after the first fix.
 */
public class BaiduLocation {
	public LocationClient mLocationClient;
	public BDLocationListener myListener;
	private final Context mContext;

	public BaiduLocation(Context context) {
		mContext = context.getApplicationContext();
		mLocationClient = new LocationClient(mContext);
		myListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				SharePreferenceUtil sp = new SharePreferenceUtil(mContext);
				sp.setBaiduGpsTag(location.getLatitude(), location.getLongitude());
				if (location.getCity() != null) {
					sp.setBaiduLocTag(location.getCity());
				}
				if (mLocationClient != null && mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
			}
		};
		mLocationClient.registerLocationListener(myListener);
	}

	public void Start() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
}
