/*
 * Shows a car trip that is in progress, with a driver panel and a panel for the customer and
 * route. On creation it reads the order ids, the car type and the page source from the launching
 * Intent. It then registers itself in static fields of PushApplication and starts two AsyncTasks.
 * One posts status "500" for the order and fills the driver panel from the reply. The other
 * fetches the order details and fills the customer and route panel. The right-hand button goes
 * back to MainTabActivity, and onDestroy clears the static reference only if it still points to
 * this instance.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.CarOrderEntity;
import com.telreza.listadapter.CarOrderInfoEntity;
import com.img.task.PicUtil;
import com.tabhost.frameworks.MainTabActivity;

import java.util.LinkedHashMap;

/**
 * 行程中界面：显示司机和订单信息
 */
public class CarRunningActivity extends Activity{
	
	/**
	 * Log tag used by both tasks when a request throws or the server reports failure.
	 */
	private static final String TAG = CarRunningActivity.class.getSimpleName();
	
	/** 返回 */
	ImageButton imgLeftBtn;
	/** 标题 */
	private TextView title;
	/** 右边按钮*/
	private TextView rightTv;

	private LayoutInflater inflater;

	Resources resources;

	/**
	 * Filled from the Intent extra and sent by both requests. It is also copied to
	 * PushApplication.carRunOrderId.
	 */
	String orderId;
	
	String carRecordId;
	
	/**
	 * Sent only by the status update request, next to orderId.
	 */
	String carOrderId;
	
	//传入的车型
	private String cxStr;
	
	/** 页面来源 */
	int pageSource;
	
	/*司机信息*/
	ImageView driverIv;
	TextView driverNameTv;
	TextView cpTv;
	TextView cxhTv;
	TextView cxTv;
	TextView danNumTv;
	RatingBar ratingBar;
	PopupWindow carPw;
	
	/*车辆信息*/
	ImageView carIv;
	TextView prePropertyNameTv;
	TextView cstInfoTv;
	TextView cstPhoneTv;
	TextView brokerNameTv;
	TextView startPosTv;
	TextView endPosTv;
	
