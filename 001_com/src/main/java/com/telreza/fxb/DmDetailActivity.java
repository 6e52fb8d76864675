/*
 * Shows one DM's detail page in a WebView and lets the user share it through ShareSDK platforms
 * from a slide-in popup. initData reads the DistributeEntity from the Intent, loads the page URL
 * and, for list entries that were not already browsed, posts a browse record. sharePlat builds the
 * share fields with initShareData, hands them to share, and then posts a distribute record whose
 * success sets isShareSucc. Share callbacks are turned into Messages for handleMessage. On
 * leaving, isShareSucc, position, source and shareSuccCount go back to the caller as result 1001.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.DistributeEntity;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DM详情界面
 */
public class DmDetailActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener,PlatformActionListener,Handler.Callback{

	private static final String TAG = DmDetailActivity.class.getSimpleName();

	private ImageButton imgBtnLeft,imgBtnRight;
	private TextView title;
	private WebView webView;
	private int position;
	private PopupWindow pw;
	private LayoutInflater inflater;
	private GestureDetector myGestureDetector;
	private String dmId;
	private DistributeEntity entity;

	private String platName;
	private int screenHeight,screenWidth;
	private ProgressDialog mDlg;
	/**标示，打开该页面时，数据来自 普通DM列表，或是转转的DM*/
	private int source;
	

