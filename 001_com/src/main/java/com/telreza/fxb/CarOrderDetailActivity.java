/*
 * Shows the details of one car order, whose id comes from the "orderId" intent extra, and lets the
 * user send a complaint about it. onCreate binds the views and then calls initData, which stores
 * orderId and starts GetCarInfoAsyncTask. That task posts a findCarOrderInfo request off the main
 * thread and, on success, fills the TextViews through setInfo. The right title-bar button opens a
 * popup, and confirming it starts ComplaintAsyncTask (updateCarOrderComplain for the same orderId)
 * and opens the dialer. Both tasks read the shared orderId field, so it has to be set before
 * either task is executed.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.tabhost.frameworks.MainTabActivity;

import java.util.LinkedHashMap;

/**
 *@Description:打车订单详情
 */
public class CarOrderDetailActivity extends Activity {

	/**
	 * Log tag passed to L.e by both async tasks, so failures from either request are logged under
	 * this class name.
	 */
	private static final String TAG = CarOrderDetailActivity.class
			.getSimpleName();
	private LayoutInflater inflater;
	/**
	 * Built again on every showCarTipPPw call, so the listeners check it for null and isShowing
	 * before dismissing.
	 */
	PopupWindow carPw;
	ImageView carIv;
	/**
	 * Read from the intent in initData and sent as the only request parameter by both tasks; it
	 * stays null if the intent carries no "orderId" extra.
	 */
	String orderId;
	ImageButton imgLeftBtn;
	Resources resources;
	private TextView title, rightTv;// 标题
	private TextView brkNameTv,brkPhoneTv,prsNameTv,prsProTv,cstNameTv,cstSexTv,cstPhoneTv,
	carTypeTv,carTimeTv,orderCrtTimeTv,meetTimeTv,startPosTv,endPosTv,priceTv;
	private String carRecordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_order_detail);
		// initView has to run first, because initData writes text into rightTv and title and would
		// otherwise hit null fields.
		initView();
		initData();

		FontManager.changeFonts(this);
	}

	void initView() {
		inflater = LayoutInflater.from(this);
		imgLeftBtn = (ImageButton) findViewById(R.id.imageBtn_left);
		title = (TextView) findViewById(R.id.tv_main_title_bar);
		rightTv = (TextView) findViewById(R.id.imageBtn_right);
		// The right title-bar view is made visible here, and initData gives it the complaint label
		// that onRightButton responds to.
		rightTv.setVisibility(View.VISIBLE);

		brkNameTv = (TextView)findViewById(R.id.tv_brkName);
		brkPhoneTv = (TextView)findViewById(R.id.tv_brkPhone);
		prsNameTv = (TextView)findViewById(R.id.tv_prsName);
		prsProTv = (TextView)findViewById(R.id.tv_prsProperty);
		cstNameTv = (TextView)findViewById(R.id.tv_cstName);
		cstSexTv = (TextView)findViewById(R.id.tv_cstSex);
		cstPhoneTv = (TextView)findViewById(R.id.tv_cstPhone);
		carTypeTv = (TextView)findViewById(R.id.tv_carType);
		carTimeTv = (TextView)findViewById(R.id.tv_carTime);
		orderCrtTimeTv = (TextView)findViewById(R.id.tv_orderCrtTime);
		meetTimeTv = (TextView)findViewById(R.id.tv_meetTime);
		startPosTv = (TextView)findViewById(R.id.tv_startPos);
		endPosTv = (TextView)findViewById(R.id.tv_endPos);
		priceTv = (TextView)findViewById(R.id.tv_price);
	}

	/**
	 * The two static PushApplication flags are set before startActivity, so they already hold
	 * their new values when MainTabActivity starts; finish then removes this screen from the back
	 * stack.
	 */
	public void onLeftButton(View v) {
		Intent intent = new Intent();
		intent.setClass(CarOrderDetailActivity.this, MainTabActivity.class);
		PushApplication.isFromCarRun = false;
		PushApplication.isFromCarOrderDtl = true;
		startActivity(intent);
		finish();
	}

	/**
	 * The clicked view is only used as the popup's anchor for showAtLocation.
	 */
	public void onRightButton(View v) {
		showCarTipPPw(v, "是否拨打投诉电话？");
	}
	
	//弹窗提示
	public void showCarTipPPw(View parent, String tip) {
		View dialogView = inflater.inflate(R.layout.ppw_car2, null, false);
		TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
		carTipTv.setText(tip);
		final TextView carTipTv2 = (TextView) dialogView
				.findViewById(R.id.tv_car_tip2);
		// Both the number view and the OK button dial whatever text this view holds, so changing
		// this string changes the dialed number.
		carTipTv2.setText("400-000-0000");
		carTipTv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
				doComplaint(carTipTv2.getText().toString());
			}
		});
		// Full-screen in both dimensions and focusable, so the popup takes touches and key events
		// until one of its buttons dismisses it.
		carPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		carPw.setFocusable(true);
		Button btnOk = (Button) dialogView
				.findViewById(R.id.btn_zc_auth1_dialog_ok);
		Button btnCancel = (Button) dialogView
				.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
				doComplaint(carTipTv2.getText().toString());
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});

		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	//投诉
	private void doComplaint(String phoneStr){
		
		// The complaint request is started before the phone number is checked, so it is sent to
		// the server even when the number turns out to be empty.
		ComplaintAsyncTask task = new ComplaintAsyncTask(CarOrderDetailActivity.this);
		task.execute();
		if (!VerificationUtil.verificationIsEmptyStr(phoneStr)) {
			// ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but does
			// not place the call.
			String phonetoStr="tel:"+phoneStr;
			Uri uri=Uri.parse(phonetoStr);
			Intent it=new Intent(Intent.ACTION_DIAL, uri);  
			startActivity(it);
		}else{
			T.showLong(CarOrderDetailActivity.this, "电话号码信息错误");
		}
	}
	
	void initData() {
		resources = this.getResources();
		rightTv.setText("投诉");
		title.setText("订单详情");
		
		Intent intent = this.getIntent();
		if(intent!=null){
			orderId = intent.getStringExtra("orderId");
		}
		
		GetCarInfoAsyncTask task = new GetCarInfoAsyncTask(CarOrderDetailActivity.this);
		task.execute();
	}
	
	/**
	 * A null entity leaves every view with its layout text; otherwise each field is copied into
	 * its matching TextView.
	 */
	private void setInfo(CarOrderEntity entity){
		if(entity!=null){
			brkNameTv.setText(entity.brokerName);
			brkPhoneTv.setText("");
			prsNameTv.setText(entity.prePropertyName);
			prsProTv.setText("");
			cstNameTv.setText(entity.cstName);
			cstSexTv.setText(entity.cstSex);
			cstPhoneTv.setText(entity.cstPhone);
			carTypeTv.setText(entity.useCar);
			// The duration is shown with a minutes suffix, e.g. 30 becomes "30分钟".
			carTimeTv.setText(entity.carTimeDur+"分钟");
			String orderCrtTimeStr = entity.createTime;
			if(VerificationUtil.verificationIsEmptyStr(orderCrtTimeStr)){
				orderCrtTimeTv.setText("");
			}else{
				// A value with exactly two dashes, such as "YYYY-MM-DD hh:mm", loses everything up
				// to the first dash and shows "MM-DD hh:mm"; any other dash count is shown
				// unchanged.
				String[] orderCrtTimeArr = orderCrtTimeStr.split("-");
				if(orderCrtTimeArr!=null&&orderCrtTimeArr.length==3){
					int index = orderCrtTimeStr.indexOf("-");
					orderCrtTimeTv.setText(VerificationUtil.emptyRtnStr(orderCrtTimeStr.substring(index+1, orderCrtTimeStr.length()), ""));
				}else{
					orderCrtTimeTv.setText(orderCrtTimeStr);
				}
			}
			String meetTimeStr = entity.meetTime;
			if(VerificationUtil.verificationIsEmptyStr(meetTimeStr)){
				meetTimeTv.setText("");
			}else{
				// Same trimming rule as the creation time: only a value with exactly two dashes
				// has its leading part up to the first dash removed.
				String[] meetTimeArr = meetTimeStr.split("-");
				if(meetTimeArr!=null&&meetTimeArr.length==3){
					int index = meetTimeStr.indexOf("-");
					meetTimeTv.setText(VerificationUtil.emptyRtnStr(meetTimeStr.substring(index+1, meetTimeStr.length()), ""));
				}else{
					meetTimeTv.setText(meetTimeStr);
				}
			}
			startPosTv.setText(entity.start_name);
			endPosTv.setText(entity.end_name);
			// The amount goes through VerificationUtil.emptyRtnStr with "0" as the fallback
			// argument.
			priceTv.setText(VerificationUtil.emptyRtnStr(entity.amount, "0"));
		}
	}

	//投诉异步请求
	private class ComplaintAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;

		public ComplaintAsyncTask(Context context) {
			mContext = context;
		}

		/**
		 * Returns a FAIL response without contacting the server when there is no network, and
		 * returns null if the post throws.
		 */
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {

				RequestData requestData = new RequestData();
				requestData.setModule("callcar");
				requestData.setMethodName("updateCarOrderComplain");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("orderId", orderId);

				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return data;
		}

		/**
		 * The complaint outcome is only logged, so the user sees no message whether the request
		 * succeeds or fails.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data == null) {
				L.e("连接服务器失败");
			} else {
				
				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
				}
			}
		}

	}
	
	//获取订单信息异步请求
	@SuppressWarnings("unused")
	private class GetCarInfoAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		/**
		 * Created in the constructor, which initData calls on the UI thread, and shown in
		 * onPreExecute before any network work starts.
		 */
		ProgressDialog mDlg;
		Context mContext;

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

		/**
		 * Builds the same kind of request as the complaint task but with method findCarOrderInfo;
		 * offline gives a FAIL response, and an exception leaves data null.
		 */
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data = null;
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {

				RequestData requestData = new RequestData();
				requestData.setModule("callcar");
				requestData.setMethodName("findCarOrderInfo");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("orderId", orderId);

				requestData.setParameterMap(parameterMap);

				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
					T.showLong(mContext, data.getFMessage());
				} else {
					// The response is converted here rather than in doInBackground, so setInfo
					// updates the views on the main thread.
					CarOrderEntity entity = CWebData
							.convertResponseData2CarOrderEntity(data);
					setInfo(entity);
				}
			}
		}
	}
	/**
	 * StatService.onPause and onResume are called in matching lifecycle callbacks so the
	 * statistics library records each visit to this screen.
	 */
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

}
