/*
 * Shows the details of one car-ride order and lets the user ask for its ride feature to be
 * unlocked. onCreate binds the views, reads "orderId" from the launching intent and starts
 * GetCarInfoAsyncTask, whose result is kept in entity and drawn by setInfo. The two look-type
 * buttons set lookType and switch which rows are visible. onSureClick then either closes the
 * screen or opens a popup whose confirm button runs DeblockingAsyncTask with the same orderId.
 * Both tasks post a JSON request to HttpUtils.SERVER_PATH and show failures as toasts; a
 * successful unlock may open the dialer with the number shown in the popup, then closes the
 * screen.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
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
import com.telreza.listadapter.CarOrderEntity;

import java.util.LinkedHashMap;

public class CarDeblockingActivity extends Activity{

	private final static String TAG = CarDeblockingActivity.class.getSimpleName();
	private LayoutInflater inflater;
	private TextView title;

	//order
	String orderId;
	/**
	 * Stays null until GetCarInfoAsyncTask succeeds, so showCarTipPPw checks it before reading
	 * unlockPhone.
	 */
	CarOrderEntity entity;
	private TextView brkNameTv;
	private TextView brkPhoneTv;
	private TextView prsNameTv;
	private TextView prsProTv;
	private TextView cstNameTv;
	private TextView cstSexTv;
	private TextView cstPhoneTv;
	private TextView meetTimeTv;
	private TextView startPosTv;
	private TextView endPosTv;
	private TextView priceTv;
	ImageView arrow1;
	ImageView arrow2;
	/**
	 * 0 after a click on rb_ydk, 1 after rb_wdk; it starts at the int default 0, so onSureClick
	 * closes the screen unless rb_wdk was clicked.
	 */
	int lookType;
	TextView ydkTv1;
	TextView ydkTv2;
	TextView wdkTv1;
	TextView wdkTv2;
	TextView phoneTv;
	private String carRecordId;
	Resources resources;
	PopupWindow carPw;
	/**
	 * Filled each time the popup is built and read later by DeblockingAsyncTask.onPostExecute, so
	 * it holds the number shown in the most recent popup.
	 */
	private String unLockPhone;
	/**
	 * Holds the last number onPhoneClick tried to dial.
	 */
	String acPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_deblocking);

		// initView must run first: initData sets the title text, and the fetch result is written
		// into the view fields initView fills.
		initView();
		initData();
		FontManager.changeFonts(this);
	}

	/**
	 * 初始化布局
	 */
	void initView(){
		inflater = LayoutInflater.from(this);
		title = (TextView) findViewById(R.id.tv_main_title_bar);

		brkNameTv = (TextView) findViewById(R.id.tv_brkName);
		brkPhoneTv = (TextView) findViewById(R.id.tv_brkPhone);
		prsNameTv = (TextView) findViewById(R.id.tv_prsName);
		prsProTv = (TextView) findViewById(R.id.tv_prsProperty);
		cstNameTv = (TextView) findViewById(R.id.tv_cstName);
		cstSexTv = (TextView) findViewById(R.id.tv_cstSex);
		cstPhoneTv = (TextView) findViewById(R.id.tv_cstPhone);
		meetTimeTv = (TextView) findViewById(R.id.tv_meetTime);
		startPosTv = (TextView) findViewById(R.id.tv_startPos);
		endPosTv = (TextView) findViewById(R.id.tv_endPos);
		priceTv = (TextView) findViewById(R.id.tv_price);
		arrow1 = (ImageView) findViewById(R.id.iv_topArrow1);
		arrow2 = (ImageView) findViewById(R.id.iv_topArrow2);
		ydkTv1 = (TextView) findViewById(R.id.tv_ydk1);
		ydkTv2 = (TextView) findViewById(R.id.tv_ydk2);
		wdkTv1 = (TextView) findViewById(R.id.tv_wdk1);
		wdkTv2 = (TextView) findViewById(R.id.tv_wdk2);
		phoneTv = (TextView) findViewById(R.id.tv_callPhone);
	}

	public void onLeftButton(View v){
		finish();
	}
	
	/**
	 * 点击司机联系电话
	 * @param v
	 */
	public void onPhoneClick(View v){
		
		// ydkTv2 is filled by setInfo from entity.serverPhone, so before the fetch finishes this
		// reads whatever the layout holds.
		acPhone = ydkTv2.getText().toString();
		// ACTION_DIAL only opens the dialer with the number filled in; an empty number shows a
		// toast instead.
		if(!VerificationUtil.verificationIsEmptyStr(acPhone)){
			String phonetoStr = "tel:" + acPhone;
	        Uri uri = Uri.parse(phonetoStr);
	        Intent it = new Intent(Intent.ACTION_DIAL, uri );
	        startActivity(it);
		}else{
			T.showLong(CarDeblockingActivity.this, "电话号码信息错误");
		}
	}
	
	/**
	 * 确认：预定看房直接关闭，未定看房弹出解锁提示
	 */
	public void onSureClick(View v){
		
		// lookType 0 needs no server call; any other value asks the user to confirm an unlock
		// request first.
		if(lookType == 0){
			//预定看房
			CarDeblockingActivity.this.finish();
		} else {
			//未定看房
			showCarTipPPw(v, "此次打车费用将由您个人承担！\n请您联系运营人员帮助您解锁专车带看功能");
		}
	}

	/**
	 * 警告弹窗
	 */
	public void showCarTipPPw(View parent, String tip){
		View dialogView = null;
		dialogView = inflater.inflate(R.layout.ppw_car4, null, false);
		TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
		TextView carTipTv2 = (TextView) dialogView.findViewById(R.id.tv_car_tip2);

		carTipTv.setText(tip);
		// Falls back to an empty string when the order has not loaded or has no unlock number, so
		// the popup never shows null.
		unLockPhone = entity != null ? VerificationUtil.emptyRtnStr(entity.unlockPhone, "") : "";
        carTipTv2.setText(unLockPhone);
		// Full-screen and focusable, so touches outside its buttons do not reach the activity
		// underneath.
		carPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		carPw.setFocusable(true);

		Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is closed before the request starts so the progress dialog is not
				// hidden behind it.
				if(carPw != null && carPw.isShowing()){
					carPw.dismiss();
				}
                // A new task is created on every confirm because an AsyncTask instance can be
                // executed only once.
                DeblockingAsyncTask task = new DeblockingAsyncTask(CarDeblockingActivity.this);
				task.execute();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(carPw != null && carPw.isShowing()){
					carPw.dismiss();
				}
			}
		});
		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 点击预定看房、未定看房---切换显示内容
	 * @param v
	 */
	public void onLookTypeClick(View v){
		// Clicks from any other id change nothing, so lookType and the visible rows stay as they
		// were.
		switch(v.getId()){
		case R.id.rb_ydk:
			// Shows the number row and call button and hides the rows for the other choice.
			lookType = 0;
			arrow1.setVisibility(View.VISIBLE);
			arrow2.setVisibility(View.INVISIBLE);
			ydkTv1.setVisibility(View.VISIBLE);
			ydkTv2.setVisibility(View.VISIBLE);
			wdkTv1.setVisibility(View.GONE);
			wdkTv2.setVisibility(View.GONE);
			phoneTv.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_wdk:
			// Hides the call button, so onPhoneClick is only reachable for the first choice.
			lookType = 1;
			arrow1.setVisibility(View.INVISIBLE);
			arrow2.setVisibility(View.VISIBLE);
			ydkTv1.setVisibility(View.GONE);
			ydkTv2.setVisibility(View.GONE);
			wdkTv1.setVisibility(View.VISIBLE);
			wdkTv2.setVisibility(View.VISIBLE);
			phoneTv.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	void initData(){
		resources = getResources();
		title.setText("请求解锁");

		// May be null if the launcher sent no extra; it is passed unchanged to both server
		// requests.
		orderId = getIntent().getStringExtra("orderId");
		GetCarInfoAsyncTask task = new GetCarInfoAsyncTask(this);
		task.execute();
	}
	
	/**
	 * 更新信息
	 * @param entity
	 */
	private void setInfo(CarOrderEntity entity){
		if(entity != null){
			brkNameTv.setText(entity.brokerName);
			brkPhoneTv.setText("");
			prsNameTv.setText(entity.prePropertyName);
			prsProTv.setText("");
			cstNameTv.setText(entity.cstName);
			cstSexTv.setText(entity.cstSex);
			cstPhoneTv.setText(entity.cstPhone);
			
			String meetTimeStr = entity.meetTime;

		    if (VerificationUtil.verificationIsEmptyStr(meetTimeStr))
            {
				meetTimeTv.setText("");
            }
            else 
            {
				// Only a value that splits into exactly three parts is shortened: "a-b-c" gives
				// three parts, the first dash is at index 1, and the text from index 2 on, "b-c",
				// is shown. split drops trailing empty parts, so "a-b-" gives two parts and is
				// shown whole, as is "a-b-c-d".
				String[] meetTimeArr = meetTimeStr.split("-");
				// 如果是三段以“-”分隔的日期，去掉第一段
				if (meetTimeArr != null && meetTimeArr.length == 3)
				{
					int index = meetTimeStr.indexOf("-");
					meetTimeTv.setText(VerificationUtil.emptyRtnStr(meetTimeStr.substring(index + 1, meetTimeStr.length()), ""));
				}
				else
				{
					meetTimeTv.setText(meetTimeStr);
				}
				
            }
			startPosTv.setText(entity.start_name);
			endPosTv.setText(entity.end_name);
			// An empty amount is shown as "0" rather than blank.
			priceTv.setText(VerificationUtil.emptyRtnStr(entity.amount, "0"));
			ydkTv2.setText(VerificationUtil.emptyRtnStr(entity.serverPhone, ""));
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
	
	/**
	 * 获取车单数据
	 */
	private class GetCarInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData> 
	{
		/**
		 * Used for the network check and toasts; the activity passes itself, so it lives as long
		 * as the activity.
		 */
		Context mContext;
    	ProgressDialog mDlg;
    	
    	public GetCarInfoAsyncTask(Context context){
    		mContext = context;
    		mDlg = new ProgressDialog(context);
    	}
    	
    	@Override
    	protected void onPreExecute() 
    	{	
    		mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		mDlg.setMessage("信息获取中...");
    		mDlg.setIndeterminate(false);
    		mDlg.show();
    	}
    		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) 
		{
			ResponseData responseData;
			
			// Without a network no request is made; the FAIL response goes through the not-success
			// branch of onPostExecute.
			if(!NetUtil.isNetConnected(mContext))
			{
				responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
				return responseData;
			}
			
			RequestData requestData = new RequestData();
	    	requestData.setModule("callcar");
	    	requestData.setMethodName("findCarOrderInfo");
	    	
	    	LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
	    	parameterMap.put("orderId", orderId);
	    	
	    	requestData.setParameterMap(parameterMap);
	    	
	    	try
	        {
	    		// Any exception from the post becomes null, which onPostExecute reports as a
	    		// failed server connection.
	    		responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
	        }
	        catch (Exception e) 
	        {
	            L.e(TAG, e.toString());
	            responseData = null;
	        }
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
        protected void onPostExecute(ResponseData responseData) 
        {
        	super.onPostExecute(responseData);
        	
        	// The spinner is dismissed before any branch runs, so it closes on failure as well as
        	// success.
        	if (mDlg.isShowing()) 
        	{
        		mDlg.dismiss();
			}
			
			if(responseData == null)
	    	{
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
	    	}
	    	else if (!responseData.isSuccess())
	    	{
	    		L.e(TAG, responseData.getFMessage());
	    		T.showLong(mContext, responseData.getFMessage());
	    	}
	    	else 
	    	{
				// Saved in the field, not only displayed, because the unlock popup later reads its
				// unlockPhone.
				entity = CWebData.convertResponseData2CarOrderEntity(responseData);
				setInfo(entity);
	    	}
        }
	}
	
	
	private class DeblockingAsyncTask extends AsyncTask<Integer, Integer, ResponseData> 
	{
		Context mContext;
    	ProgressDialog mDlg;
    	
    	public DeblockingAsyncTask(Context context){
    		mContext = context;
    		mDlg = new ProgressDialog(context);
    	}
    	
    	@Override
    	protected void onPreExecute() 
    	{	
    		mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		mDlg.setMessage("解锁申请提交中...");
    		mDlg.setIndeterminate(false);
    		mDlg.show();
    	}
    		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) 
		{
			ResponseData responseData;
			
			// Same offline short-cut as the fetch task: a FAIL response, no request.
			if(!NetUtil.isNetConnected(mContext))
			{
				responseData = new ResponseData(ResponseData.FAIL, "无可用的网络");
				return responseData;
			}
			
			RequestData requestData = new RequestData();
	    	requestData.setModule("callcar");
	    	// Sends only the order id; the server call carries no data about which look type was
	    	// chosen.
	    	requestData.setMethodName("updateCarOrderWrongType");

	    	LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
	    	parameterMap.put("orderId", orderId);
	    	
	    	requestData.setParameterMap(parameterMap);
	    	try
	        {
	    		responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
	        }
	        catch (Exception e) 
	        {
	            L.e(TAG, e.toString());
	            responseData = null;
	        }
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
        protected void onPostExecute(ResponseData responseData) 
        {
        	super.onPostExecute(responseData);
        	
        	if (mDlg.isShowing()) 
        	{
        		mDlg.dismiss();
			}
			
			// A null result means the post threw; the screen stays open so the user can confirm
			// again.
			if(responseData == null)
	    	{
				L.e("连接服务器失败");
				T.showLong(mContext, "解锁申请提交失败，请再次确认提交");
	    	}
	    	else if (!responseData.isSuccess())
	    	{
	    		L.e(TAG, responseData.getFMessage());
	    		T.showLong(mContext, responseData.getFMessage());
	    	}
	    	else 
	    	{
	    		T.showLong(mContext, "解锁申请提交成功");
	    		
	    		// The dialer opens only for a non-empty number of exactly 11 characters; any other
	    		// value skips it.
	    		if (!VerificationUtil.verificationIsEmptyStr(unLockPhone))
	    		{
		    		if (unLockPhone.length() == 11)
		    		{
		    			String phonetoStr = "tel:" + unLockPhone;
		    	        Uri uri = Uri.parse(phonetoStr);
		    	        Intent it = new Intent(Intent.ACTION_DIAL, uri );
		    	        // mContext is the activity, so the dialer starts from it before finish
		    	        // closes this screen.
		    	        mContext.startActivity(it);
					}
	    			
				}
	    		// The screen closes only on success; both failure branches leave it open for
	    		// another try.
	    		CarDeblockingActivity.this.finish();
	    	}
        }
	}
	
}
