/*
 * Shows an activity's web page in a WebView and lets the user sign up for it and share it.
 * onCreate reads the URL, title, flags, id and image from the Intent and builds the views. It then
 * starts GetIndexActInfoTask to ask the server whether the user has already joined, and loads the
 * page. The sign-up button starts in a joined, disabled look and becomes clickable only when that
 * task reports the user has not joined; a click then runs GetBaoMingAreasyncTask. The share button
 * opens a full-screen popup whose icons call sharePlat, and platform results are relayed through
 * UIHandler to handleMessage for a toast.
 */
package com.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.fxb.BaseActivity;
import com.telreza.fxb.R;
import com.telreza.listadapter.DmFodderEntity;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as its own gesture, touch, share-result, handler and click listener, so the popup, the
 * share SDK and the UI handler all call back into this one object.
 */
public class HuoDongDesActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnTouchListener,PlatformActionListener,Handler.Callback ,View.OnClickListener{
	private String defaultURL = "";//请求的链接地址
	private String cutImg = "";//活动图片
	private String f_id = "";//活动id
	private String title="";//活动名称
	private PopupWindow pw;//分享的框
	private TextView tv_baoming_huodogdes;//报名
	private ProgressDialog mDlg;//分享等待对话框
	/**
	 * Numeric code chosen by doShare for the tapped platform, e.g. 10 for WeChat Moments or 20 for
	 * Sina Weibo.
	 */
	private int sharePlace;//分享到的平台
	private LayoutInflater inflater;
	private WebView webView;
	private GestureDetector myGestureDetector;
	/**
	 * Holds the server's hasJoined value: true means the user has already signed up, so
	 * onSetBaoMingClick sends nothing.
	 */
	private boolean canToBaoMing;//是否已报名
	private DmFodderEntity entity;
	String shareText;
	String shareTitle;
	String dmFodderPath;
	String shareDisId;
	String shareDmId;
	String shareUrl;
	/**
	 * Local file that share() refreshes from the share_logo drawable before each share.
	 */
	String shareImgPath = F.CACHE_PATH + "ic_launcher.png";

	/**
	 * Full display height in pixels, cached in onCreate and used to size the popup's divider line.
	 */
	private int screenHeight;
	private LinearLayout ll_bottom_content;//底部view跳转界面

	private boolean isShow;//是否显示“报名”按钮
	private boolean f_insideAct;//是否在站内推广
	private boolean f_outsideAct;//是否在站外推广
	/**
	 * Kept so onDestroy can cancel a running sign-up request and close its progress dialog.
	 */
	private GetBaoMingAreasyncTask baoMingTask;//报名任务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongdes_webview);
		initStatusStyle(R.drawable.bg_title_new);
		
		//通过intent跳转
		Intent intent = getIntent();
		// Missing extras leave these strings null and the booleans false.
		defaultURL = intent.getStringExtra("url");//请求的链接地址
		title = intent.getStringExtra("title");//活动名称
		isShow = intent.getBooleanExtra("isShow",false);//是否显示“报名”按钮
		f_insideAct = intent.getBooleanExtra("f_insideAct",false);//站内
		f_outsideAct = intent.getBooleanExtra("f_outsideAct",false);//站外
		f_id = intent.getStringExtra("f_tuid");//id
		cutImg = intent.getStringExtra("cutImg");//活动图片

		// Must run before the info task starts and before webView is configured below, since both
		// use the views it looks up.
		initview();//初始化控件

		GetIndexActInfoTask task = new GetIndexActInfoTask();
		task.execute();

