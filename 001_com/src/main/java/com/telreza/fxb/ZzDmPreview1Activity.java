/*
 * Previews a DM page in a WebView and shares it to social platforms through ShareSDK. onCreate
 * reads the intent extras first and then configures the WebView, because the JavaScript bridge is
 * given addType together with either the recorded video path or the joined picture paths. When a
 * platform is tapped, sharePlat either uploads the local video first, which stores its vid in
 * videoId, or goes straight to SavePreviewDataAsyncTask. A successful save reaches doShare, which
 * builds the share link, posts it and records the distribution on the server. ShareSDK callbacks
 * are turned into messages that handleMessage reports to the user.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.bean.PolyvUploadInfo;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.JSInterface;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.DmFodderEntity;
import com.easefun.polyvsdk.net.PolyvUploadManager;
import com.easefun.polyvsdk.net.Progress;
import com.easefun.polyvsdk.net.Success;
import com.google.gson.Gson;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ZzDmPreview1Activity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, PlatformActionListener, Handler.Callback {

	private static final String TAG = ZzDmPreview1Activity.class.getSimpleName();
	private ImageButton imgBtnLeft;
	private Button btnRight;
	private TextView title;
	private WebView webView;
	private LayoutInflater inflater;
	private GestureDetector myGestureDetector;
	private PopupWindow pw;
	/**
	 * Passed to ShareSDK as the image path for every platform in share().
	 */
	private String dmFodderPath;//DM素材图片路径
	//增加入口类型
	private int addType;//0:视频入口  1：图文入口
	private String cardId;
	/**
	 * Stays null until VideoUploadTask parses an upload result, so non-video saves send a null url
	 * unless an earlier upload set it.
	 */
	private String videoId = null; // 视频对应的id地址
	//分享相关变量,消息推送
	private int sharePlace;//区分是哪个平台分享  0:微信 10：微信朋友圈 20：新浪微博 30：qq 40：qqzone 50：腾讯微博  60：人人 70：易信
	private ProgressDialog mDlg;
	/**
	 * shareDisId, shareDmId and sharePlace are written by doShare before share() and
	 * AddDisRecordAsyncTask read them, so both the share link and the server record carry the same
	 * values.
	 */
	private String shareDisId;
	private String shareDmId;
	private String shareTitle;
	private String shareUrl;
	private String shareText;
	private boolean hasDeal = false;
	private DmFodderEntity entity;
	private static final int PROGRESS = 1;
	private static final int SUCCESS = 2;
	private WebChromeClient chromeClient = null;
	/**
	 * Created on the UI thread and handed to JSInterface together with the WebView.
	 */
	private Handler mHandler = new Handler();
	private int screenHeight;
	/**
	 * myView and myCallBack hold the full-screen video view and its callback while a page video is
	 * in full screen. A null myView means the WebView is the one attached to linearLayout.
	 */
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	private LinearLayout linearLayout = null; // 主布局
	/**
	 * The same video file path is checked in sharePlat and uploaded in VideoUploadTask.
	 */
	private String videoUrl = F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zz_dm_preview);
		initStatusStyle(R.drawable.bg_title_new);
		// initData must come before initWebViewConf, because the JavaScript bridge and the page
		// URL read addType and cardId.
		initView();
		initData();
		initWebViewConf(savedInstanceState);
		FontManager.changeFonts(this);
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
	void initView() {
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		inflater = LayoutInflater.from(this);
		imgBtnLeft = (ImageButton)findViewById(R.id.imageBtn_left);
		btnRight = (Button)findViewById(R.id.btn_right);
		title = (TextView)findViewById(R.id.tv_main_title_bar);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("分享");
		webView = (WebView)findViewById(R.id.wv_dm_zz_preview);
		myGestureDetector = new GestureDetector(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewConf(Bundle savedInstanceState) {
		// linearLayout is the parent that MyChromeClient swaps the WebView in and out of for
		// full-screen video.
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new MyWebviewCient());
		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		// No cache is used, so the template page is fetched from the server on every load.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings webSettings = webView.getSettings();
		/*webview页面自适应手机屏幕*/
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The page can tell it runs inside the app from the " Rong/2.0" suffix added to the stock
		// user agent.
		String USER_AGENT_STRING = webView.getSettings().getUserAgentString() + " Rong/2.0"; // app拼接ua
		webView.getSettings().setUserAgentString(USER_AGENT_STRING);
		webView.getSettings().setSupportZoom(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLoadWithOverviewMode(true);
		//JS调用Android 代码  --第二个参数是JS里调用的一个名字
		webView.addJavascriptInterface(new JSInterface(this, mHandler, webView, addType, addType == 0 ? videoUrl : getImgUrls()), "myObject");  
		// The template is chosen by the application's current dmSourceId and the stored mobile id.
		// The card id is added only for addType 2.
		String url = HttpUtils.WEB_PATH + "/aewebcontrol/premise/resellDmTemp.jsp?"
				+ "id=" + PushApplication.getInstance().dmSourceId
				+ "&mobileId=" + PushApplication.getInstance().getSpUtil().getId();
		if (addType == 2) {
			url += "&card=" + cardId;
		}
		webView.loadUrl(url);
		// Restoring after loadUrl lets a saved WebView state, such as history, replace the fresh
		// load when the activity is recreated.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	/**
	 * 获取图片路径，以分号分隔
	 * @return
	 */
	public static String getImgUrls() {
		// Builds the paths by string concatenation. Each name is prefixed with the picture
		// directory, and names are separated by ";" with no trailing separator. For example,
		// ["a.jpg","b.jpg"] gives dir+"a.jpg;"+dir+"b.jpg". A null or empty list yields "".
		String urls = "";
		ArrayList<String> picPathList = PushApplication.getInstance().dmMakePicList;
		if (picPathList != null && picPathList.size() > 0) {
			for (int i = 0; i < picPathList.size(); i++) {
				urls = urls + F.DMMAKE_PIC_PATH + picPathList.get(i);
				if (i != picPathList.size() - 1) {
					urls += ";";
				}
			}
		}
		return urls;
	}
	
	@Override
	void initData() {
		PushApplication.setReturnIcon(this, imgBtnLeft);
		title.setText("预  览");
		Intent intent = this.getIntent();
		// Missing extras fall back to false, -1 and null. A missing entity would make
		// initShareData fail later when it reads theme and content.
		hasDeal = intent.getBooleanExtra("hasDeal", false);
		this.dmFodderPath = intent.getStringExtra("dmFodderPath");
		addType = intent.getIntExtra("addType", -1);
		cardId = intent.getStringExtra("cardId");
		entity = (DmFodderEntity) intent.getSerializableExtra("entity");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height in pixels, used to size the divider line in the share popup.
		screenHeight = dm.heightPixels;
	}
	
	public void onRightSettingButton(View v){
		showShareWin(v);
	}

	private void setBackIntent() {
		ZzDmPreview1Activity.this.finish();
	}

	public void onLeftButton(View v) {
		setBackIntent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key only finishes the activity and consumes the event. Every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setBackIntent();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 显示分享窗口
	 * @param v
	 */
	private void showShareWin(View v) {
		// The popup fills the screen. Its left part is a transparent area that closes it when
		// clicked, and touches on the right content go to the gesture detector so a left-to-right
		// fling closes it.
		View wView = inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View videoView = wView.findViewById(R.id.layout_forecast_left_space);//(也是弹出窗体的透明背景)
		View linearView = wView.findViewById(R.id.layout_forecast_right_content);
		View vLineView = wView.findViewById(R.id.layout_forcast_vLine);
		LinearLayout.LayoutParams vLineLLParams = (LinearLayout.LayoutParams) vLineView.getLayoutParams();
		vLineLLParams.gravity = Gravity.CENTER_VERTICAL;
		// The vertical line is made 60 pixels shorter than the screen height and centred
		// vertically.
		vLineLLParams.height = screenHeight - 60;
		vLineView.setLayoutParams(vLineLLParams);
		videoView.setOnClickListener(this);
		linearView.setLongClickable(true);
		linearView.setOnTouchListener(this);
		pw = new PopupWindow(wView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		// A background drawable is set because, on older platform versions, a PopupWindow without
		// one does not close on the back key or on outside touches.
		pw.setBackgroundDrawable(new BitmapDrawable()); // 设置popupwindow的背景
		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.layout_forecast_left_space://(透明背景)
				hidePopWin();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 关闭分享popWin
	 */
	private void hidePopWin(){
		if (pw != null) {
			pw.dismiss();
		}
	}
	
	private void showDlg() {
		// A single dialog is created lazily and reused. handleMessage hides it whenever a share
		// result arrives.
		if (mDlg == null) {
			mDlg = new ProgressDialog(ZzDmPreview1Activity.this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}
	
	private void hideDlg() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
	}
	
	/**
	 * Runs only after SavePreviewDataAsyncTask reports success. initShareData must run first, and
	 * sharePlace must be set before share(), because the share URL embeds the dm id, the
	 * distribution id and sharePlace. An unknown view id shares nothing, but the distribution
	 * record below is still sent when the network is up.
	 */
	private void doShare(final View v, ResponseData data) {
		initShareData(data);
		switch(v.getId()){
			case R.id.iv_plat_wxf:
				this.sharePlace = 10;
				share(WechatMoments.NAME);
				break;
			case R.id.iv_plat_xlwb:
				this.sharePlace = 20;
				share(SinaWeibo.NAME);
				break;
			case R.id.iv_plat_wx:
				this.sharePlace = 0;
				share(Wechat.NAME);
				break;
			case R.id.iv_plat_txwb:
				this.sharePlace = 50;
				share(TencentWeibo.NAME);
				break;
			case R.id.iv_plat_qqzone:
				this.sharePlace = 40;
				share(QZone.NAME);
				break;
			case R.id.iv_plat_qq:
				this.sharePlace = 30;
				share(QQ.NAME);
				break;
			case R.id.iv_plat_yx:
				this.sharePlace = 70;
				share(YixinMoments.NAME);
				break;
			case R.id.iv_plat_rr:
				this.sharePlace = 60;
				share(Renren.NAME);
				break;
			default:
				break;
		}
		if (NetUtil.isNetConnected(this)) {
			AddDisRecordAsyncTask task = new AddDisRecordAsyncTask(this);
			task.execute();
		}
		
	}
	
	/**
	 * Called with the tapped platform view, whose id is later used by doShare to pick the
	 * platform. Video entries need the recorded file to exist and upload it before saving. Other
	 * entries save immediately, but only when a network connection is available.
	 */
	public void sharePlat(View v) {
		if (addType == 0) {
			File file = new File(F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4");
			if (!file.exists()) {
				T.showShort(this, "视频文件不存在");
				return;
			} else {
				VideoUploadTask task = new VideoUploadTask(v);
				task.execute();
			}
		} else {
			if (NetUtil.isNetConnected(ZzDmPreview1Activity.this)) {
				// 保存DM制作数据
				SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(this, v);
				task.execute();
			} else {
				T.showShort(ZzDmPreview1Activity.this, "无可用的网络");
			}
		}
	}
	
	private void initShareData(ResponseData data) {
		if (data != null) {
			// The distribution id is the server's f_disId followed by the current time in
			// milliseconds. For example, "12" and 1234567890123 give "121234567890123", so
			// repeated shares get distinct ids. When data is null, the previous ids are kept.
			shareDisId = "" + data.getResult().get("f_disId") + System.currentTimeMillis();
			shareDmId = "" + data.getResult().get("f_dmID");
		}
		// The text is reset from the entity on every call, so the URL that share() appends for the
		// two weibo platforms is added only once per share.
		shareTitle = entity.theme;
		shareText = entity.content;
	}
	
	/**
	 * 分享入口
	 * @param shareName 平台名称
	 */
	private void share(String shareName){
		// For example, dmId 5, mobile id 9, disId "12123" and WeChat Moments give
		// "...resellDm.jsp?dmId=5&mobileId=9&disId=12123&share=10".
		this.shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/premise/resellDm.jsp?" 
				+ "dmId=" + shareDmId 
				+ "&mobileId=" + PushApplication.getInstance().getSpUtil().getId()
				+ "&disId=" + shareDisId 
				+ "&share=" + sharePlace;
		if (SinaWeibo.NAME.equals(shareName) || TencentWeibo.NAME.equals(shareName)) {
			this.shareText = this.shareText + this.shareUrl;
		}
		Platform platform = ShareSDK.getPlatform(this, shareName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("安居汇");
		sp.setSite("安居汇");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		sp.setImagePath(this.dmFodderPath);
		sp.setUrl(shareUrl);
		// The WeChat, WeChat Moments and Yixin Moments shares are sent as web pages, so the link
		// is what gets opened. The other platforms use the default share type.
		if (Wechat.NAME.equals(shareName) || WechatMoments.NAME.equals(shareName)
				|| YixinMoments.NAME.equals(shareName)) {
			//微信、微信朋友圈和易信以网页形式分享
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		// Results come back through onComplete, onCancel and onError on this activity.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}
	
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// arg1 carries the outcome code read by handleMessage: 1 success, 2 failure, 3 cancelled.
		// arg2 carries the ShareSDK action.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// 清除当前授权
		ShareSDK.removeCookieOnAuthorize(true);
		plat.removeAccount();
		// UIHandler delivers the message to handleMessage on the main thread, where the UI can be
		// updated.
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform palt, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform palt, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String expName = "";
		this.hideDlg();
		// Only codes 1 to 3 produce a message. A success also sets PushApplication.isPublished.
		// Returning false lets the message continue to other handling.
		switch (msg.arg1) {
		case 1: // 成功
		{
			expName = "分享成功";
			PushApplication.isPublished = true;
		}
			break;
		case 2: // 失败
		{
			expName = "分享失败";
		}
			break;
		case 3: {
			expName = "分享已取消";
		}
			break;
		default:
			break;
		}
		if (!VerificationUtil.verificationIsEmptyStr(expName)) {
			T.showShort(this, expName);
		}
		return false;
	}
	
	/**
	 * 将触摸事件交给手势识别处理
	 * @param v
	 * @return
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.myGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 判断手势移动方向，如果是从左至右则关闭分享窗口
		if (e1.getX() < e2.getX()) {
			if (pw != null) {
				pw.dismiss();
			}
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * 记录分享入口
	 */
	private class AddDisRecordAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		
		public AddDisRecordAsyncTask(Context context) {
			this.mContext = context;
			this.mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			// The network is checked again here because the connection can drop between doShare's
			// check and the moment the task runs.
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}
			RequestData requestData = new RequestData();
			String moduleAe = "discover";
			requestData.setModule(moduleAe);
			String methodName = "insertZzDmDistribute";
			requestData.setMethodName(methodName);
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("dmId", shareDmId);
			parameterMap.put("channel", "" + sharePlace);
			parameterMap.put("disId", shareDisId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				// Any exception from the request is logged and turns into a null result, which
				// onPostExecute reports as a failed connection.
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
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
			} else {
				if (result.isSuccess() == false) {
					L.e(TAG, result.getFMessage());
				}
			}
		}
		
	}
	
	/**
	 * 保存制作信息
	 */
	private class SavePreviewDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		View v;
		
		public SavePreviewDataAsyncTask(Context context, View v) {
			this.mContext = context;
			this.v = v;
			mDlg = new ProgressDialog(mContext);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			}
			RequestData requestData = new RequestData();
			String moduleAe = "discover";
			requestData.setModule(moduleAe);
			String methodName = "saveZzDmPreviewData";
			requestData.setMethodName(methodName);
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("dmFodderId", PushApplication.getInstance().dmSourceId);
			// For video entries this is the vid from the Polyv upload. For other entries it is
			// whatever videoId currently holds.
			parameterMap.put("url", videoId);
			parameterMap.put("addType", "" + addType);
			if (addType == 2) {
				parameterMap.put("cardId", cardId);
			}
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			List<File> listFiles = new ArrayList<File>();
			// 图片集合
			ArrayList<String> picPathList = PushApplication.getInstance().dmMakePicList;
			if (picPathList != null && picPathList.size() > 0) {
				for (int i = 0; i < picPathList.size(); i++) {
					File imgFile = new File(F.DMMAKE_PIC_PATH + picPathList.get(i));
					if (imgFile.exists()) {
						listFiles.add(imgFile);
					}
				}
			}
			try {
				responseData = Send2Web.httpPostFile(HttpUtils.SERVER_PATH,
						requestData, listFiles);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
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
				T.showLong(this.mContext, "连接服务器失败");
			} else {
				if (result.isSuccess() == false) {
					L.e(TAG, result.getFMessage());
					T.showLong(this.mContext, result.getFMessage());
				} else {
					// The server response supplies f_disId and f_dmID, which initShareData turns
					// into the share ids.
					doShare(v, result);
				}
			}
			
		}
		
	}
	
	/**
	 * 更新视频URL
	 */
	private class UpdateVideoIdAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		View v;
		
		public UpdateVideoIdAsyncTask(Context context, View v) {
			this.mContext = context;
			this.mDlg = new ProgressDialog(context);
			this.v = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			String moduleAe = "discover";
			requestData.setModule(moduleAe);
			String methodName = "updateZzDmUrl";
			requestData.setMethodName(methodName);
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("url", videoId);
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}
			return responseData;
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
				T.showLong(this.mContext, "连接服务器失败");
			} else {
				if (result.isSuccess() == false) {
					L.e(TAG, result.getFMessage());
					T.showLong(this.mContext, result.getFMessage());
				} else {
					T.showLong(ZzDmPreview1Activity.this, "上传成功，同步服务器数据成功，开始分享");
				}
			}
		}
		
	}
	
	/**
	 * 视频同步上传
	 */
	class VideoUploadTask extends AsyncTask<String, Void, PolyvUploadInfo> {

		private String result;
		private ProgressDialog mDlg;
		private View v;
		public VideoUploadTask(View view) {
			super();
			v = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(ZzDmPreview1Activity.this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("视频上传中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@Override
		protected PolyvUploadInfo doInBackground(String... params) {

			File file = new File(F.DMMAKE_VIDEO_PATH + "VID_DM_MAKE.mp4");
			// 上传视频，得到视频信息json
			String videojson = PolyvUploadManager.getInstance().upload(file.getAbsolutePath(), "自制DM单视频", "tag",  0L, new Progress() {

						@Override
						public void run(long offset, long max) {
							result = "PROGRESS";
						}
					}, new Success() {

						@Override
						public void run() {
							result = "SUCCESS";
						}
					});
			PolyvUploadInfo polyvUploadInfo = null;
			try {
				// 解析json
				Gson gson = new Gson();
				// Parse errors are swallowed, so the method returns null and onPostExecute reports
				// the upload as failed.
				polyvUploadInfo = gson.fromJson(videojson, PolyvUploadInfo.class);
			} catch (Exception e) {

			}
			return polyvUploadInfo;
		}

		@Override
		protected void onPostExecute(PolyvUploadInfo result) {
			if (mDlg != null && mDlg.isShowing()) {
				mDlg.dismiss();
			}
			try {
				if (result == null) {
					T.showShort(ZzDmPreview1Activity.this, "视频上传失败");
				} else {
					// The vid is taken from the first entry of the result data. A missing or empty
					// list throws, and the catch below reports the upload as failed instead of
					// continuing to the save.
					videoId = result.getData().get(0).getVid();
					if (NetUtil.isNetConnected(ZzDmPreview1Activity.this)) {
						SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(ZzDmPreview1Activity.this, v);
						task.execute();
					} else {
						T.showShort(ZzDmPreview1Activity.this, "无可用的网络");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(ZzDmPreview1Activity.this, "视频上传失败");
			}
		}
	}
	
	/**
	 * 视频播放
	 */
	public class MyChromeClient extends WebChromeClient {
		
		// 播放网络视频时全屏会被调用的方法
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one full-screen view is allowed. A second request is refused at once through
			// its own callback.
			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// The WebView is detached and the video view takes its place in the same parent.
			// onHideCustomView reverses this swap.
			linearLayout.removeView(webView);
			linearLayout.addView(view);
			myView = view;
			myCallBack = callback;
		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {

			if (myView != null) {
				linearLayout.removeView(myView);
				myView = null;
				linearLayout.addView(webView);
				// Notifying the stored callback lets the WebView leave its full-screen state after
				// the video view has been removed and the WebView re-added.
				myCallBack.onCustomViewHidden();
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			// Page console output is logged with its source and line number, which makes template
			// script errors visible in the device log.
			Log.d("ZR", cm.message() + " at " + cm.sourceId() + ":" + cm.lineNumber());
			return super.onConsoleMessage(cm);
		}
	}

	public class MyWebviewCient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {

			return super.shouldInterceptRequest(view, url);
		}
	}

}