	private boolean hasReply;
	/**
	 * Delay in milliseconds between reposts of runnable, so 10000 means one run every 10 seconds.
	 */
	private int TIME = 10000;
	Handler handler = new Handler();
	/**
	 * Schedules itself again on handler after TIME milliseconds each time it runs, as long as
	 * hasReply is false. Once hasReply is true it posts nothing more and the chain stops.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(!hasReply){
				try {
					handler.postDelayed(this, TIME);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/*司机信息*/
	CarOrderInfoEntity carOrderInfoEntity;
	
	
	/**
	 * initView must run before initData, because initData writes the title texts and both tasks'
	 * callbacks write into the views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_run);
		
		initView();
		initData();
		
		FontManager.changeFonts(this);
	}
	
	void initView() {
		inflater = LayoutInflater.from(this);
		
		imgLeftBtn = (ImageButton)findViewById(R.id.imageBtn_left);
		title = (TextView) findViewById(R.id.tv_main_title_bar);
		rightTv = (TextView)findViewById(R.id.imageBtn_right);   
		
		/*司机信息*/
		driverIv = (ImageView)findViewById(R.id.iv_driver);
		driverNameTv = (TextView)findViewById(R.id.tv_driverName);
		cpTv = (TextView)findViewById(R.id.tv_cp);
		cxhTv = (TextView)findViewById(R.id.tv_cxh);
		cxTv = (TextView)findViewById(R.id.tv_cx);
		danNumTv = (TextView)findViewById(R.id.tv_danNum);
		ratingBar = (RatingBar)findViewById(R.id.rb_score);
		/*隐藏返回按钮，显示右边按钮*/
		imgLeftBtn.setVisibility(View.GONE);
		rightTv.setVisibility(View.VISIBLE);
		/*车辆信息*/
		carIv = (ImageView)findViewById(R.id.iv_car);
		prePropertyNameTv = (TextView)findViewById(R.id.tv_item_prePropertyName);
		cstInfoTv = (TextView)findViewById(R.id.tv_cst_info);
		cstPhoneTv = (TextView)findViewById(R.id.tv_cstTel);
		brokerNameTv = (TextView)findViewById(R.id.tv_broker);
		startPosTv = (TextView)findViewById(R.id.tv_startPos);
		endPosTv = (TextView)findViewById(R.id.tv_endPos);
	}	
	
	
	void initData() {
		resources = getResources();
		rightTv.setText("后台运行");
		title.setText("行程中");
		
		
		Intent intent = this.getIntent();

		orderId = intent.getStringExtra("orderId");
		carOrderId = intent.getStringExtra("carOrderId");
		cxStr = intent.getStringExtra("cxStr");
		// A missing extra gives 0, which makes setInfo show the car type passed in cxStr instead
		// of the one from the server.
		pageSource = intent.getIntExtra("pageSource", 0);
		// Publishes this screen and its order to application-wide static fields; onDestroy undoes
		// the context part.
		PushApplication.carRunOrderId = orderId;
		PushApplication.carRunContext = this;

		// The two tasks are independent: each one fills its own panel, so the order in which they
		// finish does not matter.
		UpdateStatusAsyncTask updateStatusAsyncTask = new UpdateStatusAsyncTask(this);
		updateStatusAsyncTask.execute();
		
		// 获取客户信息
		GetCarInfoAsyncTask getCarInfoAsyncTask = new GetCarInfoAsyncTask(this);
		getCarInfoAsyncTask.execute();
	}
	
	
	/*************监听事件***********/
	
	/**
	 * 右边的按钮
	 * 
	 * @param view
	 */
	public void onRightButton(View view) {
		Intent intent = new Intent();
		// Sets the flags before startActivity so the tab screen can tell it was reached from this
		// trip screen and not from the order detail screen. finish then removes this screen from
		// the back stack.
		intent.setClass(this, MainTabActivity.class);
		
		PushApplication.isFromCarRun=true;
		PushApplication.isFromCarOrderDtl = false;
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key, including Back, to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/*******************统计***********/
	@Override
	protected void onPause() {
		super.onPause();
		// StatService pause and resume are paired with the lifecycle so the statistics library can
		// measure time spent on this page.
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	};
	
	@Override
	protected void onDestroy() {
		// The identity check keeps a newer instance's registration if it replaced this one in the
		// static field before this instance is destroyed.
		if (PushApplication.carRunContext == this) {
			PushApplication.carRunContext = null;
		}
		super.onDestroy();
	}
	
	
	/**********界面显示类方法*********/
	
	/**
	 * 设置司机信息
	 */
	private void setInfo(CarOrderInfoEntity carOrderInfoEntity) {
		if(carOrderInfoEntity != null) {
			driverNameTv.setText(carOrderInfoEntity.driverName);
			cpTv.setText(carOrderInfoEntity.driverCard);
			cxhTv.setText(carOrderInfoEntity.driverCarType);
			// For example, pageSource 0 shows cxStr from the Intent, and any other value such as 1
			// shows carType from the server reply.
			cxTv.setText(pageSource == 0?cxStr:carOrderInfoEntity.carType);
			// Appending an empty string turns the count into text before it is passed to setText.
			danNumTv.setText(carOrderInfoEntity.driverNum + "");
			ratingBar.setRating((float) carOrderInfoEntity.driverLevel);
			
			// If no image is returned for driverIcon, the empty_pic placeholder is shown instead.
			BitmapDrawable bsd = PicUtil.getcontentPic(carOrderInfoEntity.driverIcon);
			if(bsd != null) driverIv.setImageBitmap(bsd.getBitmap());
			else driverIv.setImageDrawable(resources.getDrawable(R.drawable.empty_pic));
		}
	}
	
	private void setInfo2(CarOrderEntity carOrderEntity) {
		if(carOrderEntity != null) {
			prePropertyNameTv.setText(carOrderEntity.prePropertyName);
			// The broker name comes from the stored user profile, not from the order reply.
			brokerNameTv.setText(VerificationUtil.emptyRtnStr(PushApplication.getInstance().getSpUtil().getName(), ""));
			// The customer name and sex share one line, separated by two spaces.
			cstInfoTv.setText(carOrderEntity.cstName + "  " + carOrderEntity.cstSex);
			cstPhoneTv.setText(carOrderEntity.cstPhone);
			startPosTv.setText(carOrderEntity.start_name);
			endPosTv.setText(carOrderEntity.end_name);
		}
	}
	
	/**
	 * 更新订单状态
	 */
	private class UpdateStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		/**
		 * mContext is used for the network check and for toasts; mDlg is dismissed in
		 * onPostExecute only if it is showing.
		 */
		Context mContext;
		ProgressDialog mDlg;

		public UpdateStatusAsyncTask(Context context){
			this.mContext = context;
			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setIndeterminate(false);
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData rspData = null;
			
			// With no network the task returns a FAIL response carrying a message, so
			// onPostExecute shows that text instead of the generic connection error.
			if(!NetUtil.isNetConnected(mContext)){
				return new ResponseData(ResponseData.FAIL,"无可用的网络");//不处于连接状态，退出
			}
			
			RequestData reData = new RequestData();
			reData.setModule("callcar");
			reData.setMethodName("updateCarOrderStatus");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("orderId", orderId);
			parameterMap.put("carOrderId", carOrderId);
			// Status "500" is sent as a string, together with both ids, in a parameter map that
			// keeps insertion order.
			parameterMap.put("status", "500");
			
			reData.setParameterMap(parameterMap);
			try {
				rspData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reData);
			} catch (Exception e) {
				// An exception leaves rspData null, which onPostExecute reports as a failed server
				// connection.
				L.e(TAG,e.toString());
			}
			
			return rspData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if(mDlg.isShowing()){ mDlg.dismiss();}
			if(result == null){
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			}else{
				if(!result.isSuccess()){ 
					L.e(TAG,result.getFMessage());
					T.showLong(mContext, result.getFMessage());
				}else{
					// The status value is read by converting it to text and parsing it, so a
					// missing or non-numeric value throws NumberFormatException here.
					int status = Integer.parseInt(result.getValueInResult("status")+"");
					// The converted entity is kept in the field as well as being displayed.
					carOrderInfoEntity = CWebData.convertResponseData2CarOrderInfoEntity(result);
					setInfo(carOrderInfoEntity);
				}
			}					
		}
	}
	
	/**
	 * Loads the order details for orderId and shows a spinner with a message while the request
	 * runs.
	 */
	private class GetCarInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		Context mContext;
		ProgressDialog mDlg;

		public GetCarInfoAsyncTask(Context context){
			this.mContext = context;
			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("信息获取中...");
			mDlg.setIndeterminate(false);
			// The dialog is shown on the UI thread before doInBackground starts and is closed in
			// onPostExecute whatever the outcome.
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData rspData = null;
			
			if(!NetUtil.isNetConnected(mContext)){
				return new ResponseData(ResponseData.FAIL,"无可用的网络");//不处于连接状态，退出
			}
			
			RequestData reData = new RequestData();
			reData.setModule("callcar");
			reData.setMethodName("findCarOrderInfo");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// Only orderId is sent; carOrderId is not needed for this lookup.
			parameterMap.put("orderId", orderId);
			
			reData.setParameterMap(parameterMap);
			try {
				rspData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reData);
			} catch (Exception e) {
				L.e(TAG,e.toString());
			}
			
			return rspData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if(mDlg.isShowing()){ mDlg.dismiss();}
			if(result == null){
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			}else{
				if(!result.isSuccess()){ 
					L.e(TAG,result.getFMessage());
					T.showLong(mContext, result.getFMessage());
				}else{
					CarOrderEntity carOrderEntity;
					// setInfo2 does nothing when the conversion returns null, so the panel keeps
					// its layout defaults.
					carOrderEntity = CWebData.convertResponseData2CarOrderEntity(result);
					setInfo2(carOrderEntity);
				}
			}					
		}
	}
	
}
