/*
 * Shows one piece of marketing material as a web preview. The user can page through the list the
 * caller handed over and share the current piece to social platforms through ShareSDK. Paging
 * moves the position index over entityList; once it passes the loaded entries, a server request
 * appends the next page, and the position and arrows are rolled back if that fails. Sharing runs
 * in a fixed order: for users not yet authenticated a server flag picks either the share panel or
 * an authentication prompt; the material is then saved on the server once (hasDeal), the ids in
 * that response build the share URL, the platform share runs, and a distribution record is posted.
 * ShareSDK results are routed to handleMessage, which shows the outcome.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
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
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.DmFodderEntity;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own gesture, touch, click, share-result and message callback, so the share popup's
 * panels and ShareSDK all call back into this instance.
 */
public class DmSourceDetailActivity extends BaseActivity implements OnGestureListener, OnTouchListener, PlatformActionListener, Callback, OnClickListener {
	private static final String TAG = DmSourceDetailActivity.class.getSimpleName();
	private LayoutInflater inflater;
	private PopupWindow pw;
	private ProgressDialog mDlg;
	private WebView webView;

	private ImageButton imgBtnLeft;
	private ImageButton imgBtnRight;
	private ImageView leftView;
	private ImageView rightView;

	private TextView titleTextView;
	/**
	 * Index into entityList of the material on screen; paging changes it, and the next-page
	 * request uses it as its start offset.
	 */
	private int position;
	/**
	 * Number of entries held in entityList; a position past adapterCount - 1 needs another page
	 * from the server.
	 */
	private int adapterCount;
	/**
	 * Position totalAccount - 1 is treated as the last item, so the right arrow is hidden there.
	 */
	private int totalAccount;
	private String editName;
	private int screenHeight;
	/**
	 * Set from the server's pf_flag; a missing flag parses as false.
	 */
	private boolean isCanPf;

	private String shareTitle;
	private String shareText;
	private String shareUrl;
	/**
	 * Fallback share image, replaced in initShareData by the cached material image when that file
	 * exists.
	 */
	private String shareImgPath = F.CACHE_PATH + "ic_launcher.png";
	private String previewUrl;
	/**
	 * Built from the save response's f_disId plus the clock, so each save gives a new value;
	 * reused while hasDeal stays true.
	 */
	private String shareDisId;
	private String shareDmId;
	/**
	 * Channel code chosen per platform in doShare; sent both in the share URL and in the
	 * distribution record.
	 */
	private int sharePlace;

	/**
	 * The material id is appended after templateId to form the preview address.
	 */
	private String path = HttpUtils.WEB_PATH + "/aewebcontrol/premise/dmTemplateShow.jsp?apptype=0&templateId=";

