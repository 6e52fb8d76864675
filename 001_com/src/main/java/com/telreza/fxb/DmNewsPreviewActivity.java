/*
 * Shows a DM preview page in a WebView for the dmId passed in the intent, and lets the user share
 * it to social platforms through ShareSDK. On start, initView sets up the views and SDK, then
 * initData loads the page and starts a background fetch whose success fills the share fields and
 * title via initShareData. Tapping the right title button opens a full-screen share popup whose
 * platform icons call sharePlat, which stamps a fresh distribution id, shares, and posts a
 * distribution record to the server. ShareSDK callbacks are passed through UIHandler to
 * handleMessage, which clears the progress dialog and shows a toast.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.ViewGroup.LayoutParams;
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
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as its own click, gesture, touch, share-result and handler-message listener, so every
 * callback here reads and writes the same share fields.
 */
public class DmNewsPreviewActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener, View.OnTouchListener,PlatformActionListener,Handler.Callback{
	// region 默认参数
	private static final String TAG = DmNewsPreviewActivity.class.getSimpleName();
	
	private ImageButton imgBtnLeft;
	private ImageButton imgBtnRight;
	private TextView title;
	
	private WebView webView;
	/**
	 * Read once from the intent; it goes into the preview URL, the share URL and both server
	 * requests.
	 */
	private String dmId;
	
	private LayoutInflater inflater;
	private PopupWindow pw;
	// region 手势相关参数
	private GestureDetector myGestureDetector;
	// 屏宽高
	private int screenWidth;
	/**
	 * Only used to size the vertical divider in the share popup.
	 */
	private int screenHeight;
	// 分享链接
	private String shareUrl;
	// 分享图片链接
	private String shareImg;
	// 分享文本
	private String shareText;
	// 分享分销id
	private String shareDisId;
	// 服务器返回的分销id(未加时间戳)
	private String baseDisId;
	// 分享预览楼盘id
	private String shareDmId;
	// 分享标题
	private String shareTitle;
	// 分销实体
	private DistributeEntity entity;
	
	// 进度条
	private ProgressDialog mDlg;
	
	// 各参数map
	final Map<String, Object> objMap = new HashMap<String, Object>();
	
	/**
	 * Set by share and read later by AddDisRecordAsyncTask on its worker thread to look up the
	 * channel for the record.
	 */
	private String platName;
	