	final Map<String,Object> objMap = new HashMap<String,Object>();

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_callback) {}
		}
	};

	/**
	 * initView must run before initData, because initData uses imgBtnRight, title and webView,
	 * which initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_detail);
		super.initStatusStyle(R.drawable.bg_title_new);
		this.initView();
		this.initData();
		FontManager.changeFonts(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	void initView() {
		// Runs before any ShareSDK.getPlatform call in share.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		inflater = LayoutInflater.from(this);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		imgBtnRight = (ImageButton) findViewById(R.id.imageBtn_right);
		title = (TextView) findViewById(R.id.tv_main_title_bar);
		webView = (WebView) findViewById(R.id.wv_dm_detail);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		//设置WebView支持缩放
		webSettings.setSupportZoom(true);
		//设置WebView显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		//设置WebView自适应屏幕宽高
		webSettings.setUseWideViewPort(true);
		//设置WebView的缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		
		// Takes this activity as its listener, so flings on the popup's right panel reach onFling.
		myGestureDetector = new GestureDetector(this);
	}

	@Override
	void initData() {
		// 显示分享按钮
		imgBtnRight.setImageResource(R.drawable.share3);
		imgBtnRight.setVisibility(View.VISIBLE);
		//获取屏幕信息
		DisplayMetrics dm = new  DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		//用于设置左上角返回按钮的图片源
		PushApplication.setReturnIcon(this, imgBtnLeft);
		//网络可用时加载详情，否则提示无可用网络
		if (NetUtil.isNetConnected(this)) {
			Intent intent = getIntent();
			entity =(DistributeEntity)intent.getSerializableExtra("entity");
			shareEntity = entity;
			position = intent.getIntExtra("position", 0);
			source = intent.getIntExtra("source", -1);
			dmId = entity.dmID;
			title.setText(VerificationUtil.emptyRtnStr(entity.theme, ""));
			//标题超出12字符的截取并加“...”
			String str = title.getText().toString().trim();
			if(!VerificationUtil.verificationIsEmptyStr(str)){
				// Example: a 15-character theme is shown as its first 12 characters plus "...", so
				// 15 characters in all.
				if(str.length() > 12){
					title.setText(str.substring(0, 12) + "...");
				}
			}
			
			int isBrower = intent.getIntExtra("isBrower", 0);
			// 加载楼盘信息
			String previeUrl= HttpUtils.WEB_PATH+"/aewebcontrol/premise/"+(source == 1 ? "resellDm.jsp" : "dmShow.jsp")+"?dmId="+dmId+"&mobileId="+PushApplication.getInstance().getSpUtil().getId();

			webView.loadUrl(previeUrl);
			// 添加浏览记录
			if(isBrower == 0 && source == 0){
				AddPreviewRecordListAsyncTask addPreviewRecordTask = new AddPreviewRecordListAsyncTask(this);
				addPreviewRecordTask.execute();
			}

		} else {
			T.showShort(this, "无可用的网络");
		}
		
	}

	public void onRightButton(View v) {
		showShareWin(v);
	}
	
	// 显示分享窗口
	private void showShareWin(View v) {
		View shareView = this.inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View layoutLeftView = shareView.findViewById(R.id.layout_forecast_left_space);
		View layoutRightView = shareView.findViewById(R.id.layout_forecast_right_content);
		View vLineView = shareView.findViewById(R.id.layout_forcast_vLine);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vLineView.getLayoutParams();
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		// The divider is 60 pixels shorter than the screen, for example 1860 on a 1920-pixel-tall
		// display.
		layoutParams.height = screenHeight - 60;
		vLineView.setLayoutParams(layoutParams);
		
		layoutLeftView.setOnClickListener(this);
		// onDown returns false, so the detector does not claim ACTION_DOWN; a long-clickable view
		// consumes it in its own handling, which keeps the later move and up events coming so a
		// fling can be detected.
		layoutRightView.setLongClickable(true);
		layoutRightView.setOnTouchListener(this);
		
		this.pw = new PopupWindow(shareView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		this.pw.setFocusable(true);
		// Gives the focusable popup a background, which older platform versions need before back
		// or outside touches dismiss it.
		this.pw.setBackgroundDrawable(new BitmapDrawable());
		this.pw.setAnimationStyle(R.style.popwin_anim_style);
		this.pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}
	
	private void hidePopWin(){
		if(this.pw != null){
			this.pw.dismiss();
		}
	}
	
	//分享描述内容
	private String shareTitle, shareUrl, shareText;
	private String shareImgPath = F.CACHE_PATH + "ic_launcher.png";
	private DistributeEntity shareEntity;
	private boolean isShareSucc = false;
	private String shareDisId;
	
	/**
	 * Counts taps on share buttons while a shareable entity exists, whatever the share's outcome.
	 */
	private int shareSuccCount = 0;
	
	/**
	 * Reuses one dialog across shares; handleMessage and AddDisRecordAsyncTask both close it.
	 */
	private void showDlg(){
		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}
	
	private void hideDlg(){
		if(mDlg != null && mDlg.isShowing()){
			mDlg.dismiss();
		}
	}
	
	/** 分享平台按钮点击事件监听 **/
	public void sharePlat(View v) {
		// Null when the page opened without network; see initData.
		if (shareEntity == null) {
			return;
		}
		// Every platform except WeChat Moments gets the progress dialog.
		if(v.getId() != R.id.iv_plat_wxf){
			this.showDlg();
		}
		this.initShareData();
		switch (v.getId()) {
		case R.id.iv_plat_wxf: // 微信朋友圈
			this.share(WechatMoments.NAME);
			
			break;
		case R.id.iv_plat_xlwb: // 新浪微博
			this.share(SinaWeibo.NAME);
			break;
		case R.id.iv_plat_wx: // 微信好友
			this.share(Wechat.NAME);
			break;
		case R.id.iv_plat_txwb: // 腾讯微博
			this.share(TencentWeibo.NAME);
			break;
		case R.id.iv_plat_qqzone: // QQ空间
			this.share(QZone.NAME);
			break;
		case R.id.iv_plat_qq: // QQ好友
			this.share(QQ.NAME);
			break;
		case R.id.iv_plat_yx: // 易信朋友圈
			this.share(YixinMoments.NAME);
			break;
		case R.id.iv_plat_rr: // 人人网
			this.share(Renren.NAME);
			break;
		}
		
		// Runs after the switch, so an id that matches no case still counts and posts a record,
		// using whatever platName the last share left.
		shareSuccCount++;
		if(NetUtil.isNetConnected(this)){
			// The task copies platName and shareDisId when it is created, so it has to be created
			// after share has set platName.
			AddDisRecordAsyncTask addDisRecordTask = new AddDisRecordAsyncTask(this);
			addDisRecordTask.execute();
		}
	}
	
	/** 初始化分享的数据 **/
	private void initShareData(){
		// Rebuilt on every share, so the "&share" and "&disId" parts that share appends do not
		// pile up across taps; the coord parameter is added only when source is not 1.
		shareUrl = HttpUtils.WEB_PATH+"/aewebcontrol/premise/"+(source == 1 ? "resellDm.jsp" : "dmShow.jsp") +"?dmId="+ shareEntity.dmID +"&mobileId="+PushApplication.getInstance().getSpUtil().getId() + (source == 1 ? "" : "&coord=" + PushApplication.getInstance().getSpUtil().getBaiduGpsTag());
		
		String imgFileName = F.ConvertNetFileNameToNativeFileName(shareEntity.dmImgUrl);
		if(!VerificationUtil.verificationIsEmptyStr(imgFileName)){
			// The default launcher image path is kept when the image URL gives no local file name.
			shareImgPath = F.BROKER_HEAD_PIC_PATH+imgFileName;
		}
		shareTitle = shareEntity.theme;
		shareText = shareEntity.degest;
		// Combines disId with the current time in milliseconds, so that each share gets its own
		// id; share puts it in the URL and AddDisRecordAsyncTask posts it.
		shareDisId = shareEntity.disId + System.currentTimeMillis();
	}
	/** 具体分享处理实现，注意需要先调用initShareData初始化分享的数据 **/
	private void share(String platName){
		this.platName = platName;
		// The channel value comes from the application's platform-to-channel map; a platform
		// missing from it adds the text "null".
		shareUrl = shareUrl + "&share=" + PushApplication.getShareChannelMap().get(platName) + "&disId=" + shareDisId;
		if(SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)){
			// The two weibo platforms get the link inside the post text as well; initShareData
			// resets shareText, so the link is added only once per share.
			shareText += shareUrl;
		}
		
		Platform plat = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(this.shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("示例应用");
		sp.setSite("示例应用");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		sp.setImageUrl(HttpUtils.WEB_PATH+entity.dmImgUrl);
		//微信分享的URL字段使用
		sp.setUrl(shareUrl);
		
		// For the WeChat and Yixin targets the share is sent as a web page, so the URL field set
		// above is the link that opens.
		if(Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName)){
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		
		//添加分享的监听对象
		plat.setPlatformActionListener(this);
		//执行图文分享  
		plat.share(sp);
		
	}
	
	//分享回调
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 holds the result code that handleMessage maps to a toast: 1 for success, 2 for
		// failure, 3 for cancel.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;

		msg.obj = plat;
		ShareSDK.removeCookieOnAuthorize(true);
		// Clears the stored account, so the next share on this platform has to authorize again.
		plat.removeAccount();
		UIHandler.sendMessage(msg, this);
	}
	
	//取消分享
	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}
	
	//分享出错
	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		// Unlike the other two callbacks, this message carries no platform in obj; handleMessage
		// reads only arg1.
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		// The progress dialog is closed for any result, including codes that have no text.
		this.hideDlg();
		//此处可以根据不同的结果，做相应的提醒操作
		switch (msg.arg1) {
			case 1: // 成功
				text = "分享成功";
				break;
			case 2: // 失败
				text = "分享失败";
				break;
			case 3: // 取消
				text = "分享已取消";
				break;
		}
		
		// A code other than 1, 2 or 3 leaves text empty, so no toast is shown.
		if(!VerificationUtil.verificationIsEmptyStr(text)){
			T.showShort(this, text);
		}
		
		return false;
	}

	public void onLeftButton(View v) {
		Intent resultIntent = new Intent();
		// The same four extras and result code 1001 are sent when the back key is pressed in
		// onKeyDown.
		resultIntent.putExtra("isShareSucc", this.isShareSucc);
		resultIntent.putExtra("position", position);
		resultIntent.putExtra("cardDmSource", source);
		resultIntent.putExtra("shareSuccCount", shareSuccCount);
		setResult(1001, resultIntent);
		finish();
	}

	// 获取按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isShareSucc", this.isShareSucc);
			resultIntent.putExtra("position", position);
			resultIntent.putExtra("cardDmSource", source);
			resultIntent.putExtra("shareSuccCount", shareSuccCount);
			setResult(1001, resultIntent);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	// 滑动导致弹出层消失
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.myGestureDetector.onTouchEvent(event); // 交给手势识别器处理触屏事件
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a left-to-right fling (the start x is smaller than the end x) closes the popup;
		// false is returned either way.
		if (e1.getX() < e2.getX()){
			if(this.pw != null){
				this.pw.dismiss();
			}
			return false;
		}else{
			return false;
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 自定按钮点击事件监听器
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the transparent left area closes the share popup.
		case R.id.layout_forecast_left_space: // 点击左边空白部分
			hidePopWin();
			break;
		default:
			break;
		}
	}
	
	private class AddPreviewRecordListAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		/**
		 * This field is separate from the activity's mDlg: it is configured but never shown here,
		 * so onPostExecute dismisses it only if it is showing.
		 */
		ProgressDialog mDlg;

		public AddPreviewRecordListAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("派发数据加载中...");
			mDlg.setIndeterminate(false);
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			
			// When offline, a FAIL response with a message is returned instead of making the
			// request; an exception during the request leaves the response null.
			if (!NetUtil.isNetConnected(mContext)) {
				ResponseData responseData = new ResponseData(ResponseData.FAIL,"无可用的网络");
				return responseData;
			}

			// 服务类型 premises，方法名 insertBrokerDmBrowser，参数：经纪人ID、楼盘名片DM编号
			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			requestData.setMethodName("insertBrokerDmBrowser");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("premisesDmId", dmId);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);

			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}

			// A null response means the request threw, and a response marked not successful shows
			// its server message.
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (!responseData.isSuccess()) {
				L.e(TAG, responseData.getFMessage());
				T.showLong(mContext, responseData.getFMessage());
			}
		}
	}
	
	/**
	 * Posts the distribute record. platName and shareDisId are captured when the task is created;
	 * source is read when doInBackground runs.
	 */
	private class AddDisRecordAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

		Context mContext;
		/**
		 * Both fields are set when the task is constructed, so a later share cannot change the
		 * platform or id being recorded.
		 */
		String mPlatName = platName;
		String mDisId = shareDisId;

		public AddDisRecordAsyncTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			
			if (!NetUtil.isNetConnected(mContext)) {
				ResponseData responseData = new ResponseData(ResponseData.FAIL,"无可用的网络");
				return responseData;
			}
			
			// 记录派发：普通DM走premises服务，转转DM走discover服务
			RequestData requestData = new RequestData();
			// source is read in the background, when the task runs; 0 records against the premises
			// service under "premisesDmId", and any other value uses the discover service under
			// "dmId".
			requestData.setModule(source == 0 ? "premises" : "discover");
			requestData.setMethodName(source == 0 ? "insertBrokerDmDistribute" : "insertZzDmDistribute");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put(source == 0 ? "premisesDmId" : "dmId", entity.dmID);
			parameterMap.put("channel", "" + PushApplication.getShareChannelMap().get(mPlatName));
			parameterMap.put("disId", mDisId);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);

			// mDlg here is the activity's sharing dialog, which may already have been closed by
			// handleMessage.
			if (mDlg != null && mDlg.isShowing()) {
				mDlg.dismiss();
			}

			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (!responseData.isSuccess()) {
				L.e(TAG, responseData.getFMessage());
				T.showLong(mContext, responseData.getFMessage());
			} else {
				// Only a successful server response sets isShareSucc, which is returned to the
				// caller on exit; a failed post never clears it.
				isShareSucc = true;
			}
		}
	}
}