	private ArrayList<DmFodderEntity> entityList;
	private DmFodderEntity entity;
	private GestureDetector myGestureDetector; // 用户手势识别
	/**
	 * Local path of the material image: the last segment of its URL under F.BROKER_HEAD_PIC_PATH.
	 */
	private String dmFodderPath;
	/**
	 * True once the current material has been saved on the server; paging to another material
	 * resets it.
	 */
	private boolean hasDeal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dm_source_detail);
		super.initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
		FontManager.changeFonts(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with StatService.onPause so the statistics library can time this page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	void initView() {
		// ShareSDK must be initialised before share() looks up any platform.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		// Only the share popup's right panel feeds this detector, through onTouch.
		myGestureDetector = new GestureDetector(this);
		// Used in showShareWin to size the divider line.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		imgBtnRight = (ImageButton) findViewById(R.id.imageBtn_right);
		leftView = (ImageView) findViewById(R.id.iv_dm_source_detail_left);
		webView = (WebView) findViewById(R.id.wv_dm_source_detail);
		rightView = (ImageView) findViewById(R.id.iv_dm_source_detail_right);

		initWebSet();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSet(){
		WebSettings ws = webView.getSettings();
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		// With no cache, each loadUrl fetches the preview afresh.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
	}

	@SuppressLint("NewApi")
	@Override
	void initData() {
		inflater = LayoutInflater.from(this);
		PushApplication.setReturnIcon(this, imgBtnLeft);
		titleTextView.setText("素材详情");
		imgBtnRight.setImageResource(R.drawable.share3);
		imgBtnRight.setVisibility(View.VISIBLE);

		// The caller must pass a non-empty entityList and a position inside it, otherwise
		// get(position) throws.
		Intent intent = getIntent();
		if (intent != null) {
			position = intent.getIntExtra("position", 0);
			adapterCount = intent.getIntExtra("adapterCount", 0);
			totalAccount = intent.getIntExtra("totalAccount", 0);
			entityList = (ArrayList<DmFodderEntity>) intent.getSerializableExtra("entityList");
			editName = intent.getStringExtra("editName");
			entity = entityList.get(position);
			// the arrows follow the paging rules of onLeftClick / onRightClick from the first picture shown
			leftView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			rightView.setVisibility(position == totalAccount - 1 ? View.GONE : View.VISIBLE);
			
			// Computed for the first material; sharePlat recomputes it for whichever material is
			// current.
			updateFodderPath();
		}
		previewUrl = path + entity.dmFodderID;
		webView.loadUrl(previewUrl);
	}

	/**
	 * Hands the current position back to the caller with result code 1002 and closes; onKeyDown
	 * does the same for the back key.
	 */
	public void onLeftButton(View v) {
		Intent i = new Intent();
		i.putExtra("position", position);
		setResult(1002, i);
		finish();
	}

	public void onRightButton(View v) {
		// Authenticated users go straight to the share panel; others need the server check in
		// GetDistributeLimitCountAsyncTask, which then opens either the share panel or
		// showGoAuthDlg.
		boolean bAuthed = (CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed.ordinal());
		if (bAuthed) {
			showShareWin(v);
		} else {
			if (NetUtil.isNetConnected(this)) {
				GetDistributeLimitCountAsyncTask gdlcat = new GetDistributeLimitCountAsyncTask(this, v);
				gdlcat.execute();
			} else {
				T.showShort(this, "无可用的网络");
			}
		}
	}

	/**
	 * The popup is held in a local variable, not the pw field, so hidePopWin and onFling do not
	 * close it; only its two buttons do.
	 */
	public void showGoAuthDlg(final View parent) {
		View layout = inflater.inflate(R.layout.sub_no_auth_v3, null, false);
		ImageView iv = (ImageView)layout.findViewById(R.id.iv_auth_tip);
			iv.setImageResource(R.drawable.icon_default);
		final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		pw.setFocusable(true);
		layout.findViewById(R.id.layout_no_auth).setVisibility(View.VISIBLE);
		Button btnOk = (Button) layout.findViewById(R.id.btn_auth);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before starting AuthActivity so the prompt does not stay over this
				// screen.
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				Intent i = new Intent(DmSourceDetailActivity.this, AuthActivity.class);
				i.putExtra("sourceActivity", "dist");
				startActivity(i);
			}
		});
		Button btnCancel = (Button) layout.findViewById(R.id.btn_know);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Stored in the pw field so hidePopWin and onFling can dismiss it; a tap on the left space
	 * closes it through onClick.
	 */
	private void showShareWin(View v) {
		View vDlg = inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View vLeft = vDlg.findViewById(R.id.layout_forecast_left_space);
		View vRight = vDlg.findViewById(R.id.layout_forecast_right_content);
		View vLine = vDlg.findViewById(R.id.layout_forcast_vLine);
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) vLine.getLayoutParams();
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The divider spans the screen height less 60 pixels, e.g. 1920 gives 1860.
		lp.height = this.screenHeight - 60;
		vLine.setLayoutParams(lp);

		vLeft.setOnClickListener(this);
		vRight.setLongClickable(true);
		// Touches on the right panel go to onTouch and from there to the gesture detector.
		vRight.setOnTouchListener(this);

		final int width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		final int height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		pw = new PopupWindow(vDlg, width, height, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());// 失去焦面自动销毁PW，响应back键
		pw.setAnimationStyle(R.style.popwin_anim_style);// 设置动画效果
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the position just like onLeftButton before the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.putExtra("position", position);
			setResult(1002, i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The left arrow is hidden at position 0, which keeps position from going below zero.
	 */
	public void onLeftClick(View v) {
		rightView.setVisibility(View.VISIBLE);
		position -= 1;
		// A newly shown material has not been saved yet, so its first share goes through
		// SavePreviewDataAsyncTask again.
		hasDeal = false;
		if (position == 0) {
			leftView.setVisibility(View.GONE);
		}

		entity = entityList.get(position);
		webView.loadUrl(path + entity.dmFodderID);
	}

	/**
	 * Example: with 10 entries loaded and position 9, a click makes position 10, past adapterCount
	 * - 1 = 9, so GetDmSourceAsyncTask asks the server for entries from 10; otherwise the entry
	 * comes from the list.
	 */
	public void onRightClick(View view) {
		leftView.setVisibility(View.VISIBLE);
		position += 1;
		hasDeal = false;
		if (position == (totalAccount - 1)) {
			rightView.setVisibility(View.GONE);
		} else {
			rightView.setVisibility(View.VISIBLE);
		}
		if (position <= adapterCount - 1) {
			entity = entityList.get(position);
			webView.loadUrl(path + entity.dmFodderID);
		} else {// 加载后一页
			if (NetUtil.isNetConnected(this)) {
				GetDmSourceAsyncTask gdsat = new GetDmSourceAsyncTask(this);
				gdsat.execute();
			} else {
				T.showShort(this, "无可用的网络");
				// Without network, steps back so position stays on a loaded entry.
				undoRightClick();
			}
		}
	}

	/**
	 * Reverts the increment made by onRightClick and restores the arrows; the WebView still shows
	 * the previous material, so nothing is reloaded.
	 */
	private void undoRightClick() {
		position -= 1;
		leftView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps only the file name of the image URL, e.g. "a/b/c.jpg" gives F.BROKER_HEAD_PIC_PATH +
	 * "c.jpg"; a null URL leaves the path empty.
	 */
	private void updateFodderPath() {
		dmFodderPath = "";
		if (null != entity.dmFodderImgUrl) {
			String[] ss = entity.dmFodderImgUrl.split("/");
			if (ss.length > 0) {
				dmFodderPath = F.BROKER_HEAD_PIC_PATH + ss[ss.length - 1];
			}
		}
	}

	private void initShareData() {
		shareTitle = entity.theme;
		shareText = entity.content;
		shareUrl = previewUrl;
		String imgUrl = entity.dmFodderImgUrl;
		// An empty image URL, or an image not present on disk, falls back to the launcher icon
		// path.
		if (VerificationUtil.verificationIsEmptyStr(imgUrl)) {
			dmFodderPath = shareImgPath;
		} else {
			String[] ss = imgUrl.split("/");
			dmFodderPath = "";
			if (null != ss && ss.length > 0) {
				dmFodderPath = F.BROKER_HEAD_PIC_PATH + ss[ss.length - 1];
				File f = new File(dmFodderPath);
				if (!f.exists()) {
					dmFodderPath = shareImgPath;
				}
			}
		}

	}

	private void share(String platName) {
		// Rebuilt on every call from the ids of the last save, the account id and the channel
		// code.
		shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/premise/resellDm.jsp?dmId=" + shareDmId + "&mobileId=" + PushApplication.getInstance().getSpUtil().getId()
				+ "&disId=" + shareDisId + "&share=" + sharePlace + "&apptype=0";

		// Only the two weibo platforms get the link appended to the text; doShare resets shareText
		// from the entity first, so the link is not appended twice.
		if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName))
			shareText = shareText + shareUrl;
		Platform platform = ShareSDK.getPlatform(this, platName);
		ShareParams sp = new ShareParams();

		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("房江湖");
		sp.setSite("房江湖");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		// The image is passed as a server URL built from the entity's relative image path, not as
		// the local file.
		sp.setImageUrl(HttpUtils.WEB_PATH + entity.dmFodderImgUrl);
		sp.setUrl(shareUrl);
		// These three platforms are told to share a web page.
		if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		// The outcome comes back through onComplete, onCancel or onError.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// arg1 codes read by handleMessage: 1 success, 2 failure, 3 cancel; arg2 holds the
		// platform action, and UIHandler hands the message to this activity's handleMessage.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		ShareSDK.removeCookieOnAuthorize(true);
		// Drops the platform's stored account after each successful share.
		plat.removeAccount();
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String sType = "";
		// 隐藏进度条
		hideDlg();
		switch (msg.arg1) {
		case 1:
			sType = "分享成功";
			break;
		case 2:
			sType = "分享失败";
			break;
		case 3:
			sType = "分享已取消";
			break;
		}
		if (!VerificationUtil.verificationIsEmptyStr(sType)) {
			T.showShort(this, sType);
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

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A left-to-right swipe closes the share popup, e.g. a fling from x=100 to x=400.
		if (e1.getX() < e2.getX()) {
			if (pw != null) {
				pw.dismiss();
			}
		}
		return false;
	}

	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	/**
	 * Builds the progress dialog once and reuses it; hideDlg closes it when a share result
	 * arrives.
	 */
	private void showDlg() {
		if (mDlg == null) {
			mDlg = new ProgressDialog(this);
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

	@Override
	public void onClick(View v) {
		// Only the empty left space of the share panel is handled; it closes the popup.
		switch (v.getId()) {
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;
		default:
			break;
		}
	}

	public void sharePlat(View v) {
		// Recomputed because paging may have changed the current material since the last share.
		updateFodderPath();
		// After a successful save, later shares of the same material skip the server call. doShare
		// then gets null and keeps the dm and dis ids from that response.
		if (hasDeal) {
			doShare(v, null);
		} else {
			if (NetUtil.isNetConnected(this)) {
				SavePreviewDataAsyncTask spdatask = new SavePreviewDataAsyncTask(this, v);
				spdatask.execute();
			} else {
				T.showShort(this, "无可用的网络");
			}
		}
	}

	/**
	 * Order matters: ids and texts first, then the platform share with sharePlace set, then the
	 * record task, which reads shareDmId, sharePlace and shareDisId from the fields.
	 */
	private void doShare(View v, ResponseData rd) {
		initShareData(rd);
		switch (v.getId()) {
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
		}
		// Without network the distribution record is skipped and nothing is shown.
		if (NetUtil.isNetConnected(this)) {
			AddDisRecordAsyncTask adratask = new AddDisRecordAsyncTask(this);
			adratask.execute();
		}
	}

	/**
	 * A null response keeps the ids from the last save; for example, f_disId 12 and a millisecond
	 * clock of 5000 give the disId "125000".
	 */
	private void initShareData(ResponseData data) {
		if (data != null) {
			this.shareDisId = data.getResult().get("f_disId") + "" + System.currentTimeMillis();
			this.shareDmId = data.getResult().get("f_dmID") + "";
		}
		shareTitle = entity.theme;
		shareText = entity.content;

		// shareImgPath changes only when the cached image exists; otherwise it keeps its last
		// value, which starts as the launcher icon.
		File f = new File(dmFodderPath);
		if (f.exists()) {
			shareImgPath = dmFodderPath;
		}
	}

	/**
	 * Asks the server whether this account may share; used only for users who are not
	 * authenticated.
	 */
	private class GetDistributeLimitCountAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		View mV;

		public GetDistributeLimitCountAsyncTask(Context context, View v) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
			mV = v;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享权限验证中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData rd;
			// A lost connection becomes a FAIL response with a message; a thrown request leaves rd
			// null, which onPostExecute reports as a connection failure.
			if (!NetUtil.isNetConnected(mContext)) {
				rd = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData reqd = new RequestData();
				reqd.setModule("discover");
				reqd.setMethodName("findDistributeLimitCount");
				LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
				values.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				reqd.setParameterMap(values);
				rd = null;
				try {
					rd = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqd);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return rd;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData rd) {
			super.onPostExecute(rd);
			if (mDlg != null && mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (rd == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!rd.isSuccess()) {
					L.e(TAG, rd.getFMessage());
					T.showLong(mContext, rd.getFMessage());
				} else {
					// Appending "" turns a missing flag into "null", which parses as false and
					// opens the authentication prompt; "true" opens the share panel.
					isCanPf = Boolean.parseBoolean(rd.getResult().get("pf_flag") + "");

					if (isCanPf) {
						showShareWin(mV);
					} else {
						showGoAuthDlg(mV);
					}
				}
			}
		}
	}

	/**
	 * Saves the current material on the server, uploading the cached image when it exists, and
	 * starts the share only on success.
	 */
	private class SavePreviewDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		View v;

		public SavePreviewDataAsyncTask(Context context, View view) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
			v = view;
			// The dialog is shown in the constructor, which runs on the UI thread before execute.
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData rd;
			if (!NetUtil.isNetConnected(mContext)) {
				rd = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData reqd = new RequestData();
				reqd.setModule("discover");
				reqd.setMethodName("saveZzDmPreviewData");
				LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
				values.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				// Read from the activity while the task runs, so the material current at that
				// moment is the one saved.
				values.put("dmFodderId", entity.dmFodderID);
				values.put("url", null);
				values.put("addType", "");
				reqd.setParameterMap(values);
				List<File> fileList = new ArrayList<File>();
				File f = new File(dmFodderPath);
				// When the cached image is missing, the request goes out with an empty file list.
				if (f.exists()) {
					fileList.add(f);
				}
				rd = null;
				try {
					rd = Send2Web.httpPostFile(HttpUtils.SERVER_PATH, reqd, fileList);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return rd;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData rd) {
			super.onPostExecute(rd);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (rd == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!rd.isSuccess()) {
					L.e(TAG, rd.getFMessage());
					T.showLong(mContext, rd.getFMessage());
				} else {
					// Set before doShare so repeated shares of this material skip the save.
					hasDeal = true;
					doShare(v, rd);
				}
			}
		}
	}

	/**
	 * Records which material was shared, on which channel and under which disId; failures are only
	 * logged, never shown.
	 */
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

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData rd;
			if (!NetUtil.isNetConnected(mContext)) {
				rd = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData reqd = new RequestData();
				reqd.setModule("discover");
				reqd.setMethodName("insertZzDmDistribute");
				LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
				values.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				values.put("dmId", shareDmId);
				values.put("channel", sharePlace + "");
				values.put("disId", shareDisId);
				reqd.setParameterMap(values);
				rd = null;
				try {
					rd = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqd);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return rd;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData rd) {
			super.onPostExecute(rd);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (rd == null) {
				L.e("连接服务器失败");
			} else {
				if (!rd.isSuccess()) {
					L.e(TAG, rd.getFMessage());
				}
			}
		}
	}

	/**
	 * Loads the next page of up to ten materials matching editName, starting at the current
	 * position.
	 */
	private class GetDmSourceAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		public GetDmSourceAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("数据加载中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData rd;
			if (!NetUtil.isNetConnected(mContext)) {
				rd = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData reqd = new RequestData();
				reqd.setModule("discover");
				reqd.setMethodName("findDmFodderList");
				LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
				values.put("name", editName);
				// onRightClick only gets here after stepping one past the last loaded entry, so
				// position equals the number loaded, e.g. 10 for the second page.
				values.put("start", position + "");
				values.put("count", "10");
				reqd.setParameterMap(values);
				rd = null;
				try {
					rd = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, reqd);
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			}
			return rd;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData rd) {
			super.onPostExecute(rd);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (rd == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
				undoRightClick();
			} else {
				if (!rd.isSuccess()) {
					L.e(TAG, rd.getFMessage());
					T.showLong(mContext, rd.getFMessage());
					undoRightClick();
				} else {
					// On success the entries are appended, adapterCount grows to the new size, and
					// the entry at position, the first new one, is shown; an empty page, a failure
					// or no response rolls back through undoRightClick.
					ArrayList<DmFodderEntity> list = CWebData.convertResponseData2DmFodderntity(rd);
					if (list != null && list.size() > 0) {
						entityList.addAll(list);
						adapterCount = entityList.size();
						entity = entityList.get(position);
						webView.loadUrl(path + entity.dmFodderID);
					} else {
						undoRightClick();
					}
				}
			}
		}
	}
}
