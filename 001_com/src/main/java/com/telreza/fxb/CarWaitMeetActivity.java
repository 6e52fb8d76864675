/*
 * Shows the assigned driver while a ride order waits for pickup, and leaves the screen once the
 * trip starts or the order is cancelled. onCreate binds the views. initData then fills them from a
 * CarOrderInfoEntity passed in the Intent (pageSource 0) or fetches the driver with
 * GetDriverAsyncTask (pageSource 1). In both cases a Handler runnable polls order status through
 * UpdateStatusAsyncTask every TIME milliseconds until hasReply is set. A status of 500 opens
 * CarRunningActivity, and a confirmed cancel posts carOrderCancel and finishes. All three tasks
 * post a callcar request to HttpUtils.SERVER_PATH and report null or failed responses with a
 * toast.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.CarOrderInfoEntity;
import com.img.task.PicUtil;
import com.view.CircleImageViewB;

import java.util.LinkedHashMap;

/**
 * 等待接驾页面
 * 
 */
public class CarWaitMeetActivity extends Activity {

	private static final String TAG = CarWaitMeetActivity.class.getSimpleName();
	private TextView title;
	private LayoutInflater inflater;
	private double[] gpsValues;
	/** 快车 */
	public static final int KC_TYPE = 301;
	/** 专车 */
	public static final int ZC_TYPE = 201;

	/** 舒适型 */
	private static final int SS_TYPE = 100;
	/** 豪华型 */
	private static final int HH_TYPE = 200;
	/** 商务型 */
	private static final int SW_TYPE = 400;
	/** 优选型 */
	private static final int YX_TYPE = 500;

	/**
	 * Poll interval in milliseconds. The runnable reposts itself with this delay, so 10000 gives
	 * one status request about every 10 s after the first one at 100 ms.
	 */
	private int TIME = 10000;

	/**
	 * Set once the order leaves the waiting state, either by a successful cancel or by status 500.
	 * The runnable checks it before each request and stops rescheduling once it is true. Both the
	 * Handler callbacks and onPostExecute run on the main thread, so reads and writes do not
	 * overlap.
	 */
	private boolean hasReply;

	// 初始数据
	String orderId;
	String carOrderId;
	String carRecordId;
	int useWay;
	int carType;
	private String cxStr;

	// view
	ImageButton imgLeftBtn;
	CircleImageViewB driverIv;
	TextView driverNameTv;
	TextView cpTv;
	TextView cxhTv;
	TextView cxTv;
	TextView distanceTv;
	TextView danNumTv;
	TextView phoneTv;
	RatingBar ratingBar;

	/**
	 * Holds the most recent confirm popup so its buttons can dismiss it. Each call to
	 * showCarTipPPw replaces it with a new window.
	 */
	PopupWindow carPw;

