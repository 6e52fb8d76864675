/*
 * Shows a premises card page in a WebView and lets the user share it to social platforms through
 * ShareSDK. initData builds the card URL from the "dmId" extra plus the stored account id and
 * coordinates, or shows the empty layout when the id is blank. The share button opens a
 * full-screen popup, and a platform tap runs sharePlat. sharePlat rebuilds the share fields in
 * initShareData, hands them to share and, when online, records the distribution on the server in
 * AddDisRecordAsyncTask. ShareSDK reports back through onComplete, onCancel and onError, which
 * post a coded Message to handleMessage; handleMessage hides the progress dialog and toasts the
 * outcome.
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
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 楼盘名片页面
 */
public class PremisesCardActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener, PlatformActionListener, Handler.Callback, View.OnClickListener {
	final Map<String, Object> objMap = new HashMap<String, Object>();
	private static final String TAG = PremisesCardActivity.class.getSimpleName();
	private ImageButton imgBtnLeft, imgBtnRight;
	private WebView webView;
	private TextView title;
	private LayoutInflater inflater;
	private View noDataView; // 无内容布局
	private String dmID, hourseName, dmImgUrl;// 楼盘名片ID,楼盘名字,楼盘图片地址
	private GestureDetector myGestureDetector;
	private int screenWidth, screenHeight;
	private PopupWindow pw;

