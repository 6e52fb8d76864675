/*
 * Shows a discover screen whose entries open other activities, and on each resume with a network
 * it asks the server for the broker's authorization. GetAuthrityAsyncTask stores authStatus and
 * the authority string in fields and in UserDb, then on success shows or hides rows by hasAuthrity
 * checks; for authStatus 1 it also starts GetCardStatusAsyncTask with flag 0. That task fills
 * carStatus, orderStatus and both order ids and updates the car tip. Tapping the car entry runs
 * the same task with flag 1, after which dealCarStatus picks a page from those fields. Fields
 * written in doInBackground are read later on the UI thread.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.telreza.db.UserDb;

import java.util.LinkedHashMap;

/**
 * 发现页面
 */
public class DiscoverActivity extends BaseActivity{
	private static final String TAG = DiscoverActivity.class.getSimpleName();
	/**
	 * Each code is passed with the authority string to PushApplication.hasAuthrity to test one
	 * permission.
	 */
	private static final int AUTHRITY_YJ = 1; // 业绩权限
	private static final int AUTHRITY_ZC = 0; // 租车权限
	private static final int AUTHRITY_QD = 7; // 渠道权限
	private String authrity;
	private TextView titleTextView;
	private View yjView; // 业绩
	private View zcView; // 租车
	private View xfView; // 新房
	private View view_fengexian;
	/**
	 * Only the value 1 unlocks the permission rows and the car entry. It is also forwarded
	 * unchanged to TuoKeViewPagerActivity.
	 */
	private int authStatus = 0;
	public boolean isChannel;
	private View carLookView;
	/**
	 * Car state from findBrokerCarStatus. 0 means an order is routed by orderStatus, 1 opens the
	 * unblocking page, and any other value, including this initial -1, opens the car-look page.
	 */
	private int carStatus = -1;
	private TextView carTipTv;
	private ImageView carArrowIv;
	private String carOrderId;
	private String orderId;
	/**
	 * Read together with carStatus. When carStatus is 0, only 300, 400, 410 and 500 lead to a
	 * page.
	 */
	private int orderStatus = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
		initView();
		initData();
		FontManager.changeFonts(this);// 设置字体
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is cleared on every resume, before the network check can return early.
		PushApplication.isFromCarOrderDtl = false;
		// Without a network the authority check is not run, so the rows keep whatever visibility
		// they last had.
		if (!NetUtil.isNetConnected(this)) {
			T.showShort(this, "无可用的网络");
            return;
        }
		// A new task is built on each resume because an AsyncTask instance can execute only once.
		GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(DiscoverActivity.this);
		task.execute();
		
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	void initView() {
		titleTextView = (TextView)this.findViewById(R.id.tv_main_title_bar);  		//头部设置标题的id
		yjView = (View)findViewById(R.id.layout_yeji);
		view_fengexian = (View)findViewById(R.id.view_fengexian);
		zcView = (View)findViewById(R.id.layout_zc);
		xfView = (View)findViewById(R.id.layout_xf);
		carLookView = (View)findViewById(R.id.layout_zcdk);
		carTipTv = (TextView)findViewById(R.id.tv_carTip);
		carArrowIv = (ImageView)findViewById(R.id.iv_carArrow);
	}
	
	@Override
	void initData() {
		titleTextView.setText(getResources().getString(R.string.tv_discover));  //头部设置标题
	}
	
