/*
 * Books a car ride for a customer record passed in the launching intent. First it asks the server
 * which use ways (301 or 201) and car types the city and activity allow, then shows only the
 * matching radio choices. The city and the pickup and drop-off addresses come back from
 * DDCityActivity and DDAddrActivity through onActivityResult. Each change of address, use way or
 * car type calls forecastCarFee, which posts a price request only after validData(false) passes.
 * Baidu location fills the rider's own coordinates in the background. onCallClick runs
 * validData(true), posts the order and, on success, opens CarWaitReplyActivity with the order ids
 * and trip data.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.didi.BaiduDDLocation;
import com.telreza.didi.DDAddrActivity;
import com.telreza.didi.DDAddrEntity;
import com.telreza.didi.DDCityActivity;
import com.telreza.didi.DDCityEntity;
import com.telreza.didi.IDDLoc;
import com.telreza.listadapter.CarLookEntity;

import java.util.LinkedHashMap;

/**
 * All three inner AsyncTasks read this activity's fields directly from their worker threads, so
 * those fields must be set before a task is executed.
 */
public class CarCallActivity extends Activity {
	private final static String TAG = CarCallActivity.class.getSimpleName();
	/* 尚无城市 */
	public static final String NO_CITY = "请选择城市";
	/* 百度地图定位 */
	public static LocationClient mLocationClient = null;
	public static BDLocationListener myListener = null;

	private String carActivityId;
	/**
	 * Taken from the intent entity and replaced when another city is picked; while it is empty,
	 * address selection and fee estimates are refused.
	 */
	private String carCityId;// 城市id
	private CarLookEntity entity;
	/**
	 * Filled only by address results in onActivityResult; CallCarAsyncTask reads the address and
	 * display name of both.
	 */
	private DDAddrEntity fAddrEntity, tAddrEntity;// 出发地的实体对象和目的地地实体类对象
	/**
	 * 0 (the default) means the user rides, 1 means a friend rides; it picks which phone number is
	 * sent and whether the typed number is checked.
	 */
	private int callCarType;// 本人，朋友入口
	private boolean isChannel;// 是否走渠道
	public boolean isCarBack;// 是否返程车
	private int sdk = Build.VERSION.SDK_INT;
	/* 出发地，目的地和方式 和车型 */
	private int selUseWay = -1;// 301:快车 201:专车
	private int selCarType = -1;// 100：舒适 200：豪华 400:商务 500:优选
	private static final int HH_TYPE = 200;
	private static final int SS_TYPE = 100;
	private static final int SW_TYPE = 400;
	private static final int YX_TYPE = 500;
	public static final int KC_TYPE = 301;
	public static final int ZC_TYPE = 201;
	/**
	 * Kept as strings and sent as-is; clearLocInfo resets all four to "" when the city changes,
	 * which makes validData fail until new addresses are chosen.
	 */
	private String flat, flng, tlat, tlng;// 出发地维度，经度；目的地维度，经度
	/**
	 * Null until the first location callback arrives, because locComplete is the only code that
	 * sets them.
	 */
	private String clat;
	private String clng;// 乘车人维度，经度
	private String orderId;// 做为手机订单id;
	private String carOrderId;// 叫车订单号
	/**
	 * Raw strings from findCarType; the code tests them with substring matches on the numeric
	 * codes, for example "301" inside useWay.
	 */
	String useWay, carType;
	/* 防止二次点击 */
	private TextView callCarTv;
	/**
	 * Created on the main thread when the activity is built, so the runnables posted to it run on
	 * the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData because initData writes into the views it finds, and
		// listeners are registered here before the car type response can arrive and call check().
		setContentView(R.layout.activity_car_call);
		initView();
		initData();
		initListener();
		// 字体统一
		FontManager.changeFonts(this);
	}

	/* 主内容区 */
	private TextView title;// 标题
	// 乘客信息
	ImageView carIv;
	TextView prePropertyNameTv;// 物业
	TextView cstInfoTv;// 乘车人姓名性别
	TextView cstPhoneTv;// 手机号码
	// 本人，朋友
	ImageView arrow1, arrow2, arrow3, arrow4;// 上下箭头
	View ccrView;// 叫车人信息
	private TextView selfTv;// 本人
	private TextView otherTv;// 朋友
	EditText cstPhoneEt;
	TextView cityTv;// 城市
	TextView congTv;// 从
	TextView daoTv;// 到
	// 专车快车、车型
	RadioGroup carTypeRg;// 车型
	RadioGroup useWayRg;// 用车方式
	private RadioButton swTypeRb, hhTypeRb, ssTypeRb, yxTypeRb;
	private RadioButton zcRb, kcRb;
	View arrowView;// 箭头区域
	private View topArrow1;
	private View topArrow2;
	TextView priceTv;// 预估价格

