/*
 * Shows a waiting screen after a car has been requested, and leaves it once the order is settled.
 * On creation it starts two Handler loops: one turns a ring of images every second, and one polls
 * the server for the order status every ten seconds. A ten-minute CountDownTimer shows the elapsed
 * time. The shared flag hasReply stops both loops. It is set when the timer runs out (opens
 * CarRecallActivity), when a confirmed cancel succeeds (closes the screen), or when a poll reports
 * status 400 or 500 (opens CarWaitMeetActivity or CarRunningActivity). Order details come from the
 * launching Intent, or from a server fetch when pageSource is non-zero.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.telreza.listadapter.CarLookEntity;
import com.telreza.listadapter.CarOrderEntity;
import com.telreza.listadapter.CarOrderInfoEntity;

import java.util.LinkedHashMap;

public class CarWaitReplyActivity extends Activity {
	/**
	 * Both are read from the Intent only when pageSource is 0. Otherwise they stay 0, so the
	 * status-500 car label stays empty and CarWaitMeetActivity receives 0 for both.
	 */
	int carType, useWay;
	private LayoutInflater inflater;
	ImageButton imgLeftBtn;
	private TextView title;
	TextView congTv, daoTv, 
	prePropertyNameTv, cstInfoTv, cstPhoneTv, callNumTv, 
	callTypeTv, callTimeTv;
	/**
	 * Customer and property details from the Intent. They are shown here and passed on unchanged
	 * to the next screen.
	 */
	private CarLookEntity entity;
	ImageView carIv;
	/**
	 * Wait limit of 600,000 ms (ten minutes). onTick also uses it to turn remaining time into
	 * elapsed time.
	 */
	private long totalCallTime = 10 * 60 * 1000;
	CarCallCount callCount;
	
	private static final String TAG = CarWaitReplyActivity.class.getSimpleName();
	/**
	 * Car-class codes, compared with carType only when building the label sent to
	 * CarRunningActivity.
	 */
	private static final int SW_TYPE = 400;
	private static final int YX_TYPE = 500;
	private static final int SS_TYPE = 100;
	private static final int HH_TYPE = 200;
	/**
	 * useWay codes: KC_TYPE selects the fast-car label text, and ZC_TYPE falls through to the
	 * car-class switch.
	 */
	public static final int KC_TYPE = 301;
	public static final int ZC_TYPE = 201;
	
	/**
	 * Once true, it ends the wait. The animation and poll loops stop rescheduling, and
	 * GetCarInfoAsyncTask no longer starts the countdown. It is never reset.
	 */
	private boolean hasReply;
	
	/**
	 * Holds the most recent confirmation popup so either of its buttons can dismiss it. A new
	 * popup replaces it on each cancel tap.
	 */
	private PopupWindow carPw = null;
	
	/**
	 * Both ids are sent with the cancel and status requests and passed to every following screen.
	 */
	String orderId, carOrderId;
	private String carActivityId, carCityId;
	
	/**
	 * Start and end coordinates taken straight from the Intent. They are only passed on to
	 * CarRecallActivity.
	 */
	private String flat, flng, tlat, tlng;
	
	/**
	 * Poll interval in milliseconds (10 s) between status requests.
	 */
	private int TIME = 10*1000;
	
	Resources resources;
	
	/**
	 * Both stay null until filled. carOrderEntity is set only by GetCarInfoAsyncTask, and
	 * carOrderInfoEntity only by a poll that returns status 300. Both are passed to
	 * CarRecallActivity on timeout.
	 */
	CarOrderEntity carOrderEntity;
	CarOrderInfoEntity carOrderInfoEntity;
	
	/**
	 * 0 means the order details arrived in the Intent. Any other value makes initData fetch them
	 * from the server.
	 */
	int pageSource = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData writes into the views it looks up.
		setContentView(R.layout.activity_car_wait_reply);
		initView();
		initData();
		FontManager.changeFonts(this);
	}
	
	void initView() {
		inflater = LayoutInflater.from(this);
		imgLeftBtn = (ImageButton) findViewById(R.id.imageBtn_left);
		title = (TextView) findViewById(R.id.tv_main_title_bar);
		carIv = (ImageView) findViewById(R.id.iv_car);
		
		prePropertyNameTv = (TextView) findViewById(R.id.tv_item_prePropertyName);
		cstInfoTv = (TextView) findViewById(R.id.tv_cst_info);
		cstPhoneTv = (TextView) findViewById(R.id.tv_cstTel);
		congTv = (TextView) findViewById(R.id.tv_start_position);
		daoTv = (TextView) findViewById(R.id.tv_end_position);
		// The back button is hidden and onBackPressed is empty, so the user can leave only by
		// cancelling.
		imgLeftBtn.setVisibility(View.GONE);
		
		callNumTv = (TextView) findViewById(R.id.tv_callNum);
		callTypeTv = (TextView) findViewById(R.id.tv_callType);
		callTimeTv = (TextView) findViewById(R.id.tv_callTime);
		image = (ImageView) findViewById(R.id.image);
		leftIv1 = (ImageView) findViewById(R.id.image_left1);
		leftIv2 = (ImageView) findViewById(R.id.image_left2);
		rightIv1 = (ImageView) findViewById(R.id.image_right1);
		rightIv2 = (ImageView) findViewById(R.id.image_right2);
		// Starts the one-second ring animation right away, on both pageSource paths.
		animHandler.postDelayed(animRunnable, 100);
	}
	
	void initData() {
		resources = getResources();
		title.setText("等待司机应答");
		Intent it = getIntent();
		entity = (CarLookEntity) it.getSerializableExtra("entity");
		pageSource = it.getIntExtra("pageSource", 0);
		orderId = it.getStringExtra("orderId");
		carOrderId = it.getStringExtra("carOrderId");
		carActivityId = it.getStringExtra("carActivityId");
		carCityId = it.getStringExtra("carCityId");
		flat = it.getStringExtra("flat");
		flng = it.getStringExtra("flng");
		tlat = it.getStringExtra("tlat");
		tlng = it.getStringExtra("tlng");
		// Status polling starts on both paths, before any order details are shown.
		handler.postDelayed(runnable, 100);
		if(pageSource==0) {
				useWay = it.getIntExtra("useWay", 0);
				carType = it.getIntExtra("carType", 0);
				entity = (CarLookEntity) it.getSerializableExtra("entity");
				congTv.setText(it.getStringExtra("cong"));
				daoTv.setText(it.getStringExtra("dao"));
				if(entity != null) {
					prePropertyNameTv.setText(entity.prePropertyName);
					cstInfoTv.setText(entity.cstName + "  " + entity.cstSex);
					cstPhoneTv.setText(entity.cstPhone);
				}
				// Only KC_TYPE gets the fast-car text. Every other useWay value, including the
				// default 0, shows the premium-car text.
				callTypeTv.setText(useWay == KC_TYPE ? "已通知快车\n(辆)" : "已通知专车\n(辆)");
				// Only this path starts the countdown immediately; the other path starts it after
				// GetCarInfoAsyncTask completes.
				callCount = new CarCallCount(totalCallTime, 1000);
				callCount.start();
		}else {
			// Details come from the server instead. The labels and the countdown are filled in
			// when this task finishes.
			GetCarInfoAsyncTask mTask = new GetCarInfoAsyncTask(this);
			mTask.execute();
		}
		
	}
	
	/**
	 * Empty on purpose in effect: the back key does nothing, so the wait ends only through cancel,
	 * timeout or a reported status change.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/********
	 * 取消叫车 
	 */
	public void onCallCancelClick(View v) {
		// Only asks for confirmation. The cancel request is sent from the popup's button.
		showCarTipPPw(v, "确定要取消此次用车吗？");
		
	}
	
	public void showCarTipPPw(View v, String message) {
		View carView = inflater.inflate(R.layout.ppw_car2, null, false);
		TextView carTipTv = (TextView) carView.findViewById(R.id.tv_car_tip);
		carTipTv.setText(message);
		// Full-screen, focusable popup, so it blocks the screen behind it until one of its buttons
		// is tapped.
		carPw = new PopupWindow(carView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		carPw.setFocusable(true);
		// The button with the _ok id, held in cancelBtn, sends the cancellation. The one with the
		// _cancel id, held in sureBtn, only closes the popup.
		Button cancelBtn = (Button) carView.findViewById(R.id.btn_zc_auth1_dialog_ok);
		Button sureBtn = (Button) carView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
				// The popup closes before the request is sent. The screen itself closes only if
				// the server reports success.
				CallCarCancelAsyncTask mTask = new CallCarCancelAsyncTask(CarWaitReplyActivity.this);
				mTask.execute();
			}
		});
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});
		carPw.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Counts down totalCallTime in one-second ticks, showing elapsed time. When it expires it
	 * hands the order to the recall screen.
	 */
	class CarCallCount extends CountDownTimer {

		public CarCallCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Setting the flag first stops the animation and poll loops from rescheduling after
			// this screen is gone.
			hasReply = true;
			try {
				if(callCount != null) {
					callCount.cancel();
				}
			} catch (Exception e) {
			}
			// Passes on every identifier and detail gathered so far, including either entity that
			// is still null, so the recall screen can place the order again.
			Intent it = new Intent(CarWaitReplyActivity.this, CarRecallActivity.class);
			it.putExtra("entity", entity);
			it.putExtra("cong", congTv.getText().toString());
			it.putExtra("dao", daoTv.getText().toString());
			it.putExtra("carActivityId", carActivityId);
			it.putExtra("carCityId", carCityId);
			it.putExtra("orderId", orderId);
			it.putExtra("carOrderId", carOrderId);
			it.putExtra("flat", flat);
			it.putExtra("flng", flng);
			it.putExtra("tlat", tlat);
			it.putExtra("tlng", tlng);
			it.putExtra("carOrderEntity", carOrderEntity);
			it.putExtra("carOrderInfoEntity", carOrderInfoEntity);
			it.putExtra("pageSource", pageSource);
			startActivity(it);
			CarWaitReplyActivity.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed seconds. For example, 535,000 ms left gives (600000 - 535000) / 1000 = 65.
			int nVal = (int)((totalCallTime - millisUntilFinished) / 1000);
			// Up to and including 60 only seconds are shown, so 60 appears as "60秒" and 61 as
			// "1分01秒".
			if(nVal <= 60) {
				callTimeTv.setText(nVal + "秒");
			}else {
				int val = nVal % 60;
				// Seconds are padded to two digits. For example, 65 shows 1 minute and "05"
				// seconds.
				callTimeTv.setText((nVal / 60) + "分" + (val < 10 ? "0" + val : val) + "秒");
			}
		}
	}
	/**********
	 * 取消呼叫异步任务
	 *********/
	private class CallCarCancelAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Sends the carOrderCancel request behind a blocking progress dialog. It runs only from
		 * the popup's confirm button.
		 */
		Context mContext;
		ProgressDialog mDlg;

		public CallCarCancelAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("叫车取消中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData result = null;
			// With no network it returns a FAIL response, whose message is shown as a toast. A
			// null result means the post threw.
			if (!NetUtil.isNetConnected(mContext)) {
				result = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData request = new RequestData();
				request.setModule("callcar");
				request.setMethodName("carOrderCancel");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<>();
				parameterMap.put("orderId", orderId);
				parameterMap.put("carOrderId", carOrderId);
				request.setParameterMap(parameterMap);
				try {
					result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							request);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return result;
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
			} else {
				if (!result.isSuccess()) {
					L.e(TAG, result.getFMessage());
					T.showLong(mContext, result.getFMessage());
				}else{
					// Only a successful cancel stops the timer and closes the screen. A failure
					// leaves the wait running.
					hasReply = true;
					try {
						if(callCount != null) {
							callCount.cancel();
						}
					} catch (Exception e) {
					}
					CarWaitReplyActivity.this.finish();
				}
			}
		}
	}
	
	/**********
	 * 扫描状态异步任务
	 *********/
	private class UpdateStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Polls updateCarOrderStatus and acts on the status it returns. Its dialog is configured
		 * but never shown, so polling is silent and the dismiss check below is skipped.
		 */
		Context mContext;
		ProgressDialog mDlg;

		public UpdateStatusAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("叫车取消中...");
			mDlg.setIndeterminate(false);
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData result = null;
			if (!NetUtil.isNetConnected(mContext)) {
				result = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData request = new RequestData();
				request.setModule("callcar");
				request.setMethodName("updateCarOrderStatus");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<>();
				parameterMap.put("orderId", orderId);
				parameterMap.put("carOrderId", carOrderId);
				// The same status value, "300", is sent with every poll. The server's reply
				// decides the next step.
				parameterMap.put("status", "300");
				request.setParameterMap(parameterMap);
				try {
					result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							request);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return result;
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
			} else {
				if (!result.isSuccess()) {
					L.e(TAG, result.getFMessage());
					T.showLong(mContext, result.getFMessage());
				}else{
					
					// Concatenating with "" turns a missing value into the text "null". That is
					// not numeric, so the label keeps its current count, or shows "0" if it is
					// blank.
					String driverNumStr = "" + result.getValueInResult("driver_num");
					if(VerificationUtil.verificationIsNumber(driverNumStr)) {
						callNumTv.setText(result.getValueInResult("driver_num").toString());
					}else {
						if(VerificationUtil.verificationIsEmptyStr(callNumTv.getText().toString())) {
							callNumTv.setText("0");
						}
					}
					
					// Only statuses 300, 400 and 500 are handled. Any other value leaves the
					// screen as it is, and the next poll tries again.
					int curStatus = Integer.parseInt(""+result.getValueInResult("status"));
					if(curStatus==300) {
						// Status 300 means still waiting. The latest order info is kept so a
						// timeout can pass it to CarRecallActivity.
						carOrderInfoEntity = CWebData.convertResponseData2CarOrderInfoEntity(result);
					}else if(curStatus==400) {
						// Status 400 opens the meet screen. The flag and cancel come first so
						// neither loop nor the timer fires after this screen is gone.
						hasReply = true;
						try {
							if(callCount != null) {
								callCount.cancel();
							}
						} catch (Exception e) {
						}
						CarOrderInfoEntity mCarOrderInfoEntity = CWebData.convertResponseData2CarOrderInfoEntity(result);
						Intent it = new Intent(CarWaitReplyActivity.this, CarWaitMeetActivity.class);
						it.putExtra("orderId", orderId);
						it.putExtra("carOrderId", carOrderId);
						it.putExtra("useWay", useWay);
						it.putExtra("carType", carType);
						it.putExtra("carOrderInfoEntity", mCarOrderInfoEntity);
						it.putExtra("entity", entity);
						it.putExtra("cong", congTv.getText().toString());
						it.putExtra("dao", daoTv.getText().toString());
						it.putExtra("carActivityId", carActivityId);
						it.putExtra("carCityId", carCityId);
						startActivity(it);
						CarWaitReplyActivity.this.finish();
					}else if(curStatus==500) {
						// Status 500 opens the running-trip screen with a car-type label. The flag
						// and the timer cancel come first, as for 400.
						hasReply = true;
						try {
							if(callCount != null) {
								callCount.cancel();
							}
						} catch (Exception e) {
						}
						// The label is the fast-car text for KC_TYPE, or the class for ZC_TYPE. It
						// stays empty for any other useWay or an unknown carType.
						String cxStr = "";
						if(useWay == KC_TYPE) {
							cxStr = "快车";
						}else if(useWay == ZC_TYPE) {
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
							}
						}
						Intent it = new Intent(CarWaitReplyActivity.this, CarRunningActivity.class);
						it.putExtra("orderId", orderId);
						it.putExtra("carOrderId", carOrderId);
						it.putExtra("cxStr", cxStr);
						startActivity(it);
						CarWaitReplyActivity.this.finish();
						
					}
				}
			}
		}
	}
	
	/**
	 * Animation state. image is the second hand, and the four side images (only rightIv1 and
	 * leftIv1 are animated) mark whole minutes.
	 */
	private ImageView image = null;
	private int counter = 0;
	private int CIRCLETIME = 1000;
	/**
	 * The second hand turns 6 degrees per one-second tick, so 60 ticks make one full 360-degree
	 * turn, one minute.
	 */
	float fromDegrees = 0;
	float toDegrees = 6;
	float leftFromDegrees = 0;
	float leftToDegrees = 36;
	float rightFromDegrees = 0;
	float rightToDegrees = 36;

	ImageView leftIv1,leftIv2,rightIv1,rightIv2;
	
	/**
	 * hasPassMini is the number of whole minutes elapsed, worked out from toDegrees. curPssMinu is
	 * the last minute already animated, so each minute's step runs once.
	 */
	int hasPassMini = 0;
	
	int curPssMinu = 0;
	
	int totalMini = 10;
	
	/**
	 * 360 / 10 = 36 degrees per minute step for the side images.
	 */
	int stepDegrees = 360/totalMini;
	
	Handler animHandler = new Handler();
	
	Runnable animRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Reschedules itself every CIRCLETIME ms until hasReply is set. After that it
				// stops at the next run.
				if(!hasReply){
					ratateSecCircle();
					fromDegrees += 6;
					toDegrees += 6;
					animHandler.postDelayed(this, CIRCLETIME);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};
	
	private void ratateSecCircle() {

		final AnimationSet maniaset = new AnimationSet(true);
		final AnimationSet maniaset2 = new AnimationSet(true);
		final AnimationSet maniaset3 = new AnimationSet(true);

		// fillAfter keeps each image at its final angle after the animation, so the next step
		// begins where the last one stopped.
		maniaset.setFillAfter(true);
		maniaset2.setFillAfter(true);
		maniaset3.setFillAfter(true);
		
		// toDegrees is 6 × the tick count. At tick 60 it reaches 360, giving 1; at tick 119 it is
		// 714, still 1.
		hasPassMini = (int) (toDegrees / 360);

		RotateAnimation action = new RotateAnimation(fromDegrees, toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		action.setDuration(1000);

		maniaset.addAnimation(action);
		image.startAnimation(maniaset);
		
		if (hasPassMini > 0) {
			if(hasPassMini != curPssMinu) {
				curPssMinu = hasPassMini;
				// From minute 6 on, the right image is hidden and the left image takes over the
				// second half of the ten minutes.
				if (hasPassMini > totalMini/2) {
					rightIv1.clearAnimation();
					rightIv1.setVisibility(View.GONE);
				}
				
				if (hasPassMini <= totalMini/2) {
					// Minutes 1–5 turn the right image by one step. For example, minute 3 turns it
					// from 72 to 108 degrees.
					rightFromDegrees = (hasPassMini - 1) * stepDegrees;
					rightToDegrees = hasPassMini * stepDegrees;
					RotateAnimation rightAction = new RotateAnimation(
							rightFromDegrees, rightToDegrees,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					rightAction.setDuration(1000);
					maniaset2.addAnimation(rightAction);
					rightIv1.startAnimation(maniaset2);
				} else if(hasPassMini <= totalMini){
					// Minutes 6–10 turn the left image. For example, minute 7 turns it from (7 - 5
					// - 1) × 36 = 36 to 72 degrees.
					leftFromDegrees = (hasPassMini - totalMini/2 - 1) * stepDegrees;
					leftToDegrees = (hasPassMini - totalMini/2) * stepDegrees;
					RotateAnimation leftAction = new RotateAnimation(
							leftFromDegrees, leftToDegrees,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					leftAction.setDuration(1000);
					maniaset3.addAnimation(leftAction);
					leftIv1.startAnimation(maniaset3);
				}
				
				// At minute 10 the left step that just started is cleared and the image hidden.
				// The countdown also expires at about this time.
				if (hasPassMini == totalMini) {
					leftIv1.clearAnimation();
					leftIv1.setVisibility(View.GONE);
				}
			} 
		}
	}
	
	Handler handler = new Handler();

	/**
	 * Starts a status poll every TIME ms while hasReply is false.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if(!hasReply){
					UpdateStatusAsyncTask mTask = new UpdateStatusAsyncTask(CarWaitReplyActivity.this);
					mTask.execute();
					// Reschedules without waiting for the previous task to finish, so a new
					// request goes out every 10 s whatever the earlier ones are doing.
					handler.postDelayed(this, TIME);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**********
	 * 获取叫车时候的信息异步任务
	 ********/
	private class GetCarInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		
		/**
		 * Loads order details for orderId behind a progress dialog. It runs only when pageSource
		 * is non-zero, and it starts the countdown when it finishes.
		 */
		Context mContext;
		ProgressDialog mDlg;

		public GetCarInfoAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("信息获取中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData result = null;
			if (!NetUtil.isNetConnected(mContext)) {
				result = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData request = new RequestData();
				request.setModule("callcar");
				// Only orderId is sent. carOrderId is not part of this request.
				request.setMethodName("findCarOrderInfo");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("orderId", orderId);
				request.setParameterMap(parameterMap);
				try {
					result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,request);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return result;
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
			} else {
				if (!result.isSuccess()) {
					L.e(TAG, result.getFMessage());
					T.showLong(mContext, result.getFMessage());
				}else{
					carOrderEntity = CWebData.convertResponseData2CarOrderEntity(result);
					if(carOrderEntity != null) {
						congTv.setText(carOrderEntity.start_name);
						daoTv.setText(carOrderEntity.end_name);
						prePropertyNameTv.setText(carOrderEntity.prePropertyName);
						cstInfoTv.setText(carOrderEntity.cstName + "  " + carOrderEntity.cstSex);
						cstPhoneTv.setText(carOrderEntity.cstPhone);
						String useCarStr = carOrderEntity.useCar;
						if(VerificationUtil.verificationIsEmptyStr(useCarStr)) {
							callTypeTv.setText("");
						}else {
							// useCar is split on single spaces. One part is shown as is, and of
							// two parts the second is shown. An empty value, or three or more
							// parts, leaves the label blank.
							String[] mUseCarArr = useCarStr.split(" ");
							if(mUseCarArr.length==1) {
								callTypeTv.setText("已通知"+VerificationUtil.emptyRtnStr(mUseCarArr[0],"")+"\n(辆)");
							}else if(mUseCarArr.length==2){
								callTypeTv.setText("已通知"+VerificationUtil.emptyRtnStr(mUseCarArr[1],"")+"\n(辆)");
							}else {
								callTypeTv.setText("");
							}
						}
					}
				}
			}
			// The countdown starts once the fetch completes, whether or not it succeeded.
			if(!hasReply) {
				// The hasReply check keeps the timer from starting if a poll or cancel has already
				// ended the wait while the fetch was running.
				callCount = new CarCallCount(totalCallTime, 1000);
				callCount.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StatService.onResume below so the analytics library can time this page.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