	/**
	 * 根据租车状态跳转页面
	 */
	private void dealCarStatus() {
		// For example, carStatus 0 with orderStatus 410 opens CarWaitMeetActivity, while 0 with
		// orderStatus 200 starts nothing. carStatus 1 opens CarDeblockingActivity, and -1 or 2
		// falls to the default.
		switch (carStatus) {
		case 0:
			if (orderStatus == 300) {
				Intent intent = new Intent(this, CarWaitReplyActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("carOrderId", carOrderId);
				intent.putExtra("pageSource", 1);
				startActivity(intent);
				
			} else if (orderStatus == 400 || orderStatus == 410) {
				Intent intent = new Intent(this, CarWaitMeetActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("carOrderId", carOrderId);
				intent.putExtra("pageSource", 1);
				startActivity(intent);
				
			} else if (orderStatus == 500) {
				Intent intent = new Intent(this, CarRunningActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("carOrderId", carOrderId);
				intent.putExtra("pageSource", 1);
				startActivity(intent);
			}
			break;
		
		case 1:
			Intent intent2 = new Intent(this, CarDeblockingActivity.class);
			intent2.putExtra("orderId", orderId);
			intent2.putExtra("carOrderId", carOrderId);
			startActivity(intent2);
			break;

		default:
			Intent intent3 = new Intent(this, CustomerCarLookActivity.class);
			intent3.putExtra("pageSource", 1);
			intent3.putExtra("isChannel", isChannel);
			startActivity(intent3);
			break;
		}
	}
	
	private void setAuthrity() {
		// An empty authority string, or an authStatus other than 1, hides both permission rows and
		// the divider together.
		if (VerificationUtil.verificationIsEmptyStr(authrity) || authStatus != 1) {
			yjView.setVisibility(View.GONE);
			view_fengexian.setVisibility(View.GONE);
			zcView.setVisibility(View.GONE);
		} else {
			yjView.setVisibility(PushApplication.hasAuthrity(authrity, AUTHRITY_YJ) ? View.VISIBLE : View.GONE);
			// The divider uses the same check as the performance row, so it is visible exactly
			// when yjView is.
			view_fengexian.setVisibility(PushApplication.hasAuthrity(authrity, AUTHRITY_YJ) ? View.VISIBLE : View.GONE);
			zcView.setVisibility(PushApplication.hasAuthrity(authrity, AUTHRITY_ZC) ? View.VISIBLE : View.GONE);
			if (yjView.getVisibility() == View.GONE && zcView.getVisibility() == View.GONE) {
			}
		}
	}
	/**
	 * 平台推客
	 * @param v
	 */
	public void onPtTkClick(View v) {
		Intent intent = new Intent(this, ChosePremisesCardActivity.class);
		intent.putExtra("pageSource", 0);
		startActivity(intent);
	}
	
	/**
	 * 自主推客
	 * @param v
	 */
	public void onZzTkClick(View v) {
		Intent intent = new Intent(this, TuoKeViewPagerActivity.class);
		intent.putExtra("dmOpeType", "isZz");
		intent.putExtra("authStatus", authStatus);
		startActivity(intent);
	}
	
	/**
	 * 名片批发
	 * @param v
	 */
	public void onCardPfClick(View v) {
		// onMingPClick starts this same CardActivity with the same isDiscover extra.
		Intent intent = new Intent(this, CardActivity.class);
		intent.putExtra("isDiscover", 1);
		startActivity(intent);
	}
	
	/**
	 * 租车待客
	 * @param v
	 */
	public void onZcdkClick(View v) {
		// Each tap queries the status afresh with flag 1, so routing uses the server's current
		// state rather than values from the last resume.
		GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(DiscoverActivity.this, 1);
		task.execute();
	}
	
	/**
	 * 业绩查询
	 * @param v
	 */
	public void onYeJiClick(View v) {
		Intent intent = new Intent(this, YjQueryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 租车
	 * @param v
	 */
	public void onZcClick(View v) {
		Intent intent = new Intent(this, ZcViewPagerActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 签到
	 * @param v
	 */
	public void onQdClick(View v) {
	}
	
	/**
	 * 新房
	 * @param v
	 */
	public void onXfClick(View v) {
		
		Intent intent = new Intent(this, XfFinancialActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 活动
	 * @param v
	 */
	public void onHuoDClick(View v) {
	}
	
	/**名品汇
	 * @param v
	 */
	public void onMingPClick(View v) {
		Intent intent = new Intent(this, CardActivity.class);
		intent.putExtra("isDiscover", 1);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Confirming sends the user to the home screen with ACTION_MAIN and CATEGORY_HOME instead
		// of finishing this activity. Cancel only closes the dialog.
		AlertDialog.Builder mDialog=new AlertDialog.Builder(this);
		mDialog.setTitle("提示");
		mDialog.setMessage("是否退出房江湖?");
		mDialog.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		});
		mDialog.setNegativeButton("取消",null);
		mDialog.show();
	}
	
	/**
	 * 获取权限
	 *
	 */
	private class GetAuthrityAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		ProgressDialog mDlg;
		/**
		 * The dialog is built on the activity context here and shown in onPreExecute, which runs
		 * on the UI thread.
		 */
		public GetAuthrityAsyncTask(Context context) {
			// 实例化加载框
			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 设置风格为圆形
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置提示信息
			mDlg.setMessage("验证权限中...");
			// 设置是否不明确
			mDlg.setIndeterminate(false);
			// 让弹出框显示
			mDlg.show();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");
			
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			
			requestData.setParameterMap(parameterMap);
			
			ResponseData responseData = null;
			try {
				// Any exception here, such as a null response or a failed parse, is logged and
				// turns the result into null. onPostExecute then only closes the dialog.
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				
				// Concatenating "" turns a null value into the text "null". If authResult is not
				// numeric, the parse throws before authrity is set: both keep their old values
				// and nothing is saved to the database.
				authStatus = Integer.parseInt((String)responseData.getValueInResult("authResult"));
				authrity = responseData.getValueInResult("authority") + "";
				
				// The database is opened for the single insert and closed right after. It records
				// authStatus under the user's phone number.
				UserDb db = new UserDb(DiscoverActivity.this);
				db.open();
				db.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
				db.close();
			} catch(Exception e) {
				L.e(TAG, e.toString());
				responseData = null;
			}
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the result is checked, so the spinner closes on both
			// success and failure.
			if (mDlg != null) {
				mDlg.dismiss();
			}
			
			if (result != null && result.isSuccess()) {
				// The fields read here were set in doInBackground, which finished before this
				// method ran.
				setAuthrity();
				isChannel = isChannel = PushApplication.hasAuthrity(authrity, AUTHRITY_QD);
				
				// Only authStatus 1 shows the car entry and triggers a flag-0 status check. xfView
				// is hidden in both branches.
				if (authStatus == 1) {
					GetCardStatusAsyncTask task = new GetCardStatusAsyncTask(DiscoverActivity.this, 0);
					task.execute();
					xfView.setVisibility(View.GONE);
					carLookView.setVisibility(View.VISIBLE);
					
				} else {
					carLookView.setVisibility(View.GONE);
					xfView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 获取租车状态
	 *
	 */
	private class GetCardStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		ProgressDialog mDlg;
		int mFlag;// 0-查询状态，1-查询且处理状态
		public GetCardStatusAsyncTask(Context context, int flag) {
			mDlg = new ProgressDialog(context);
			mFlag = flag;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("callcar");
			requestData.setMethodName("findBrokerCarStatus");
			
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			
			requestData.setParameterMap(parameterMap);
			
			ResponseData responseData = null;
			try {
				// On an exception the null response is returned, and onPostExecute skips it.
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch(Exception e) {
				L.e(TAG, e.toString());
			}
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			
			if (result != null && result.isSuccess()) {
				// Appending "" lets the value be parsed whether the result holds it as a number or
				// as text.
				carStatus = Integer.parseInt(result.getValueInResult("status")+"");
				orderStatus = Integer.parseInt(result.getValueInResult("orderStatus") + "");
				// Both ids are cast to String and later passed unchanged as intent extras by
				// dealCarStatus.
				orderId = (String)result.getValueInResult("orderId");
				carOrderId = (String)result.getValueInResult("carOrderId");
				// Status 0 shows the tip and hides the arrow. Any other status hides the tip with
				// INVISIBLE, which keeps its layout space, and shows the arrow.
				if (carStatus == 0) {
					carTipTv.setVisibility(View.VISIBLE);
					carArrowIv.setVisibility(View.GONE);
				} else {
					carTipTv.setVisibility(View.INVISIBLE);
					carArrowIv.setVisibility(View.VISIBLE);
				}
				
				// Only the click-triggered run routes to a page. The resume-triggered run with
				// flag 0 only refreshes the tip and arrow.
				if (mFlag == 1) {// 0-查询状态，1-查询且处理状态
					dealCarStatus();
				}
			}
		}
	}
}