	/**
	 * Local image file attached to every share in share.
	 */
	private String shareImgPath = F.CACHE_PATH + "ic_launcher.png";
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_callback) {}
		}
	};
	
	/**
	 * Order matters: the layout must be set before initView looks up views, and initView must run
	 * before initData, which uses title, webView and imgBtnLeft.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_detail);
		initStatusStyle(R.drawable.bg_title_new);

		initView();
		initData();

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
		
		// The SDK is initialised here so ShareSDK.getPlatform in share has something to work with.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");  
		
		inflater = LayoutInflater.from(this);
		
		imgBtnLeft = (ImageButton) this.findViewById(R.id.imageBtn_left);
		imgBtnRight = (ImageButton) this.findViewById(R.id.imageBtn_right);
		title = (TextView) this.findViewById(R.id.tv_main_title_bar);
		
		imgBtnRight.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.wv_dm_detail);
		
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		// Skips the WebView cache, so each visit fetches the preview from the server.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		
		// Built with this as its listener; only the popup's content view feeds it events (see
		// onTouch), and only onFling acts on them.
		myGestureDetector = new GestureDetector(this);
	}
	
	@Override
	void initData() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		PushApplication.setReturnIcon(this, imgBtnLeft);
		
		dmId = this.getIntent().getStringExtra("dmId");

		title.setText("DM单预览");
		
		// For example, dmId "42" and a stored id "7" give WEB_PATH +
		// "/aewebcontrol/premise/dmShow.jsp?dmId=42&mobileId=7".
		String previewUrl = HttpUtils.WEB_PATH + "/aewebcontrol/premise/dmShow.jsp?dmId=" + dmId +"&mobileId=" + PushApplication.getInstance().getSpUtil().getId();
		
		webView.loadUrl(previewUrl);
		
		// The page loads either way, but without a network the metadata fetch is skipped, so the
		// share fields stay null.
		if (NetUtil.isNetConnected(this)) {
			GetPrsDmInfoAsyncTask task = new GetPrsDmInfoAsyncTask(this);
			task.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
		
	}
	
	/**
	 * Called only from GetPrsDmInfoAsyncTask.onPostExecute on a successful response. Each "" +
	 * value turns a missing key into the text "null" rather than a null reference.
	 */
	private void initShareData(ResponseData data) {
		
		if (data != null) {

			// Same as the preview URL plus the stored GPS tag as coord; share appends channel and
			// disId to it.
			shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/premise/dmShow.jsp?dmId=" + dmId + "&mobileId=" + PushApplication.getInstance().getSpUtil().getId() + "&coord=" + PushApplication.getInstance().getSpUtil().getBaiduGpsTag();

			String imgUrl  = "" + data.getResult().get("f_dmImgUrl");
			if (!VerificationUtil.verificationIsEmptyStr(imgUrl)) {
				loadPicToLocal(imgUrl);
			}
			String text = "" + data.getResult().get("f_name");
			if (!VerificationUtil.verificationIsEmptyStr(text)) {
				title.setText(text);
			}
			shareDisId = "" + data.getResult().get("f_disId");
			// Keeps the server id unstamped so sharePlat can build a new timestamped id from it
			// for each share instead of stacking stamps.
			baseDisId = shareDisId;
			shareDmId = "" + data.getResult().get("f_dmID");
			shareTitle = "" + data.getResult().get("f_theme");
			shareText = "" + data.getResult().get("f_degest");
		}
		
	}
	// region 加载图片到本地
	private void loadPicToLocal(String url){
		try {
			String imageUri = HttpUtils.WEB_PATH + url;
			String[] splitStrings = imageUri.split("/");
			if (splitStrings.length > 0) {
				String fileName = splitStrings[splitStrings.length-1];
				File file = new File(F.CACHE_PATH + fileName);
				if (!file.exists()) {
					PicUtil.getbitmapAndwrite(imageUri, F.CACHE_PATH + fileName);
				}
				shareImg = F.CACHE_PATH + fileName;
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	};
	
	/**
	 * Takes a View so it can serve as the title-bar click handler; the view becomes the popup's
	 * anchor.
	 */
	public void onRightButton(View v){
		showShareWin(v);
	}

	/**
	 * Tapping the left space dismisses the popup through onClick. Touches on the right content go
	 * to the gesture detector, so a rightward fling dismisses it too. A background drawable is set
	 * because PopupWindow needs one to dismiss on outside touches and the back key.
	 */
	private void showShareWin(View v){
		View view = inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View spaceView = view.findViewById(R.id.layout_forecast_left_space);
		View contentView = view.findViewById(R.id.layout_forecast_right_content);
		View vLine = view.findViewById(R.id.layout_forcast_vLine);
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) vLine.getLayoutParams();
		lp.gravity = Gravity.CENTER_VERTICAL; 
		// For example, a 1920-pixel-high screen gives a 1860-pixel divider.
		lp.height = screenHeight - 60;
		vLine.setLayoutParams(lp);

		spaceView.setOnClickListener(this);
		contentView.setLongClickable(true);
		contentView.setOnTouchListener(this);
		
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}
	
	// region 隐藏PopWindow
	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}
	
	
	// region 显示进度条
	private void showDlg() {
		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}
	
	// region 隐藏进度条
	private void hideDlg() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
	}
	
	/**
	 * Handler for the platform icons in the share popup. WeChat Moments skips the share dialog
	 * here; AddDisRecordAsyncTask.onPreExecute then creates one if needed.
	 */
	public void sharePlat(View v){
		if (v.getId() != R.id.iv_plat_wxf) {
			showDlg();
		}
		// Stamped before sharing so the link and the distribution record carry the same id. For
		// example, base "D100" at millis 12345 gives "D10012345".
		shareDisId = baseDisId + System.currentTimeMillis();
		switch (v.getId()) {
		//朋友圈
		case R.id.iv_plat_wxf:
			share(WechatMoments.NAME);
			break;
		//新浪微博
		case R.id.iv_plat_xlwb:
			share(SinaWeibo.NAME);
			break;
		//微信好友
		case R.id.iv_plat_wx:
			share(Wechat.NAME);
			break;
		 //腾讯微博
		case R.id.iv_plat_txwb:
			share(TencentWeibo.NAME);
			break;
		//qq空间
		case R.id.iv_plat_qqzone:
			share(QZone.NAME);
			break;
		//qq好友
		case R.id.iv_plat_qq:
			share(QQ.NAME);
			break;
		// 易信
		case R.id.iv_plat_yx:
			share(YixinMoments.NAME);
			break;
		// 人人网
		case R.id.iv_plat_rr:
			// Falls through into default, which only breaks, so the result is the same as a break.
			share(Renren.NAME);
			
		default:
			break;
		}
		// The record is posted whenever there is a network, regardless of how the share turns out,
		// because the share result only arrives later through the listener callbacks.
		if (NetUtil.isNetConnected(this)) {
			AddDisRecordAsyncTask task = new AddDisRecordAsyncTask(this);
			task.execute();
		}
	}
	
	// region 分享
	private void share(String platName){
		this.platName = platName;
		// Builds this share's link from the URL built in initShareData plus the channel looked up
		// for this platform and the stamped disId. Every share target below uses this link.
		String url = shareUrl + "&share=" + PushApplication.getShareChannelMap().get(platName) + "&disId=" +  shareDisId;
		String text = shareText;
		if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
			text = shareText + url;
		}
		Platform platform = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(url);

		sp.setComment("样例应用");
		sp.setSite("样例应用");
		sp.setSiteUrl(url);
		sp.setText(text);
		sp.setImagePath(shareImgPath);
		sp.setUrl(url);
		
		// These three targets are sent as a web page share so the url is the content; the others
		// keep the default share type.
		if(Wechat.NAME.equals(platName)
				|| WechatMoments.NAME.equals(platName)
				|| YixinMoments.NAME.equals(platName))
		{
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		
		
		// Results come back through onComplete, onError or onCancel on this activity.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}
	// 分享成功回调
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// 分享成功的回调
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;

		//清除缓存授权 start
		ShareSDK.removeCookieOnAuthorize(true);
		plat.removeAccount();
		//清除缓存授权 end
		
		UIHandler.sendMessage(msg, this);
	}
	// 分享取消回调
	public void onCancel(Platform palt, int action) {
		// 取消
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = palt;

		UIHandler.sendMessage(msg, this);
	}
	// 分享错误回调
	public void onError(Platform palt, int action, Throwable t) {
		// 错误
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}
	
	

	/**
	 * Hides the dialog for any message. An arg1 outside 1–3 leaves holder empty, so no toast is
	 * shown. Returning false marks the message as not handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String holder = "";
		hideDlg();
		switch (msg.arg1) {
		case 1: {
			//成功
			holder = "分享成功";	
		}
			break;
		case 2: {
			//失败
			holder = "分享失败";
			
		}
			break;
		case 3: {
			holder = "分享已取消";
		}
			break;
		}
		
		if (!VerificationUtil.verificationIsEmptyStr(holder)) {
			T.showShort(this, holder);
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return myGestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;

		default:
			break;
		}
	}
	
	// region 获取DM单信息
	private class GetPrsDmInfoAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetPrsDmInfoAsyncTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData result = null;
			// Network is checked again on the worker thread, since it may have dropped after
			// execute.
			if (!NetUtil.isNetConnected(mContext)) {
				result = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("findPremisesDmInfo");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

				parameterMap.put("dmId", dmId);
				requestData.setParameterMap(parameterMap);
				try {
					result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);					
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
			if (result == null) {
				L.e("连接服务器失败");
			} else {
				if (!result.isSuccess()) {
					L.e(TAG, result.getFMessage());
				} else {
					initShareData(result);
				}
			}
		}
	}
	
	// region 添加分销记录
	private class AddDisRecordAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public AddDisRecordAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 朋友圈分享时进度条尚未创建
			if (mDlg == null) {
				mDlg = new ProgressDialog(DmNewsPreviewActivity.this);
			}
			// Reuses the dialog showShareWin's sharePlat may have shown, replacing its text;
			// handleMessage's hideDlg can therefore dismiss this dialog as well.
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("派发中,请稍候...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData result = null;
			if (!NetUtil.isNetConnected(mContext)) {
				result = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("premises");
				requestData.setMethodName("insertBrokerDmDistribute");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

				parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				parameterMap.put("premisesDmId", dmId);
				// If platName has no channel, this sends the text "null".
				parameterMap.put("channel", "" + PushApplication.getShareChannelMap().get(platName));
				parameterMap.put("disId", shareDisId);
				requestData.setParameterMap(parameterMap);
				try {
					result = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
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
			// mDlg cannot be null here because onPreExecute created it.
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// Failures are logged and toasted; a successful record shows nothing.
			if (result == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!result.isSuccess()) {
					L.e(TAG, result.getFMessage());
					T.showLong(mContext, result.getFMessage());
				}
			}
		}
	}
	
	/**
	 * Title-bar left button closes the activity.
	 */
	public void onLeftButton(View v) {
		this.finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