	CarOrderInfoEntity carOrderInfoEntity;
	Resources resources;
	private int pageSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_wait_meet);
		initView();
		initData();
		FontManager.changeFonts(this);
	}

	void initView() {
		inflater = LayoutInflater.from(this);

		imgLeftBtn = (ImageButton) findViewById(R.id.imageBtn_left);
		title = (TextView) findViewById(R.id.tv_main_title_bar);
		driverIv = (CircleImageViewB) findViewById(R.id.iv_driver);
		driverNameTv = (TextView) findViewById(R.id.tv_driverName);
		cpTv = (TextView) findViewById(R.id.tv_cp);
		cxhTv = (TextView) findViewById(R.id.tv_cxh);
		cxTv = (TextView) findViewById(R.id.tv_cx);
		distanceTv = (TextView) findViewById(R.id.tv_distance);
		danNumTv = (TextView) findViewById(R.id.tv_danNum);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		ratingBar = (RatingBar) findViewById(R.id.rb_score);

		imgLeftBtn.setVisibility(View.GONE);
	}

	void initData() {
		title.setText("等待接驾");

		resources = getResources();

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		carOrderId = intent.getStringExtra("carOrderId");
		useWay = intent.getIntExtra("useWay", 0);
		carType = intent.getIntExtra("carType", 0);
		carOrderInfoEntity = (CarOrderInfoEntity) intent.getSerializableExtra("carOrderInfoEntity");
		pageSource = intent.getIntExtra("pageSource", 0);
		// pageSource selects where the driver data comes from. 0 uses the entity already in the
		// Intent and derives the car label locally, and 1 asks the server. Any other value leaves
		// the views empty, though polling still starts below.
		if (pageSource == 0) {
			// The label depends on useWay first, then on carType for ZC_TYPE. For example, useWay
			// 201 with carType 400 gives 商务型. An unmatched useWay or carType leaves cxStr null.
			// cxStr is computed only on this path, so on pageSource 1 the value later passed to
			// CarRunningActivity is null.
			if (useWay == KC_TYPE) {
				cxStr = "快车";
			} else if (useWay == ZC_TYPE) {
				switch (carType) {
				case SS_TYPE:
					cxStr = "舒适型";
					break;
				case HH_TYPE:
					cxStr = "豪华型";
					break;
				case SW_TYPE:
					cxStr = "商务型";
					break;
				case YX_TYPE:
					cxStr = "优选型";
					break;

				default:
					break;
				}
			}

			setInfo(carOrderInfoEntity);
		} else if (pageSource == 1) {
			GetDriverAsyncTask task = new GetDriverAsyncTask(this);
			task.execute();
		}

		// Starts the status poll shortly after setup. From then on the runnable reschedules
		// itself, and onDestroy removes it so it cannot fire after the Activity is gone.
		handler.postDelayed(runnable, 100);

	}

	/**
	 * 填充司机信息
	 * 
	 * @param carOrderInfoEntity
	 */
	private void setInfo(CarOrderInfoEntity carOrderInfoEntity) {
		// A null entity, for example when the Intent lacked the carOrderInfoEntity extra, leaves
		// every view unchanged.
		if (carOrderInfoEntity != null) {
			driverNameTv.setText(carOrderInfoEntity.driverName);
			cpTv.setText(carOrderInfoEntity.driverCard);
			cxhTv.setText(carOrderInfoEntity.driverCarType);
			danNumTv.setText("" + carOrderInfoEntity.driverNum);
			ratingBar.setRating((float) carOrderInfoEntity.driverLevel);
			phoneTv.setText(carOrderInfoEntity.driverPhone);
			distanceTv.setText("" + carOrderInfoEntity.distance);
			// pageSource 0 shows the label derived in initData. Otherwise the carType text from
			// the entity is shown as is.
			cxTv.setText(pageSource == 0 ? cxStr : carOrderInfoEntity.carType);
			// Falls back to the empty_pic drawable when PicUtil yields no drawable for driverIcon.
			BitmapDrawable bd = PicUtil.getcontentPic(carOrderInfoEntity.driverIcon);
			if (bd != null) {
				driverIv.setImageBitmap(bd.getBitmap());
			} else {
				driverIv.setImageDrawable(resources.getDrawable(R.drawable.empty_pic));
			}
		}
	}

	/**
	 * Left empty so the back key cannot leave the waiting screen. The user leaves only by a
	 * successful cancel or when the trip starts.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * Cancel asks for confirmation first. Only the popup's OK button sends the cancel request.
	 */
	public void onCallCancelClick(View v) {
		showCarTipPPw(v, "确定要取消此次用车吗？");
	}

	/**
	 * 弹出用车提示dialog
	 * 
	 * @param parent
	 */
	public void showCarTipPPw(View parent, String tip) {

		View dialogView = inflater.inflate(R.layout.ppw_car2, null, false);
		TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
		carTipTv.setText(tip);
		// The popup is full-screen and focusable, so it takes touches and key events until one of
		// its buttons dismisses it.
		carPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		carPw.setFocusable(true);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);

		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭popoupwindow
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}

				// The popup is dismissed before the request so it does not stay over the progress
				// dialog. A failed cancel leaves the Activity open with a toast, and polling goes
				// on.
				CallCarCancelAsyncTask task = new CallCarCancelAsyncTask(CarWaitMeetActivity.this);
				task.execute();

			}
		});

		// 取消按钮
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭popoupwindow
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});

		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 拨打司机电话
	 * 
	 * @param v
	 */
	public void onPhoneClick(View v) {
		String phoneStr = phoneTv.getText().toString();
		// Only a non-empty string of exactly 11 characters passes; a 10-digit text, for example,
		// is rejected with a toast. A passing value becomes a tel: URI for ACTION_DIAL, which
		// opens the dialer with the number filled in rather than placing the call.
		if (VerificationUtil.verificationIsEmptyStr(phoneStr) || phoneStr.length() != 11) {
			T.showLong(this, "电话号码信息错误");
		} else {
			String phonetoStr = "tel:" + phoneStr;
			Uri uri = Uri.parse(phonetoStr);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		}
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Once hasReply is true, no task is started and the runnable is not reposted, which
			// ends the loop. Each run starts a fresh task without waiting for the previous one,
			// then schedules itself again TIME ms later.
			if (!hasReply) {
				try {
					UpdateStatusAsyncTask task = new UpdateStatusAsyncTask(CarWaitMeetActivity.this);
					task.execute();

					handler.postDelayed(this, TIME);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 
	 * 异步获取司机信息
	 * 
	 */
	private class GetDriverAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetDriverAsyncTask(Context context) {
			this.mContext = context;
			this.mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			// 设置进度条风格，风格为圆形，旋转的
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 提示消息
			mDlg.setMessage("信息获取中...");
			mDlg.setIndeterminate(false);
			// 让ProgressDialog显示
			mDlg.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData responseData = null;
			// With no network, a FAIL response is built locally so onPostExecute shows its
			// message. An exception from the post is only logged and leaves null, which is
			// reported as a server connection failure. The other two tasks follow the same
			// pattern.
			if (!NetUtil.isNetConnected(mContext)) {
				responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				// 组装
				RequestData requestData = new RequestData();
				requestData.setModule("callcar");
				requestData.setMethodName("updateCarOrderStatus");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("orderId", orderId);
				parameterMap.put("carOrderId", carOrderId);
				parameterMap.put("status", "" + 400);

				requestData.setParameterMap(parameterMap);

				// 发送http请求
				try {
					responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			// 关闭ProgressDialog
			if (mDlg.isShowing()) {
				mDlg.dismiss();

			}
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!responseData.isSuccess()) {
					L.e(TAG, responseData.getFMessage());
					T.showLong(mContext, responseData.getFMessage());
				} else {

					// The status is read from the result map. Only 400 and 410 lead to the
					// response being converted and shown; other statuses leave the views as they
					// are.
					int curStatus = Integer.parseInt("" + responseData.getValueInResult("status"));

					if (curStatus == 400 || curStatus == 410) {
						CarOrderInfoEntity carOrderInfoEntity = CWebData.convertResponseData2CarOrderInfoEntity(responseData);
						setInfo(carOrderInfoEntity);
					}
				}
			}
		}
	}

	/**
	 * 
	 * 异步取消叫车
	 * 
	 */
	private class CallCarCancelAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public CallCarCancelAsyncTask(Context context) {
			this.mContext = context;
			this.mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			// 设置进度条风格，风格为圆形，旋转的
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 提示消息
			mDlg.setMessage("叫车取消中...");
			mDlg.setIndeterminate(false);
			// 让ProgressDialog显示
			mDlg.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData responseData = null;
			if (!NetUtil.isNetConnected(mContext)) {
				responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				// 组装
				RequestData requestData = new RequestData();
				requestData.setModule("callcar");
				requestData.setMethodName("carOrderCancel");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("orderId", orderId);
				parameterMap.put("carOrderId", carOrderId);

				requestData.setParameterMap(parameterMap);

				// 发送http请求
				try {
					responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			// 关闭ProgressDialog
			if (mDlg.isShowing()) {
				mDlg.dismiss();

			}
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!responseData.isSuccess()) {
					L.e(TAG, responseData.getFMessage());
					T.showLong(mContext, responseData.getFMessage());
				} else {
					hasReply = true;
					CarWaitMeetActivity.this.finish();
				}
			}
		}
	}

	/**
	 * 
	 * 异步获取orderId查询订单状态API
	 * 
	 */
	private class UpdateStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public UpdateStatusAsyncTask(Context context) {
			this.mContext = context;
			this.mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			// 设置进度条风格，风格为圆形，旋转的
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setIndeterminate(false);

		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData responseData = null;
			if (!NetUtil.isNetConnected(mContext)) {
				responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				// 组装
				RequestData requestData = new RequestData();
				requestData.setModule("callcar");
				requestData.setMethodName("updateCarOrderStatus");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("orderId", orderId);
				parameterMap.put("carOrderId", carOrderId);
				parameterMap.put("status", "" + 400);
				

				requestData.setParameterMap(parameterMap);

				// 发送http请求
				try {
					responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			// 关闭ProgressDialog
			if (mDlg.isShowing()) {
				mDlg.dismiss();

			}
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!responseData.isSuccess()) {
					L.e(TAG, responseData.getFMessage());
					T.showLong(mContext, responseData.getFMessage());
				} else {
					int curStatus = Integer.parseInt("" + responseData.getValueInResult("status"));

					// 500 is the only status that moves on. hasReply stops the poll,
					// CarRunningActivity gets orderId, carOrderId and cxStr, and this screen
					// finishes. Any other status waits for the next poll.
					if (curStatus == 500) {
						hasReply = true;
						Intent intent = new Intent(CarWaitMeetActivity.this, CarRunningActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("carOrderId", carOrderId);
						intent.putExtra("cxStr", cxStr);
						startActivity(intent);
						CarWaitMeetActivity.this.finish();
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the poll chain. A task already running is not
		// cancelled and still reaches its onPostExecute.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