	void initView() {
		title = (TextView) findViewById(R.id.tv_main_title_bar);

		carIv = (ImageView) findViewById(R.id.iv_car);
		prePropertyNameTv = (TextView) findViewById(R.id.tv_item_prePropertyName);
		cstInfoTv = (TextView) findViewById(R.id.tv_cst_info);
		cstPhoneTv = (TextView) findViewById(R.id.tv_lb_cstTel);

		arrow1 = (ImageView) findViewById(R.id.iv_topArrow1);
		arrow2 = (ImageView) findViewById(R.id.iv_topArrow2);
		arrow3 = (ImageView) findViewById(R.id.iv_topArrow3);
		arrow4 = (ImageView) findViewById(R.id.iv_topArrow4);
		ccrView = findViewById(R.id.layout_ccr);
		selfTv = (TextView) findViewById(R.id.tv_self);
		otherTv = (TextView) findViewById(R.id.tv_other);
		cstPhoneEt = (EditText) findViewById(R.id.et_cstPhone);
		cityTv = (TextView) findViewById(R.id.tv_city);
		congTv = (TextView) findViewById(R.id.tv_cong);
		daoTv = (TextView) findViewById(R.id.tv_dao);

		carTypeRg = (RadioGroup) findViewById(R.id.rg_car_type);
		useWayRg = (RadioGroup) findViewById(R.id.rg_useWay);
		arrowView = findViewById(R.id.layout_arrow);
		priceTv = (TextView) findViewById(R.id.tv_price);

		kcRb = (RadioButton) findViewById(R.id.rb_kc);
		zcRb = (RadioButton) findViewById(R.id.rb_zc);
		ssTypeRb = (RadioButton) findViewById(R.id.rb_car_type_ss);
		hhTypeRb = (RadioButton) findViewById(R.id.rb_car_type_hh);
		swTypeRb = (RadioButton) findViewById(R.id.rb_car_type_sw);
		yxTypeRb = (RadioButton) findViewById(R.id.rb_car_type_yx);
		topArrow1 = findViewById(R.id.layout_arrow1);
		topArrow2 = findViewById(R.id.layout_arrow2);

		callCarTv = (TextView) findViewById(R.id.tv_callCar);
	}

	/* 初始化数据 */
	Resources resources;

