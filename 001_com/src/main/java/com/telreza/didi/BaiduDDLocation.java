/*
 * Gets one location fix from the Baidu location client and hands it back through an IDDLoc
 * callback. Start() creates the client, registers MyLocationListener, sets the options and
 * requests a fix. The first onReceiveLocation records the fix, builds the loc text, saves a city
 * tag to shared preferences and calls stopListener. stopListener stops and drops the client and
 * then reports loc and mLocation through locComplete. The type parameter P is only passed on to
 * IDDLoc.
 */
package com.telreza.didi;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telreza.app.PushApplication;
import com.telreza.common.util.SharePreferenceUtil;

public class BaiduDDLocation<P> {

	public BDLocation mLocation = null;
	public LocationClient mLocationClient = null; // 百度定位服务
	public BDLocationListener myListener; // 百度定位服务监听
    IDDLoc<P> mInterfac;
    Context m_context;
	
    public BaiduDDLocation(Context context, IDDLoc<P> interfac)
    {
    	m_context = context;
    	mInterfac = interfac;
		myListener = new MyLocationListener();
    }

	public String loc = null;
    public void Start()
    {
		// 定位初始化
		mLocationClient = new LocationClient(m_context.getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all"); // 默认不返回名称,设置后返回名称
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The 3000 ms interval would repeat fixes, but the listener stops the client after its
		// first callback.
		option.setScanSpan(3000); // 定位间隔
		option.disableCache(false);// 不禁用缓存定位
		option.setPriority(2); // 网络定位优先
		mLocationClient.setLocOption(option);
		mLocationClient.start();

		mLocationClient.requestLocation();
    }

	/**
	 * 停止监听地图
	 */
	public void stopListener() {
		// Reports only while a started client exists, so a callback arriving after the stop, or a
		// call before Start(), reports nothing.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
			mInterfac.locComplete(loc, mLocation); // 定位完成
		}
	}
    
    // 定位
 	public class MyLocationListener implements BDLocationListener {
 		@Override
 		public void onReceiveLocation(BDLocation location) {
 			
			if (location != null)
			{
				mLocation = location;
				// Concatenates city, district and street, skipping a null district or street. A null
				// city leaves loc unchanged.
				if (location.getCity() != null) {
					StringBuffer sb = new StringBuffer(128);
					sb.append(location.getCity());
					if (location.getDistrict() != null) {
						sb.append(location.getDistrict());
					}
					if (location.getStreet() != null) {
						sb.append(location.getStreet());
					}
					loc = sb.toString();
				}
				
				String city = location.getCity();
				SharePreferenceUtil sp = PushApplication.getInstance().getSpUtil();
				// City names shorter than two characters are treated as missing and replaced by
				// the placeholder tag.
				if (city != null && city.length() > 1) {
					sp.setDDCityTag(city);
				} else {
					sp.setDDCityTag("请选择城市");
				}
			}
			else
			{
				// With no fix, mLocation keeps whatever it held before (null on a first run) and
				// loc carries this failure text to locComplete.
				loc = "无法定位";
			}

			stopListener();
 		}

 		@Override
 		public void onReceivePoi(BDLocation arg0) { }
 	}
 	
}