		// Initialised here, before any share can be triggered from the popup.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");//初始化分享
		myGestureDetector = new GestureDetector(this);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		webView.getSettings().setJavaScriptEnabled(true);//支持使用JavaScript
		webView.requestFocus();//支持获取手势焦点，输入用户名、密码或其他
		webView.loadUrl(defaultURL);//请求地址
		// The custom client only logs page events, but setting any WebViewClient keeps link
		// navigation inside this WebView instead of handing it to a browser.
		webView.setWebViewClient(new CbbWebViewClient());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// cancel(false) lets an in-flight request finish but stops onPostExecute from running, so
		// the dialog is dismissed here to avoid it outliving the activity.
		if (baoMingTask != null) {
			baoMingTask.cancel(false);
			if (baoMingTask.mDlg1 != null && baoMingTask.mDlg1.isShowing()) {
				baoMingTask.mDlg1.dismiss();
			}
			baoMingTask = null;
		}
		super.onDestroy();
	}


	private void initview()
	{
		TextView titleTextView = (TextView)findViewById(R.id.tv_main_title_bar);//活动标题
		titleTextView.setText(title);

		inflater = LayoutInflater.from(this);//View的操作类
		
		//初始化左边btn
		ImageButton imageBtnLeft = (ImageButton)findViewById(R.id.imageBtn_left);//返回
		imageBtnLeft.setVisibility(View.VISIBLE);//显示
		imageBtnLeft.setImageDrawable(getResources().getDrawable(R.drawable.dm_statistics_back));

		imageBtnLeft.setVisibility(View.VISIBLE);

		ImageView imageBtnRight = (ImageView)findViewById(R.id.imageBtn_right);//分享
		imageBtnRight.setBackgroundResource(R.drawable.huodong_fenxiang);
		imageBtnRight.setVisibility(View.VISIBLE);//显示

		webView = (WebView) findViewById(R.id.webview);

		ll_bottom_content = (LinearLayout) findViewById(R.id.ll_bottom_content);
		// The bottom bar ends up visible only when both isShow and f_insideAct are true; the if
		// below overrides the visibility set from isShow alone.
		ll_bottom_content.setVisibility(isShow?View.VISIBLE:View.GONE);//是否显示底部
		if (!isShow || !f_insideAct) {
			ll_bottom_content.setVisibility(View.GONE);
		}else {
			ll_bottom_content.setVisibility(View.VISIBLE);
		}
		tv_baoming_huodogdes = (TextView) findViewById(R.id.tv_baoming_huodogdes);//报名
		// Starts in the joined state and not clickable, so nothing can be submitted until
		// GetIndexActInfoTask confirms the user has not joined.
		tv_baoming_huodogdes.setBackgroundResource(R.drawable.shape_corner_border_baoming);
		tv_baoming_huodogdes.setText("已报名");
		tv_baoming_huodogdes.setClickable(false);
	}//end initview方法之---------------------------------------------------

	public void onLeftButton(View view) {//返回按钮
		finish();
	}
	
	public void onRightButton(View view) {//分享按钮
		showShareWin(view);
	}//end分享之---------------------------------------------------

	/**
	 * Bound by name from the layout. When the user has already joined it only keeps the button
	 * disabled; otherwise it posts a sign-up request and keeps the task in baoMingTask.
	 */
	public void onSetBaoMingClick(View view)//报名
	{
		if (canToBaoMing) {
			tv_baoming_huodogdes.setClickable(false);
		}else {
			baoMingTask = new GetBaoMingAreasyncTask(this,f_id);
			baoMingTask.execute();
		}

	}//end onSetBaoMingClick方法之---------------------------------------------------

	/** 弹出分享框*/
	private void showShareWin( View v )
	{
		// Inflated on every press of the share button, so each press builds a new PopupWindow and
		// replaces pw.
		View rootView = inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View viewSpace = rootView.findViewById(R.id.layout_forecast_left_space);
		View viewContent = rootView.findViewById(R.id.layout_forecast_right_content);
		View vLine = rootView.findViewById(R.id.layout_forcast_vLine);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vLine.getLayoutParams();
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The divider spans the screen height minus 60 px; on a 1920 px screen it is 1860 px tall.
		lp.height  = screenHeight - 60;

		vLine.setLayoutParams(lp);

		// Tapping the empty left area closes the popup through onClick.
		viewSpace.setOnClickListener(this);

		// Being long-clickable keeps the whole touch sequence coming to onTouch even though onDown
		// returns false, so the detector can still see a left-to-right fling, which closes the
		// popup.
		viewContent.setLongClickable(true);
		viewContent.setOnTouchListener(this);

		pw = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置pop可聚焦
		pw.setFocusable(true);
		// A background drawable is needed for outside touches and Back to dismiss the popup on
		// older platform versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.popwin_anim_style);
		// 显示PopupWindow
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	/** 分享到各个平台 */
	public void sharePlat(View v) {
		// Shared onClick target for every platform icon in the popup; without a network it only
		// shows a toast.
		if(NetUtil.isNetConnected(this)){
			doShare(v);
		}else{
			T.showShort(this, "无可用的网络");
		}
	}//end sharePlat方法之---------------------------------------------------

	private void doShare( View v )
	{
		// Maps the tapped icon to a platform; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.iv_plat_wxf:
			sharePlace = 10;
			share(WechatMoments.NAME);
			break;
		case R.id.iv_plat_xlwb:
			sharePlace = 20;
			share(SinaWeibo.NAME);
			break;
		case R.id.iv_plat_wx:
			sharePlace = 0;
			share(Wechat.NAME);
			break;
		case R.id.iv_plat_txwb:
			sharePlace = 50;
			share(TencentWeibo.NAME);
			break;
		case R.id.iv_plat_qqzone:
			sharePlace = 40;
			share(QZone.NAME);
			break;
		case R.id.iv_plat_qq:
			sharePlace = 30;
			share(QQ.NAME);
			break;
		case R.id.iv_plat_yx:
			sharePlace = 70;
			share(YixinMoments.NAME);
			break;
		case R.id.iv_plat_rr:
			sharePlace = 60;
			share(Renren.NAME);
			break;
		}
	}
	
	private void initShareData(ResponseData data){
		if(data!=null){
			shareDisId = data.getResult().get("f_disId")+""+System.currentTimeMillis();
			shareDmId = data.getResult().get("f_dmID")+"";
		}
		
		shareTitle = entity.theme;
		shareText = entity.content;
		
		File file = new File(dmFodderPath);
		if (file.exists()) {
			dmFodderPath = shareImgPath;
		}
	}

	private void share( String platName )
	{
		// Public link to the activity page carrying the activity id, the current user id and
		// apptype=0, e.g. actid=5 and user 12 give indexShowAct.html?actid=5&mid=12&apptype=0.
		shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/projectpage/indexShowAct.html?actid=" + f_id + "&mid=" + PushApplication.getInstance().getSpUtil().getId() + "&apptype=0";
		
		PicUtil.copyImage2SDCard(this, R.drawable.share_logo, shareImgPath);
		
		shareTitle = title;
		// The body text is a single dot; only the two weibo platforms get the link appended to it,
		// giving "." followed by shareUrl.
		shareText = ".";
		
		if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
			shareText += shareUrl;
		}
		
		Platform platform = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("示例应用");
		sp.setSite("示例应用");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);		
		// The image is cutImg resolved against the web root, not the local logo copied above.
		sp.setImageUrl(HttpUtils.WEB_PATH+cutImg);
		sp.setUrl(shareUrl);

		// These three platforms are set to the web-page share type, so the url above is what the
		// shared item opens.
		if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}

		// Results come back through onComplete, onCancel or onError, possibly off the UI thread,
		// which is why those callbacks post to UIHandler.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}//end share方法之---------------------------------------------------

	@Override
	public void onComplete( Platform plat, int action, HashMap<String, Object> res )
	{

		// arg1 encodes the outcome for handleMessage: 1 success, 2 error, 3 cancel; arg2 carries
		// the action.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// Drops the stored authorisation after each successful share.
		ShareSDK.removeCookieOnAuthorize(true);
		plat.removeAccount();
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel( Platform palt, int action )
	{
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError( Platform palt, int action, Throwable t )
	{
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage( Message msg )
	{
		String strMsg = "";
		// Hides the share progress dialog, if showing, before choosing the toast.
		hideDlg();
		switch (msg.arg1) 
		{
		case 1:
		{
			strMsg = "分享成功";
		}
		break;
		case 2:
		{
			strMsg = "分享失败";
		}
		break;
		case 3:
		{
			strMsg = "分享已取消";
		}
		break;
		}

		// An unknown arg1 leaves strMsg empty, so no toast is shown.
		if (!VerificationUtil.verificationIsEmptyStr(strMsg)) {
			T.showShort(this, strMsg);
		}
		// Returns false, so the message is not reported as consumed by this callback.
		return false;
	}

	//*****************************************手势监听*************************************//

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		// Only the popup's content area registers this listener, so these gestures come from the
		// share panel.
		return myGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown( MotionEvent e )
	{
		return false;
	}

	@Override
	public void onShowPress( MotionEvent e )
	{

	}

	@Override
	public boolean onSingleTapUp( MotionEvent e )
	{
		return false;
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		return false;
	}

	@Override
	public void onLongPress( MotionEvent e )
	{

	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		// A fling that ends to the right of where it started closes the share panel; e.g. x going
		// from 100 to 400 closes it, 400 to 100 does not.
		if (e1.getX() < e2.getX()) {
			hidePopWin();
		}

		return false;
	}

	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	private void showDlg() {
		// Created lazily once and reused on later calls.
		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}

	private void hideDlg() {
		if (mDlg != null) {
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the left blank area of the popup registers this listener.
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;
		}
	}

	/**
	 * 获取活动详情信息
	 */
	private class GetIndexActInfoTask extends AsyncTask<Integer, Integer, ResponseData> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			RequestData requestData = new RequestData();
			// Asks the premises module's getIndexActInfo for the current user and this activity.
			requestData.setModule("premises");
			requestData.setMethodName("getIndexActInfo");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// 传入经纪人、活动id
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());// 用户id

			parameterMap.put("indAct_id", f_id);// 活动id
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;

			try {
				//发起HTTP请求，获取数据
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);

			Map<String, Object> result = data != null ? data.getResult() : null;//返回数据
			if (result != null) {
				// Boolean.parseBoolean is true only for "true" in any case, so a missing hasJoined
				// counts as not joined and enables the button.
				canToBaoMing = Boolean.parseBoolean((String) result.get("hasJoined"));//是否已报名

				if (!canToBaoMing) {
					tv_baoming_huodogdes.setText("报名");
					tv_baoming_huodogdes.setBackgroundResource(R.drawable.shape_corner_border_baoming1);
					tv_baoming_huodogdes.setClickable(true);
				}else{
					tv_baoming_huodogdes.setBackgroundResource(R.drawable.shape_corner_border_baoming);
					tv_baoming_huodogdes.setText("已报名");
					tv_baoming_huodogdes.setClickable(false);
				}

			}
		}
	}

	/**
	 * 报名信息
	 */
	private class GetBaoMingAreasyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		Context mContext;
		String indActId;
		ProgressDialog mDlg1;

		/**
		 * The dialog is created at construction with the activity context so onDestroy can reach
		 * it through mDlg1 even before onPreExecute.
		 */
		public GetBaoMingAreasyncTask(Context context, String indActId) {
			this.mContext = context;
			this.indActId = indActId;
			mDlg1 = new ProgressDialog(mContext);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg1.setMessage("正在报名...");
			mDlg1.setIndeterminate(false);
			mDlg1.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			RequestData requestData = new RequestData();
			requestData.setModule("premises");
			// Records the sign-up for the current user and this activity.
			requestData.setMethodName("insertIndexShowActBrokerRcd");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			//传入用户id、活动id
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("indAct_id", indActId);

			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;

			try {
				//发起HTTP请求，获取数据
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			// Dismissed first so a failed request also clears the spinner.
			if (mDlg1!=null) {
				if (mDlg1.isShowing()) {
					mDlg1.dismiss();
				}
			}
			super.onPostExecute(data);

			// A null response only restores the enabled background; text and clickability stay as
			// they were so the user can retry. Any non-null response, whatever its content, counts
			// as success.
			if(data==null){
				tv_baoming_huodogdes.setBackgroundResource(R.drawable.shape_corner_border_baoming1);
				L.e("连接服务器失败");
			}else{
				tv_baoming_huodogdes.setBackgroundResource(R.drawable.shape_corner_border_baoming);
				tv_baoming_huodogdes.setText("已报名");
				tv_baoming_huodogdes.setClickable(false);

				canToBaoMing = true;
				T.showShort(mContext, "报名成功");
			}
		}

	}//end BaoMingAsyncTask任务之---------------------------------------------------

	/**
	 * Logs page lifecycle events; every override also calls the default behaviour.
	 */
	private class CbbWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			L.i("onLoadResource url=" + url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			L.i("onPageStarted");

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This local title is the loaded page's own title and shadows the activity's title
			// field.
			String title = view.getTitle();
			L.i("onPageFinished WebView title=" + title);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
