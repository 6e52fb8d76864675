/*
 * Shows one activity passed in as the "entity" extra. Its image is decoded from the file that the
 * list screen stored, and the screen offers a jump to the building detail plus a share popup. A
 * platform button calls sharePlat, which runs initShareData to set the image path, link, title and
 * text, and then share builds ShareParams and hands them to the ShareSDK platform. The onComplete,
 * onError and onCancel callbacks post a Message whose arg1 is 1, 2 or 3 to handleMessage, which
 * hides the progress dialog and shows the outcome. The popup closes on a tap in its left space or
 * on a rightward fling over its content, detected through myGestureDetector.
 */
package com.telreza.fxb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.app.PushApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.listadapter.ActivityEntity;
import com.telreza.listadapter.BuildingEntity;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ActivityDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	private TextView titleTextView;// 标题
	private TextView timeTextView;// 发布时间
	private ImageView imageView;// 活动图片

	private TextView detailTextView;// 活动详情
	private TextView activityTimeView;// 活动时间
	private TextView titleView;// 标题栏

	private ActivityEntity entity;

	private GestureDetector myGestureDetector;
	private PopupWindow pw;

	private BuildingEntity mBuildingEntity;
	private String mPropertyType; // 物业类型
	private LayoutInflater inflater;

	private int screenHeight;
	private int screenWidth;

	private String shareUrl;
	private String shareTitle;
	private String shareText;
	/**
	 * Default image path, used when the entity has no imageUrl; initShareData then copies the
	 * bundled share_logo drawable to it.
	 */
	private String shareImgPath=F.CACHE_PATH+"share_logo.png";
	private ProgressDialog mDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
		FontManager.changeFonts(this);
	}

	
	@Override
	void initView() {
		// The SDK is initialised in initView so it is ready before any share button can be
		// pressed.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		inflater = LayoutInflater.from(this);
		// Fed only from onTouch on the popup's content view, with this activity receiving the
		// gesture callbacks.
		myGestureDetector = new GestureDetector(this);
		
		titleView = (TextView) findViewById(R.id.tv_main_title_bar);// 标题栏
		ImageButton btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);

		titleTextView = (TextView) findViewById(R.id.tv_title);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		imageView = (ImageView) findViewById(R.id.img_activity);
		detailTextView = (TextView) findViewById(R.id.tv_detail);
		activityTimeView = (TextView) findViewById(R.id.tv_activity_time);
		
	}

	@Override
	void initData() {
		
		// 获取屏幕高宽
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenHeight = mDisplayMetrics.heightPixels;
		screenWidth = mDisplayMetrics.widthPixels;

		Intent intent = getIntent();

		String prsName = intent.getStringExtra("prsName");
		// With no prsName the title is just "活动详情"; otherwise the building name is put in front of
		// it.
		if (VerificationUtil.verificationIsEmptyStr(prsName)) {
			titleView.setText("活动详情");
		} else {
			titleView.setText(prsName + "活动详情");
		}

		mBuildingEntity = (BuildingEntity) intent
				.getSerializableExtra("building");
		mPropertyType = intent.getStringExtra("propertyType");

		// If no entity was passed, the text views and image are left unset.
		entity = (ActivityEntity) getIntent().getSerializableExtra("entity");

		if (entity != null) {
			titleTextView.setText(entity.title);
			timeTextView.setText(entity.issueTime);
			detailTextView.setText(entity.detail);
			activityTimeView.setText(entity.validTime);
			try {
				// 从本地缓存加载活动图片
				String[] splitStrings = entity.imageUrl.split("/");
				if (splitStrings != null && splitStrings.length > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves each dimension, so an 800x600 file decodes to 400x300,
					// a quarter of the pixels.
					options.inSampleSize = 2;
					options.inPurgeable = true;
					Bitmap bitmap = BitmapFactory.decodeFile(
							F.BUILDING_PIC_PATH
									+ splitStrings[splitStrings.length - 1],
							options);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			} catch (OutOfMemoryError e) {
				L.e("内存不足");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回 按钮
	 * 
	 * @param view
	 */
	public void onLeftButton(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the popup's left space registers this activity as its click listener, so this is
		// the one id handled.
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;
		}
	}

	/**
	 * 查看楼盘按钮
	 * 
	 * @param v
	 */
	public void onLookBuildDetailClick(View v) {
		Intent intent = new Intent(ActivityDetailActivity.this,
				BuildingDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("building", mBuildingEntity);
		intent.putExtra("propertyType", mPropertyType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 分享点击事件
	 * 
	 * @param v
	 */
	public void onShareClick(View v) {
		showShareWin(v);
	}

	/**
	 * 分享页面
	 * 
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	private void showShareWin(View v) {

		View mView = inflater.inflate(R.layout.forecast_showoff_share, null,
				false);
		View mViewSpace = (View) mView
				.findViewById(R.id.layout_forecast_left_space);
		View mViewContent = (View) mView
				.findViewById(R.id.layout_forecast_right_content);
		// 隐藏易信分享入口
		View yx = (View) mView.findViewById(R.id.layout_yxin);
		// INVISIBLE hides the Yixin entry but keeps its space, so the other entries keep their
		// positions.
		yx.setVisibility(View.INVISIBLE);

		// 设置竖线的位置和高度
		View vLine = (View) mView.findViewById(R.id.layout_forcast_vLine);
		LinearLayout.LayoutParams layoutPara = (LinearLayout.LayoutParams) vLine
				.getLayoutParams();

		layoutPara.gravity = Gravity.CENTER_VERTICAL;
		// The divider is sized to the screen height minus 60 pixels, e.g. 1920 gives 1860.
		layoutPara.height = screenHeight - 60;
		vLine.setLayoutParams(layoutPara);

		mViewSpace.setOnClickListener(this);
		// The touch listener returns false on a down event, so the view's own handling runs. Being
		// long-clickable, the view consumes the down, and the later move and up events still reach
		// the gesture detector, letting a fling be seen.
		mViewContent.setLongClickable(true);
		mViewContent.setOnTouchListener(this);

		pw = new PopupWindow(mView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		pw.setFocusable(true);
		// A background drawable is set so that, on older platform versions, the popup can close on
		// an outside touch or the back key.
		pw.setBackgroundDrawable(new BitmapDrawable());

		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}

	private void hidePopWin() {
		if (pw != null)
			pw.dismiss();
	}
	
	private void showDlg(){
		// The dialog is created once and reused for every later share.
		if(mDlg == null){
			mDlg = new ProgressDialog(ActivityDetailActivity.this);
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
		}
		mDlg.show();
	}
	
	private void hideDlg(){
		if(mDlg != null){
			if(mDlg.isShowing())
				mDlg.dismiss();
		}
	}

	/**
	 * 分别点击各个平台按钮时将其对应的平台名称传入封装好的share(String platName)分享到各个平台
	 * 
	 * @param v
	 */
	public void sharePlat(View v) {
		// Every platform except WeChat Moments shows the progress dialog; handleMessage hides it
		// when a result callback arrives.
		if (v.getId()!= R.id.iv_plat_wxf) {
			showDlg();
		}
		// share reads shareUrl, shareTitle, shareText and shareImgPath, so they must be set here
		// first.
		initShareData();
		switch (v.getId()) {
		case R.id.iv_plat_wxf:// 微信朋友圈
			share(WechatMoments.NAME);
			break;
		case R.id.iv_plat_xlwb:// 新浪微博
			share(SinaWeibo.NAME);
			break;
		case R.id.iv_plat_wx:// 微信
			share(Wechat.NAME);
			break;
		case R.id.iv_plat_txwb:// 腾讯微博
			share(TencentWeibo.NAME);
			break;
		case R.id.iv_plat_qqzone:// QQ空间
			share(QZone.NAME);
			break;
		case R.id.iv_plat_qq:// QQ
			share(QQ.NAME);
			break;
		case R.id.iv_plat_yx:// 易信朋友圈
			share(YixinMoments.NAME);
			break;
		case R.id.iv_plat_rr:// 人人网
			share(Renren.NAME);
			break;
		}
	}
	private void initShareData(){
		if (entity != null) {
			// A non-empty imageUrl points the share image at the file the list screen saved;
			// otherwise the bundled logo is copied to the default path.
			if (!VerificationUtil.verificationIsEmptyStr(entity.imageUrl)) {
				String[] splitStrings = entity.imageUrl.split("/");// 取最后一段作为图片名字

				if (splitStrings.length > 0) {
					String fileName = splitStrings[splitStrings.length - 1];
					shareImgPath=F.BUILDING_PIC_PATH+fileName;
				}
			}else {
				PicUtil.copyImage2SDCard(ActivityDetailActivity.this,R.drawable.share_logo,shareImgPath);
			}
		
			// The link carries the current account id as mid and the activity id as actid.
			shareUrl= HttpUtils.WEB_PATH+"/aewebcontrol/share/active.jsp?mid="+PushApplication.getInstance().getSpUtil().getId() + "&actid="+entity.activityId;
		}
			shareTitle=entity.title;
			shareText=entity.detail;
		
	}
	// 根据传进来的平台名称分享
	private void share(String platName) {
		// 微博平台在正文后附加链接
		if (SinaWeibo.NAME.equals(platName)
				|| TencentWeibo.NAME.equals(platName)) {
			// For the two weibo platforms the link is appended straight onto the text, with no
			// separator.
			shareText = shareText + shareUrl;
		}
		Platform plat = ShareSDK.getPlatform(this, platName);
		ShareParams sp = new ShareParams();
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setComment("家园通");
		sp.setSite("家园通");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		sp.setImagePath(shareImgPath);
		sp.setUrl(shareUrl);
		// WeChat, WeChat Moments and Yixin Moments are sent as web-page shares; the other
		// platforms use the SDK's default type.
		if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName)
				|| YixinMoments.NAME.equals(platName)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		// Routes this platform's result callbacks back to onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

		Message msg = new Message();
		// arg1 carries the outcome code read by handleMessage: 1 is success, 2 is error and 3 is
		// cancel.
		msg.arg1 = 1;
		msg.arg2 = action;

		msg.obj = plat;

		// After a successful share the authorization cookie and stored account are cleared.
		ShareSDK.removeCookieOnAuthorize(true);

		plat.removeAccount();

		// The result is passed through UIHandler to handleMessage, where the dialog and toast are
		// handled.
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

	// 分享成功与失败的Toast显示
	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		// The dialog is hidden for every outcome, even when it was never shown.
		hideDlg();
		switch (msg.arg1) {
		case 1:// 分享成功
			text = "分享成功";
			break;
		case 2:// 分享失败
			text = "分享失败";
			break;
		case 3:// 取消分享

			text = "分享已取消";
			break;
		}
		// An arg1 outside 1 to 3 leaves text empty, so no toast appears.
		if (!VerificationUtil.verificationIsEmptyStr(text)) {
			T.showShort(ActivityDetailActivity.this, text);
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on the popup content goes through the detector; its result becomes this
		// listener's return value.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// 向右滑动时关闭分享窗口
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts as rightward when it ends further right than it started, e.g. from x=100
		// to x=400, and that closes the popup.
		if (e1.getX() < e2.getX()) {
			if (pw != null) {
				pw.dismiss();
			}
		}
		return false;
	}

}