	private ProgressDialog mDlg;
	private String shareUrl;// URL
	private String shareTitle;// 标题
	private String shareText;// 分享文本，所有平台都需要这个字段
	/**
	 * Starts as the copied share logo. initShareData overwrites it with the building picture path
	 * whenever the picture URL splits into at least one part.
	 */
	private String shareImgPath = F.CACHE_PATH + "share_logo.png";// 本地图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_card_detail);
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
		// ShareSDK is initialized here once, ahead of every getPlatform call made from share.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");// 初始化
		inflater = LayoutInflater.from(this);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		myGestureDetector = new GestureDetector(this);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		imgBtnRight = (ImageButton) findViewById(R.id.imageBtn_right);
		title = (TextView) findViewById(R.id.tv_main_title_bar);
		title.setMaxEms(8);// 设置该行最多显示八个字
		title.setSingleLine(true);// 设置单行显示
		noDataView = findViewById(R.id.layout_noData);
		webView = (WebView) findViewById(R.id.wv_dm_detail);
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setJavaScriptEnabled(true);// 允许加载js
		mWebSettings.setSupportZoom(true);// 设置是否支持变焦
		mWebSettings.setBuiltInZoomControls(true);// 设置是否支持多点触
		mWebSettings.setUseWideViewPort(true);// 加载进webview自适应屏幕大小
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置webview的缓存模式
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	void initData() {
		PushApplication.setReturnIcon(this, imgBtnLeft);
		imgBtnRight.setImageResource(R.drawable.share3);
		// Without a network the extras are not read and no page is loaded; only a toast is shown.
		if (NetUtil.isNetConnected(this)) {
			Intent intent = getIntent();
			dmID = intent.getStringExtra("dmId");
			hourseName = intent.getStringExtra("hourseName");
			dmImgUrl = intent.getStringExtra("dmImgUrl");
			title.setText(hourseName);
			// For example, card id 42 yields WEB_PATH +
			// "/aewebcontrol/premise/premisesCard.jsp?card=42&mobileId=<account id>&coord=<gps
			// tag>&apptype=0".
			String path = HttpUtils.WEB_PATH
					+ "/aewebcontrol/premise/premisesCard.jsp?card="
					+ dmID
					+ "&mobileId="
					+ PushApplication.getInstance().getSpUtil().getId()
					+ "&coord="
					+ PushApplication.getInstance().getSpUtil().getBaiduGpsTag()
					+ "&apptype=0";
			if (VerificationUtil.verificationIsEmptyStr(dmID)) {
				// 名片为空时显示无内容布局
				webView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				imgBtnRight.setVisibility(View.GONE);
			} else {
				webView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				webView.loadUrl(path);
				imgBtnRight.setVisibility(View.VISIBLE);
			}
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	/**
	 * Checks the card id again, so a blank id never reaches the popup or initShareData.
	 */
	public void onRightButton(View v) {
		if (!VerificationUtil.verificationIsEmptyStr(dmID)) {
			showShareWin(v);
		}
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

	private void showShareWin(View v) {
		View view = inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View spaceView = view.findViewById(R.id.layout_forecast_left_space);
		View contentView = view.findViewById(R.id.layout_forecast_right_content);
		View vLine = view.findViewById(R.id.layout_forcast_vLine);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL;
		// The divider line is stretched to the screen height less 60 pixels and centered
		// vertically inside the popup.
		params.height = (screenHeight - 60);
		vLine.setLayoutParams(params);
		spaceView.setOnClickListener(this);
		// Being long-clickable makes the content view consume the down event itself. The rest of
		// each gesture then keeps arriving at onTouch even though onDown returns false, which is
		// what lets onFling see the full swipe.
		contentView.setLongClickable(true);
		contentView.setOnTouchListener(this);
		// Width and height -1 are MATCH_PARENT, so the popup covers the whole screen. The left
		// space area closes it through onClick, and a rightward fling closes it through onFling.
		pw = new PopupWindow(view, -1, -1, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	/** 显示加载框 */
	private void showDlg() {
		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}

	/** 隐藏加载框 */
	private void hideDlg() {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
	}

	/** 执行分享 */
	public void sharePlat(View v) {
		// WeChat Moments gets no progress dialog. For the other platforms the dialog stays up
		// until handleMessage hides it on the share callback.
		if (v.getId() != R.id.iv_plat_wxf) {
			showDlg();
		}
		// 初始化分享链接等数据
		initShareData();
		switch (v.getId()) {
		case R.id.iv_plat_wxf:
			share(WechatMoments.NAME);
			break;
		case R.id.iv_plat_xlwb:
			share(SinaWeibo.NAME);
			break;
		case R.id.iv_plat_wx:
			share(Wechat.NAME);
			break;
		case R.id.iv_plat_txwb:
			share(TencentWeibo.NAME);
			break;
		case R.id.iv_plat_qqzone:
			share(QZone.NAME);
			break;
		case R.id.iv_plat_qq:
			share(QQ.NAME);
			break;
		case R.id.iv_plat_yx:
			share(YixinMoments.NAME);
			break;
		case R.id.iv_plat_rr:
			share(Renren.NAME);
			break;
		}
		// The distribution record is sent right after the share is started, whatever the share's
		// later outcome.
		if (NetUtil.isNetConnected(this)) {
			AddDisRecordAsyncTask task = new AddDisRecordAsyncTask(this);
			task.execute();
		}
	}

	/** 初始化分享数据 */
	private void initShareData() {
		// Same page URL as in initData, with share=10 added.
		shareUrl = HttpUtils.WEB_PATH
				+ "/aewebcontrol/premise/premisesCard.jsp?card=" + dmID
				+ "&mobileId="
				+ PushApplication.getInstance().getSpUtil().getId()
				+ "&coord="
				+ PushApplication.getInstance().getSpUtil().getBaiduGpsTag()
				+ "&share=10&apptype=0";
		shareImgPath = F.CACHE_PATH + "share_logo.png";
		// The bundled logo is copied to the cache first, so a local image file exists before the
		// building picture is looked up.
		PicUtil.copyImage2SDCard(this, R.drawable.share_logo, shareImgPath);
		// Only the last path segment names the local file. A URL that contains "_s" anywhere is
		// used as is; otherwise F.AddSmallSizeSuffix is applied to both the file name and the
		// download URL, so the local name matches the fetched picture. For example,
		// "/pics/b_s.jpg" keeps the name "b_s.jpg".
		String[] imgArr = dmImgUrl.split("/");
		if (imgArr.length > 0) {
			// 图片名称
			String picName = dmImgUrl.indexOf("_s") != -1 ? imgArr[imgArr.length - 1] : F
					.AddSmallSizeSuffix(imgArr[imgArr.length - 1]);
			// 如果图片不存在的话,从服务器下载图片到本地
			if (!new File(F.BUILDING_PIC_PATH + picName).exists()) {
				// 图片预览地址
				String imgUrl = HttpUtils.WEB_PATH
						+ (dmImgUrl.indexOf("_s") != -1 ? dmImgUrl : F.AddSmallSizeSuffix(dmImgUrl));
				PicUtil.getbitmapAndwrite(imgUrl, F.BUILDING_PIC_PATH + picName);
			}
			shareImgPath = F.BUILDING_PIC_PATH + picName;
		}
		// 标题
		shareTitle = hourseName + "楼盘名片";
		// 文本
		shareText = ".";
	}

	/** 开始分享 */
	private void share(String platName) {
		// 腾讯/新浪微博分享需要的特殊处理
		if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
			// For the two weibo platforms the card URL is appended to the text, giving "."
			// followed by the URL.
			shareText = shareText + shareUrl;
		}
		Platform plat;
		plat = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("安居通");
		sp.setSite("安居通");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		sp.setImagePath(shareImgPath);
		sp.setUrl(shareUrl);
		// 微信、易信以网页形式分享
		if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName)
				|| YixinMoments.NAME.equals(platName)) {
			// WeChat, WeChat Moments and Yixin Moments are sent as a web page share; the other
			// platforms use the SDK's default share type.
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		// Results come back to this activity's onComplete, onCancel or onError.
		plat.setPlatformActionListener(this);
		plat.share(sp);

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		// arg1 encodes the outcome for handleMessage: 1 for success, 2 for error and 3 for cancel.
		// arg2 carries the platform action code.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		ShareSDK.removeCookieOnAuthorize(true);
		plat.removeAccount();// 清除帐号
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
		// Unlike the other two callbacks, no platform is attached here; handleMessage only reads
		// arg1.
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		// The dialog is hidden first for every outcome. An arg1 outside 1 to 3 leaves text empty,
		// so no toast is shown. Returning false means the Handler's own handleMessage still runs
		// afterwards.
		hideDlg();
		switch (msg.arg1) {
		case 1: // 成功
			text = "分享成功";
			break;
		case 2:
			text = "分享失败";
			break;
		case 3:
			text = "分享已取消";
			break;
		}
		if (!VerificationUtil.verificationIsEmptyStr(text)) {
			T.showShort(this, text);
		}
		return false;
	}

	/**
	 * 将弹出框的触屏事件交给手势检测处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.myGestureDetector.onTouchEvent(event);
	}

	/**
	 * 向右滑动时关闭分享窗口
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling whose end point lies right of its start, that is a rightward swipe, dismisses
		// the popup; leftward flings are ignored.
		if (e1.getX() < e2.getX() && pw != null) {
			pw.dismiss();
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

	public void onLeftButton(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/** 如果图片不存在的话，从服务器下载到本地 */
	@SuppressWarnings("unused")
	private void loadPicToLocal(String imgUrl) {
		try {
			String imageUri = HttpUtils.WEB_PATH + imgUrl;
			String[] urlArr = imageUri.split("/");
			if (urlArr.length > 0) {
				// 图片名称
				String picName = urlArr[urlArr.length - 1];
				// 如果图片不存在的话,从服务器下载图片到本地
				if (!new File(F.BUILDING_PIC_PATH + picName).exists()) {
					PicUtil.getbitmapAndwrite(imageUri, F.BUILDING_PIC_PATH + picName);
				}
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}

	}

	/** 添加分销记录的异步任务 */
	private class AddDisRecordAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public AddDisRecordAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		@SuppressLint("NewApi")
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData rd;
			// With no connection, a FAIL response is built locally, so onPostExecute only logs its
			// message.
			if (!NetUtil.isNetConnected(mContext)) {
				rd = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData req = new RequestData();
				// Posts the account id and card id as JSON to the discover module's
				// insertPreCardDistribute method.
				req.setModule("discover");
				req.setMethodName("insertPreCardDistribute");
				LinkedHashMap<String, Object> rdParams = new LinkedHashMap<String, Object>();
				rdParams.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				rdParams.put("preCardId", dmID);
				req.setParameterMap(rdParams);
				// Stays null if the post throws; onPostExecute treats null as a failed connection.
				rd = null;
				try {
					rd = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, req);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return rd;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			// Every outcome is only logged; the user is not told whether the record was saved.
			if (result == null) {
				L.e("连接服务器失败");
				return;
			}
			if (!result.isSuccess()) {
				L.e(TAG, result.getFMessage());
			}

		}

	}

}
