/*
 * Details screen for one finance product. It reads the "title" and "path" extras, sets a heading
 * and phone-bar color from the title code, and loads the path in a JavaScript-enabled WebView.
 * From there the user can open a call popup that dials a number, or a slide-in share panel whose
 * platform icons call sharePlat. A share builds its URL and text from the displayed heading plus
 * the stored account id and hands them to ShareSDK. The ShareSDK callbacks post a Message through
 * UIHandler to handleMessage, which hides the progress dialog and toasts the outcome, and a
 * GestureDetector on the panel closes it on a rightward fling.
 */
package com.telreza.fxb;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

/**
 * Title: XfFinancialParticularsActivity <br>
 * Description: 新房金融 详情
 */
public class XfFinancialParticularsActivity extends BaseActivity implements View.OnClickListener, 
																			View.OnTouchListener, 
																			GestureDetector.OnGestureListener, 
																			Handler.Callback, 
																			PlatformActionListener {
	// 控件
	private WebView webView;
	private TextView titleTextView;
	private Button btnXfjrPhone;
	
	private LayoutInflater inflater;
	private ProgressDialog mDlg;
	
	// 弹出窗
	private PopupWindow pw;
	
	private int screenWidth;
	private int screenHeight;
	/**
	 * Read once when the activity is constructed; initData uses it to choose setBackgroundDrawable
	 * below API 16 and setBackground from 16 on.
	 */
	private int sdk = android.os.Build.VERSION.SDK_INT; // 版本号
	private LinearLayout xfjr_phone;
	// 用户手势操作
	private GestureDetector myGestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xf_financial_particulars);
		// 初始化状态栏
		initStatusStyle(R.drawable.bg_title_new);

		// Order matters: initData and initListener use the views that initView looks up.
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 设置沉浸式状态栏
	 * @param color
	 */
	@Override
	protected void initStatusStyle(int color) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * 沉浸式状态栏
	 * 
	 * @param on
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	/**
	 * Initializes ShareSDK before any share call can run and looks up the views. The
	 * GestureDetector gets this activity as its OnGestureListener, so the fling callbacks below
	 * handle touches on the share panel.
	 */
	@Override
	void initView() {
		// 初始化sharesdk
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		inflater = LayoutInflater.from(this);
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		xfjr_phone = (LinearLayout) findViewById(R.id.layout_jr_phone);
		btnXfjrPhone = (Button) findViewById(R.id.btn_jr_phone);
		webView = (WebView) findViewById(R.id.wv_dm_zz_preview);
		// 实例化用户手势服务对象
		myGestureDetector = new GestureDetector(this);
	}
	
	@Override
	void initData() {
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		String title = intent.getStringExtra("title");
		// A switch on a String calls hashCode, so a missing "title" extra throws
		// NullPointerException; an unknown code falls to default and leaves the heading and bar
		// color as the layout set them.
		switch (title) {
		case "1":
			titleTextView.setText("新房宝详情");
			// setBackground exists only from API 16, hence the split on sdk in every case.
			if(sdk<16){
				xfjr_phone.setBackgroundDrawable(getResources().getDrawable(R.color.xf_bao));
			}else{
				xfjr_phone.setBackground(getResources().getDrawable(R.color.xf_bao));
			}
			break;
		case "2":
			titleTextView.setText("新房贷（抵押）详情");
			if(sdk<16){
				xfjr_phone.setBackgroundDrawable(getResources().getDrawable(R.color.xf_bai_xinyong));
			}else{
				xfjr_phone.setBackground(getResources().getDrawable(R.color.xf_bai_xinyong));
			}
			break;
		// Uses the same xf_bai_xinyong color as case "2"; only the heading text differs.
		case "3":
			titleTextView.setText("新房贷（信用）详情");
			if(sdk<16){
				xfjr_phone.setBackgroundDrawable(getResources().getDrawable(R.color.xf_bai_xinyong));
			}else{
				xfjr_phone.setBackground(getResources().getDrawable(R.color.xf_bai_xinyong));
			}
			break;
		case "4":
			titleTextView.setText("家享贷详情");
			if(sdk<16){
				xfjr_phone.setBackgroundDrawable(getResources().getDrawable(R.color.jx_dai));
			}else{
				xfjr_phone.setBackground(getResources().getDrawable(R.color.jx_dai));
			}
			break;
		case "5":
			titleTextView.setText("置业宝详情");
			if(sdk<16){
				xfjr_phone.setBackgroundDrawable(getResources().getDrawable(R.color.zy_bao));
			}else{
				xfjr_phone.setBackground(getResources().getDrawable(R.color.zy_bao));
			}
			break;
		default:
			break;
		}
		// screenHeight is later used in showShareWin to size the share panel's divider line.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// 远程打开资讯URL web加载
		webView.loadUrl(path);
		// CbbWebViewClient only logs and defers to the WebViewClient defaults.
		webView.setWebViewClient( new CbbWebViewClient() );
		//缓存
		WebSettings websettings = webView.getSettings();
		//设置缓存模式
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	
	@Override
	void initListener() {
		// Tapping the phone-bar button opens the call popup anchored on that button.
		btnXfjrPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDlg(v);
			}
		});
	}
	
	public void onLeftButton(View v) {
		this.finish();
	}

	/**
	 * Builds a new full-screen focusable popup on every call and keeps it in a local pw that
	 * shadows the field, so hidePopWin and onFling never close it; only its own buttons dismiss
	 * it.
	 */
	public void showCallDlg(View parent) {
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View dialogView = factory.inflate(R.layout.pop_call, null, false);
		final TextView managerName = (TextView) dialogView.findViewById(R.id.tv_name);
		final PopupWindow pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		final TextView phoneTextView = (TextView) dialogView.findViewById(R.id.tv_phone);
		managerName.setText("拨打电话");
		phoneTextView.setText("400-000-0000");
		// BtnCall is labeled 取消 and only dismisses; BtnCancel below is labeled 确定 and is the one
		// that dials.
		Button btnTakePic = (Button) dialogView.findViewById(R.id.BtnCall);
		btnTakePic.setText("取消");
		btnTakePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setText("确定");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Strips dashes, so "1-2-3" becomes "tel:123"; ACTION_DIAL opens the dialer with
				// the number filled in rather than placing the call.
				String phonetoStr = "tel:" + phoneTextView.getText().toString().replaceAll("-", "").trim();
				Uri uri = Uri.parse(phonetoStr);
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);

				pw.dismiss();
			}
		});
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Handler for the right title-bar button; it opens the share panel.
	 */
	public void onRightButton(View v) {
		showShareWin(v);
	}
	
	/**
	 * 弹出分享面板
	 * @param v
	 */
	private void showShareWin(View v) {
		View dialogView = inflater.inflate(
				R.layout.forecast_showoff_share, null, false);
		View spaceView = dialogView
				.findViewById(R.id.layout_forecast_left_space);
		View contentView = dialogView
				.findViewById(R.id.layout_forecast_right_content);
		View vLine = dialogView.findViewById(R.id.layout_forcast_vLine);

		// The divider spans the screen height minus 60 px, so a 1920-pixel-high display gives 1920
		// - 60 = 1860.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine
				.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL;
		params.height = screenHeight - 60;
		vLine.setLayoutParams(params);

		// 监听事件
		spaceView.setOnClickListener(this);

		// 右侧分享面板触摸事件
		contentView.setLongClickable(true);
		// Touches on the right content area go to the GestureDetector through onTouch.
		// setLongClickable(true) lets the view consume the gesture even though onTouch returns
		// false, so the later move and up events still arrive and onFling can fire.
		contentView.setOnTouchListener(this);

		// Stored in the field pw, which hidePopWin and onFling dismiss; each call replaces the
		// previous reference.
		pw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(v, Gravity.TOP | Gravity.NO_GRAVITY, 0, 0);
	}  
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the left space beside the panel closes the share panel.
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 隐藏弹出菜单
	 */
	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}
	
	private void showDlg() {
		// Created lazily the first time and reused for later shares.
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
	
	public void sharePlat(View v) {
		// WeChat Moments (iv_plat_wxf) gets no spinner; for the other platforms the spinner stays
		// up until handleMessage hides it.
		if (v.getId() != R.id.iv_plat_wxf) {
			showDlg();
		}
		// Recomputes shareText and shareUrl from the heading before each share, so the weibo URL
		// append in share starts from fresh text.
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

		default:
			break;
		}
	}
	
	/**
	 * Destination of the logo copied by initShareData; share passes the same path to setImagePath.
	 */
	private String shareImgPath = F.CACHE_PATH + "share_logo.png";
	private String shareText;
	private String shareUrl;
	private void initShareData() {
		shareText = "";
		// Picks the type from the heading set in initData; for example 家享贷详情 gives type=3, and
		// acc_id is the id held by the app's SpUtil. If no heading matches, shareText stays empty
		// and shareUrl keeps its earlier value, which is null before the first match.
		if("新房宝详情".equals(titleTextView.getText().toString().trim())){
			shareUrl = HttpUtils.WEB_PATH+ "/aewebcontrol/share/finance/financeShare.html?type=0&acc_id="+PushApplication.getInstance().getSpUtil().getId();
			shareText = "购房理财两不误";
		}
		if("新房贷（抵押）详情".equals(titleTextView.getText().toString().trim())){
			shareUrl = HttpUtils.WEB_PATH+ "/aewebcontrol/share/finance/financeShare.html?type=1&acc_id="+PushApplication.getInstance().getSpUtil().getId();
			shareText = "低至零首付，新房贷回家";
		}
		if("新房贷（信用）详情".equals(titleTextView.getText().toString().trim())){
			shareUrl = HttpUtils.WEB_PATH+ "/aewebcontrol/share/finance/financeShare.html?type=2&acc_id="+PushApplication.getInstance().getSpUtil().getId();
			shareText = "购房门槛低、一成首付买新房";
		}
		if("家享贷详情".equals(titleTextView.getText().toString().trim())){
			shareUrl = HttpUtils.WEB_PATH+ "/aewebcontrol/share/finance/financeShare.html?type=3&acc_id="+PushApplication.getInstance().getSpUtil().getId();
			shareText = "信用可贷款，买房不愁、全家享受";
		}
		if("置业宝详情".equals(titleTextView.getText().toString().trim())){
			shareUrl = HttpUtils.WEB_PATH+ "/aewebcontrol/share/finance/financeShare.html?type=4&acc_id="+PushApplication.getInstance().getSpUtil().getId();
			shareText = "资产可变现，既能买房又能消费";
		}
		// Copies the share_logo drawable to shareImgPath so the platforms receive a file path.
		PicUtil.copyImage2SDCard(this, R.drawable.share_logo, shareImgPath);
	}
	
	private void share(String platName) {
		// initShareData has just reset shareText, so the URL is appended only once per share.
		if (SinaWeibo.NAME.equals(platName)
				|| TencentWeibo.NAME.equals(platName)) {
			// 新浪微博和腾讯微博把分享链接附在文本后
			shareText += shareUrl;
		}
		Platform platform = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(titleTextView.getText().toString().trim());
		sp.setTitleUrl(shareUrl);
		sp.setComment("安居汇");
		sp.setSite("安居汇");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);

		sp.setImagePath(shareImgPath);

		// Only WeChat, WeChat Moments and Yixin Moments are set to SHARE_WEBPAGE; the other
		// platforms keep the ShareParams default.
		if (Wechat.NAME.equals(platName) // 微信、易信以网页形式分享
				|| WechatMoments.NAME.equals(platName)
				|| YixinMoments.NAME.equals(platName)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}

		sp.setUrl(shareUrl);
		// 分享事件处理
		platform.setPlatformActionListener(this);
		// The outcome arrives through onComplete, onCancel or onError, and each one forwards a
		// Message to handleMessage via UIHandler.
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		// arg1 encodes the outcome for handleMessage (1 success, 2 error, 3 cancel), and arg2
		// carries the action.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		ShareSDK.removeCookieOnAuthorize(true);
		// After a success the platform's stored account is removed, so the next share on that
		// platform starts without it.
		plat.removeAccount();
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
		// Unlike the other callbacks this one leaves msg.obj unset; handleMessage reads only arg1.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		// Hides the spinner for every outcome, including WeChat Moments shares where it was never
		// shown.
		hideDlg();
		switch (msg.arg1) {
		case 1: { // 成功
			text = "分享成功";
		}
			break;
		case 2: { // 失败
			text = "分享失败";
		}
			break;
		case 3: { // 取消
			text = "分享已取消";
		}
			break;
		default:
			break;
		}

		// An unknown arg1 leaves text empty and shows no toast; the method returns false in every
		// case.
		if (!VerificationUtil.verificationIsEmptyStr(text)) {
			T.showShort(this, text);
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return myGestureDetector.onTouchEvent(event);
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

	/**
	 * 向右滑动时关闭分享面板
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A fling that ends to the right of its start, for example x 100 to x 400, closes the
		// share panel; other flings are ignored.
		if ((e1.getX() < e2.getX())) {
			if (pw != null) {
				pw.dismiss();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}
	
	/**
	 * CbbWebViewClient
	 * 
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
			view.getTitle();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