	/**
	 * When the intent carries no entity, the city, activity id and customer fields stay null, and
	 * the car type request is still sent with those null ids.
	 */
	void initData() {
		this.resources = getResources();
		title.setText("叫车");
		Intent intent = getIntent();
		isChannel = intent.getBooleanExtra("isChannel", false);
		entity = (CarLookEntity) intent.getSerializableExtra("entity");
		if (entity != null) {
			carCityId = entity.carCityId;// 城市id
			carActivityId = entity.carActivityId;// 活动id
			isCarBack = entity.isCarBack;
			// With phoneRule 0 the friend phone field is prefilled with the customer phone, using
			// "" when that is empty; any other rule leaves it blank.
			cstPhoneEt.setText(entity.phoneRule == 0 ? VerificationUtil
					.emptyRtnStr(entity.cstPhone, "") : "");
			prePropertyNameTv.setText(entity.prePropertyName);
			cstInfoTv.setText(entity.cstName + "  " + entity.cstSex);
			cstPhoneTv.setText(entity.cstPhone);
			cityTv.setText(entity.carCityName);
			// Remembered so that setCityName can tell a real city change from picking the same
			// city again.
			initCityName = entity.carCityName;
		}
		// Car types load only when a network is up; otherwise the network settings prompt opens
		// and the radio groups keep their layout state until the activity is opened again.
		if (NetUtil.isNetConnected(this)) {
			GetCarTypeAsyncTask getCarTypeAsyncTask = new GetCarTypeAsyncTask(
					this);
			getCarTypeAsyncTask.execute();
		} else {
			NetUtil.setNetworkMethod(this);
		}
		// 获取经纬度之前GPS是否开启
		handler.postDelayed(new Runnable() {
			public void run() {
				// 查看手机GPS是否开启
				T.validGPS(CarCallActivity.this, title,
						"请打开GPS开关,以便于司机尽快接到你?");
				// 开始百度定位
				BaiduDDLocation<T> bdLoc = new BaiduDDLocation<T>(
						CarCallActivity.this, new IDDLoc<T>() {
							@Override
							public void locComplete(String BDLocType,
									BDLocation location) {
								clat = location.getLatitude() + "";
								clng = location.getLongitude() + "";
							}
						});
				myListener = bdLoc.myListener;
				mLocationClient = bdLoc.mLocationClient;
				bdLoc.Start();
			}
		}, 500);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	String initCityName;

	/* 设置城市名 */
	private void setCityName(DDCityEntity entity) {
		// TextUtils.equals treats two nulls as equal; picking the city already shown changes
		// nothing, while a different city resets both addresses, which belonged to the old city.
		if (!TextUtils.equals(initCityName, entity.name)) {
			cityTv.setText(entity.name);
			this.carCityId = entity.carCityId;
			initCityName = entity.name;
			clearLocInfo();
		}
	}

	private void clearLocInfo() {
		congTv.setText("");
		daoTv.setText("");

		flat = "";
		flng = "";
		tlat = "";
		tlng = "";
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/* 界面事件监听 */
	void initListener() {
		useWayRg.setOnCheckedChangeListener(onCheckedChangeListener);
		carTypeRg.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	/* 根据可用车型设置车型选项 */
	private void setCarTypeUI(String carType) {
		// Options are matched by substring: carType "100,400" shows the comfort and business
		// buttons and hides the luxury and preferred ones; an empty string hides the whole group.
		if (VerificationUtil.verificationIsEmptyStr(carType)) {
			carTypeRg.setVisibility(View.INVISIBLE);
		} else {
			carTypeRg.setVisibility(View.VISIBLE);
			if (carType.indexOf(SS_TYPE + "") != -1) {
				ssTypeRb.setVisibility(View.VISIBLE);
			} else {
				ssTypeRb.setVisibility(View.GONE);
			}
			if (carType.indexOf(HH_TYPE + "") != -1) {
				hhTypeRb.setVisibility(View.VISIBLE);
			} else {
				hhTypeRb.setVisibility(View.GONE);
			}
			if (carType.indexOf(SW_TYPE + "") != -1) {
				swTypeRb.setVisibility(View.VISIBLE);
			} else {
				swTypeRb.setVisibility(View.GONE);
			}
			if (carType.indexOf(YX_TYPE + "") != -1) {
				yxTypeRb.setVisibility(View.VISIBLE);
			} else {
				yxTypeRb.setVisibility(View.GONE);
			}
			// RadioGroup.check() does not fire onCheckedChanged when the id is already checked, so
			// if the first visible option is already selected, its car type and fee estimate are
			// applied here by hand. Otherwise the check() below triggers the listener, which does
			// the same work.
			View firstRb = carTypeRg.getChildAt(0);
			for (int i = 0; i < carTypeRg.getChildCount(); i++) {
				if (carTypeRg.getChildAt(i).getVisibility() == View.VISIBLE) {
					firstRb = carTypeRg.getChildAt(i);
					break;
				}
			}
			if (carTypeRg.getCheckedRadioButtonId() == firstRb.getId()) {
				setCarTypeChgUI(firstRb.getId());
				forecastCarFee();
			}
			carTypeRg.check(firstRb.getId());
		}
	}

	/* 用车方式事件改变 */
	private void setUseWayChgUI(boolean isSelKc) {
		// The express choice needs no car type: selCarType keeps its last value, and validData
		// requires a car type only for 201, so the estimate can run at once.
		if (isSelKc) {
			arrowView.setVisibility(View.GONE);// 箭头区域
			carTypeRg.setVisibility(View.GONE);// 车型区域
			callCarTv.setVisibility(View.VISIBLE);
			selUseWay = KC_TYPE;
			forecastCarFee();
		} else {
			arrowView.setVisibility(View.VISIBLE);// 箭头区域
			topArrow1.setVisibility(View.INVISIBLE);
			topArrow2.setVisibility(View.VISIBLE);
			carTypeRg.setVisibility(View.VISIBLE);
			selUseWay = CarCallActivity.ZC_TYPE;
			// The estimate for the private car choice is not run here; setCarTypeUI selects the
			// first available type, and that selection triggers it.
			setCarTypeUI(carType);
			// 默认会选中第一个
		}
	}

	/* 车类型事件改变 */
	private void setCarTypeChgUI(int checkedId) {
		// An id that matches no case leaves selCarType unchanged.
		switch (checkedId) {
		case R.id.rb_car_type_ss:
			selCarType = SS_TYPE;
			break;
		case R.id.rb_car_type_hh:
			selCarType = HH_TYPE;
			break;
		case R.id.rb_car_type_sw:
			selCarType = SW_TYPE;
			break;
		case R.id.rb_car_type_yx:
			selCarType = YX_TYPE;
			break;
		}
	}

	/**
	 * One listener serves both groups and tells them apart by group id, so a new RadioGroup needs
	 * its own case here.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {// 选择改变事件

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (group.getId()) {
			case R.id.rg_useWay:
				setUseWayChgUI(checkedId == R.id.rb_kc);
				break;
			case R.id.rg_car_type:
				setCarTypeChgUI(checkedId);
				forecastCarFee();// 预估车费
				break;
			}

		}

	};

	/* 本人，和叫车人回调 */
	public void onCallPeronClick(View v) {
		// Switches between the self and friend layouts: the friend layout shows the phone entry
		// view, and the text colors and rounded backgrounds are swapped.
		switch (v.getId()) {
		case R.id.tv_self:// 本人
			callCarType = 0;
			arrow1.setVisibility(View.VISIBLE);
			arrow2.setVisibility(View.GONE);
			ccrView.setVisibility(View.GONE);
			selfTv.setTextColor(resources.getColor(R.color.white));
			otherTv.setTextColor(resources
					.getColor(R.color.listitem_car_color_blue));
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable with the same drawable.
			if (sdk < 16) {
				selfTv.setBackgroundDrawable(resources
						.getDrawable(R.drawable.r3_c1));
				otherTv.setBackgroundDrawable(resources
						.getDrawable(R.drawable.r1_c5));
			} else {
				selfTv.setBackground(resources.getDrawable(R.drawable.r3_c1));
				otherTv.setBackground(resources.getDrawable(R.drawable.r1_c5));
			}
			break;
		case R.id.tv_other:// 叫车人
			callCarType = 1;
			arrow1.setVisibility(View.GONE);
			arrow2.setVisibility(View.VISIBLE);
			ccrView.setVisibility(View.VISIBLE);
			selfTv.setTextColor(resources.getColor(R.color.system_yellow));
			otherTv.setTextColor(resources.getColor(R.color.white));
			if (sdk < 16) {
				selfTv.setBackgroundDrawable(resources
						.getDrawable(R.drawable.r1_c1));
				otherTv.setBackgroundDrawable(resources
						.getDrawable(R.drawable.r3_c5));
			} else {
				selfTv.setBackground(resources.getDrawable(R.drawable.r1_c1));
				otherTv.setBackground(resources.getDrawable(R.drawable.r3_c5));
			}
			break;
		}
	}

	/**
	 * Changes only the arrow and the car type group's visibility; selection state and the estimate
	 * are handled by onCheckedChangeListener.
	 */
	public void onCarTypeClick(View v) {
		switch (v.getId()) {
		case R.id.rb_kc:
			arrow4.setVisibility(View.GONE);
			carTypeRg.setVisibility(View.INVISIBLE);

			break;
		case R.id.rb_zc:
			arrow4.setVisibility(View.VISIBLE);
			carTypeRg.setVisibility(View.VISIBLE);

			break;
		}
	}

	/* 叫车点击事件 */
	public void onCallClick(View v) {
		// 如果经纬度为空重新去取
		if (TextUtils.isEmpty(clat) || TextUtils.isEmpty(clng)) {
			// With delay 0 the runnable still waits until onCallClick has returned, so the order
			// task started below can read clat and clng before this new fix lands.
			handler.postDelayed(new Runnable() {
				public void run() {
					// 查看手机GPS是否开启
					T.validGPS(CarCallActivity.this, title,
							"请打开GPS开关,以便于司机尽快接到你?");
					// 开始百度定位
					BaiduDDLocation<T> bdLoc = new BaiduDDLocation<T>(
							CarCallActivity.this, new IDDLoc<T>() {
								@Override
								public void locComplete(String BDLocType,
										BDLocation location) {
									clat = location.getLatitude() + "";
									clng = location.getLongitude() + "";
								}
							});
					myListener = bdLoc.myListener;
					mLocationClient = bdLoc.mLocationClient;
					bdLoc.Start();
				}
			}, 0);
		}
		if (validData(true)) {
			// This blocks a second tap while the order is in flight. CallCarAsyncTask re-enables
			// callCarTv once the response arrives.
			v.setClickable(false);
			CallCarAsyncTask callCarAsyncTask = new CallCarAsyncTask(this);
			callCarAsyncTask.execute();
		}
	}

	/* 左上角 */
	public void onLeftButton(View v) {
		this.finish();
	}

	private boolean doLoad = false;

	/* 选择城市 */
	public void onCityClick(View view) {
		// City and address screens share request code 1001; onActivityResult tells them apart by
		// result code, 1003 for a city and 1002 for an address.
		doLoad = true;
		Intent intent = new Intent(CarCallActivity.this, DDCityActivity.class);
		startActivityForResult(intent, 1001);
	}

	// 选择出发地或目的地地址
	public void onAddrClick(View v) {
		// The address screen is given the current city name, so a city must be chosen first.
		if (VerificationUtil.verificationIsEmptyStr(carCityId)) {
			T.showLong(this, "请先选择城市");
		} else {
			Intent intent = new Intent(this, DDAddrActivity.class);
			switch (v.getId()) {
			case R.id.layout_cong:
				// pageSource is passed to the address screen and read back in onActivityResult to
				// decide whether the result is the pickup or the drop-off.
				intent.putExtra("pageSource", 0);// 出发地
				break;
			case R.id.layout_dao:
				intent.putExtra("pageSource", 1);// 目的地
				break;
			}
			intent.putExtra("carCityName", cityTv.getText().toString());
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, for example when the picker is closed without a choice, is
		// ignored and the current selections stay.
		if (requestCode == 1001 && resultCode == 1002) {// 地址回调
			int pageSource = data.getIntExtra("pageSource", 0);
			if (pageSource == 0) {
				fAddrEntity = (DDAddrEntity) data.getSerializableExtra("entity");
				congTv.setText(fAddrEntity.displayName);
				flat = fAddrEntity.lat;
				flng = fAddrEntity.lng;
				// An estimate is tried after each address, but validData lets it reach the server
				// only once both ends have coordinates.
				forecastCarFee();
			} else {
				tAddrEntity = (DDAddrEntity) data.getSerializableExtra("entity");
				daoTv.setText(tAddrEntity.displayName);
				tlat = tAddrEntity.lat;
				tlng = tAddrEntity.lng;
				forecastCarFee();
			}
		} else if (requestCode == 1001 && resultCode == 1003) {// 城市回调
			DDCityEntity entity = (DDCityEntity) data.getSerializableExtra("entity");
			setCityName(entity);
		}
	}

	/* 获取车类型 */
	private class GetCarTypeAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetCarTypeAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("车型数据加载中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			if (!NetUtil.isNetConnected(mContext)) {
				// A missing network is reported as a FAIL response, so onPostExecute shows its
				// message like a server error.
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}
			ResponseData ret = null;
			RequestData input = new RequestData();
			input.setModule("callcar");
			input.setMethodName("findCarType");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

			parameterMap.put("carActivityId", carActivityId);
			parameterMap.put("carCityId", carCityId);
			input.setParameterMap(parameterMap);
			try {
				// Any exception is logged and swallowed, which leaves ret null; onPostExecute
				// treats null as a failed connection.
				ret = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, input);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return ret;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (result == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (!result.isSuccess()) {
				L.e(TAG, result.getFMessage());
				T.showLong(mContext, result.getFMessage());
			} else {
				// Both values are stored in fields before the UI update because setUseWayChgUI
				// later passes carType to setCarTypeUI.
				useWay = (String) result.getValueInResult("useWay");
				carType = (String) result.getValueInResult("carType");
				setUseWayAndTypeUI();
			}
		}
	}

	/* 设置专车快车类型UI提示 */
	private void setUseWayAndTypeUI() {
		if (VerificationUtil.verificationIsEmptyStr(useWay)) {
			useWayRg.setVisibility(View.GONE);
			arrowView.setVisibility(View.GONE);// 箭头区域
			carTypeRg.setVisibility(View.GONE);// 车类区域
			callCarTv.setVisibility(View.GONE);
			selUseWay = -1;
			selCarType = -1;
		} else {
			if (useWay.indexOf(ZC_TYPE + "") != -1
					&& useWay.indexOf(KC_TYPE + "") != -1) {
				useWayRg.setVisibility(View.VISIBLE);
				kcRb.setVisibility(View.VISIBLE);
				zcRb.setVisibility(View.VISIBLE);

				// check() fires onCheckedChangeListener, which runs setUseWayChgUI and so the
				// first estimate.
				useWayRg.check(kcRb.getId());// 默认选快车
			} else if (useWay.indexOf(KC_TYPE + "") != -1) {// 快车
				zcRb.setVisibility(View.GONE);
				arrowView.setVisibility(View.GONE);// 箭头区域
				carTypeRg.setVisibility(View.GONE);// 车类区域
				useWayRg.check(kcRb.getId());
			} else if (useWay.indexOf(ZC_TYPE + "") != -1) {// 专车
				kcRb.setVisibility(View.GONE);
				arrowView.setVisibility(View.VISIBLE);// 箭头区域
				topArrow1.setVisibility(View.GONE);
				topArrow2.setVisibility(View.VISIBLE);
				carTypeRg.setVisibility(View.VISIBLE);// 车类区域
				useWayRg.check(zcRb.getId());
			}
		}
	}

	/********************* 下订单 ************************/
	private class CallCarAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public CallCarAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("叫车中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}
			ResponseData ret = null;
			RequestData input = new RequestData();
			input.setModule("callcar");
			input.setMethodName("insertCarOrder");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// Reads entity and both address entities directly, so this request needs the intent
			// entity and both address results to be present.
			parameterMap.put("distribRecordId", entity.distribRecordId);
			parameterMap.put("carActivityId", carActivityId);
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			// Booleans are sent as "1" or "0" strings.
			parameterMap.put("isChannel", isChannel ? "1" : "0");
			parameterMap.put("getOnAddress", fAddrEntity.address);
			parameterMap.put("getOffAddress", tAddrEntity.address);
			parameterMap.put("useWay", selUseWay + "");
			parameterMap.put("carType", selCarType + "");
			parameterMap.put("start_name", fAddrEntity.displayName);
			parameterMap.put("end_name", tAddrEntity.displayName);
			// For the user the stored account phone is sent; for a friend the typed number is
			// sent, which validData has already checked to be 11 characters.
			parameterMap.put(
					"phone",
					callCarType == 0 ? PushApplication.getInstance()
							.getSpUtil().getUserPhone() : cstPhoneEt.getText()
							.toString());
			parameterMap.put("carCityId", carCityId);// 城市id
			parameterMap.put("flat", flat);
			parameterMap.put("flng", flng);
			parameterMap.put("tlat", tlat);
			parameterMap.put("tlng", tlng);
			parameterMap.put("clat", clat);
			parameterMap.put("clng", clng);
			parameterMap.put("isCarBack", isCarBack ? "1" : "0");
			// Client time in milliseconds since the epoch, as a string.
			parameterMap.put("app_time", System.currentTimeMillis() + "");
			parameterMap.put("lookType", callCarType + "");
			input.setParameterMap(parameterMap);
			try {
				ret = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, input);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return ret;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (result == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
				// The call view is made clickable again on each failure path so the user can
				// retry.
				callCarTv.setClickable(true);
			} else if (!result.isSuccess()) {
				L.e(TAG, result.getFMessage());
				T.showLong(mContext, result.getFMessage());
				callCarTv.setClickable(true);
			} else {
				// Both ids come from the response and are passed on, with the selections and
				// coordinates, to the waiting screen.
				orderId = (String) result.getValueInResult("orderId");
				carOrderId = (String) result.getValueInResult("carOrderId");
				Intent intent = new Intent(CarCallActivity.this,
						CarWaitReplyActivity.class);
				intent.putExtra("entity", entity);
				intent.putExtra("pageSource", 0);
				intent.putExtra("orderId", orderId);
				intent.putExtra("carOrderId", carOrderId);
				intent.putExtra("cong", congTv.getText().toString());// 出发地
				intent.putExtra("dao", daoTv.getText().toString());// 目的地
				intent.putExtra("useWay", selUseWay);// 301:快车 201:专车
				intent.putExtra("carType", selCarType);// 100：舒适 200：豪华
														// 400:商务 500:优选
				intent.putExtra("carActivityId", carActivityId);
				intent.putExtra("carCityId", carCityId);
				intent.putExtra("flat", flat);
				intent.putExtra("flng", flng);
				intent.putExtra("tlat", tlat);
				intent.putExtra("tlng", tlng);
				CarCallActivity.this.startActivity(intent);
				callCarTv.setClickable(true);
			}
		}
	}

	/* 预估车费 */
	private class GetCarFeeAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetCarFeeAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("预估车费中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}
			ResponseData ret = null;
			RequestData input = new RequestData();
			input.setModule("callcar");
			input.setMethodName("findEstimatePrice");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("carCityId", carCityId);// 城市id
			parameterMap.put("flat", flat);
			parameterMap.put("flng", flng);
			parameterMap.put("tlat", tlat);
			parameterMap.put("tlng", tlng);
			parameterMap.put("useWay", selUseWay + "");
			parameterMap.put("carType", selCarType + "");
			input.setParameterMap(parameterMap);
			try {
				ret = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, input);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return ret;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (result == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (!result.isSuccess()) {
				L.e(TAG, result.getFMessage());
				T.showLong(mContext, result.getFMessage());
			} else {
				// The price is turned into a string by concatenation, so a numeric value from the
				// response is shown as text, with "0" as the fallback for an empty value.
				priceTv.setText(VerificationUtil.emptyRtnStr(
						"" + result.getValueInResult("price"), "0"));
			}
		}
	}

	/* 验证数据是否全是 */
	private boolean validData(boolean validCallCar) {// 是不是叫车
		boolean ret = true;
		if (VerificationUtil.verificationIsEmptyStr(carCityId)) {
			ret = false;
			L.i("无滴滴城市Id，无法预估车费");
		} else if (VerificationUtil.verificationIsEmptyStr(flat)
				|| VerificationUtil.verificationIsEmptyStr(flng)) {
			ret = false;
			L.i("出发地经纬度信息不全，无法预估车费");
			if (validCallCar) {
				T.showLong(this, "起终点数据不完整");
			}
		} else if (VerificationUtil.verificationIsEmptyStr(tlat)
				|| VerificationUtil.verificationIsEmptyStr(tlng)) {
			ret = false;
			L.i("目的地经纬度信息不全，无法预估车费");
			if (validCallCar) {
				T.showLong(this, "起终点数据不完整");
			}
		} else if (selUseWay == -1) {
			ret = false;
			L.i("未选中用车方式，无法预估车费");
		} else if (selUseWay == CarCallActivity.ZC_TYPE && selCarType == -1) {
			ret = false;
			L.i("专车未选中车型，无法预估车费");
		} else if (callCarType == 1 && validCallCar) {
			if (VerificationUtil.verificationIsEmptyStr(cstPhoneEt.getText()
					.toString())) {
				ret = false;
				T.showLong(this, "乘车人手机号不能为空");
			} else if (cstPhoneEt.getText().toString().length() != 11) {
				ret = false;
				T.showLong(this, "乘车人手机号位数不正确");
			}
		}
		return ret;
	}

	/* 预估车费 */
	private void forecastCarFee() {
		// When the data is incomplete the price shows "0" and no request is sent.
		if (!validData(false)) {
			priceTv.setText("0");
		} else {
			GetCarFeeAsyncTask getCarFeeAsyncTask = new GetCarFeeAsyncTask(this);
			getCarFeeAsyncTask.execute();
		}
	}
}
