/*
 * Shows one chosen material (its theme and image) and lets the user leave with result code 1012,
 * open AddFyActivity, or share the material through a slide-in popup of platform buttons. A share
 * runs in stages: sharePlat checks the network and starts SavePreviewDataAsyncTask, which uploads
 * the material image. On server success, doShare derives the share ids and channel code, hands a
 * link to ShareSDK through share, then starts AddDisRecordAsyncTask to record the distribution
 * with those same fields. ShareSDK results are relayed through UIHandler to handleMessage, which
 * shows a toast.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.imagechace.ImageCacheManager;
import com.telreza.listadapter.DmFodderEntity;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity is its own gesture, touch, share-result, handler and click listener, so popup
 * swipes, popup taps and ShareSDK callbacks all end up in methods of this class.
 */
public class DmSourceChoosedActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnTouchListener,PlatformActionListener, Handler.Callback,View.OnClickListener {
	private static final String TAG = DmSourceChoosedActivity.class.getSimpleName();
	private ImageButton imgBtnLeft;
	private TextView titleTextView;
	private ImageView dmImgView;
	private TextView nameTv;
	
	private String imgUrl;
	private DmFodderEntity entity;
	private Bundle bundle;
	/**分享媒体*/
	private String shareImgPath = F.CACHE_PATH  + "ic_launcher.png";
	private String dmFodderPath;
	private String previewUrl;
	private String shareUrl;
	private String shareTitle;
	private String shareText;
	/**
	 * 广告ID
	 * 标识
	 * 渠道
	 */
	private String shareDmId,shareDisId;
	/**
	 * Channel code chosen in doShare: 0, 10, 20, 30, 40, 50, 60 or 70 by platform button. It goes
	 * into the share URL as share= and into the distribution record as channel.
	 */
	private int sharePlace;
	
	/**
	 * Replaced by a new popup on each showShareWin call; hidePopWin and onFling dismiss whichever
	 * one was created last.
	 */
	private PopupWindow pw;
	private GestureDetector myGestureDetector;
	private LayoutInflater inflater;
	private int screenHeight;
	private ProgressDialog mDlg;
	
	/**判断是否已经处理选项*/
	private boolean hasDeal = false;
	
	/**初始化页面加载的模板url*/
	private String path = HttpUtils.WEB_PATH+"/aewebcontrol/premise/dmTemplateShow.jsp?apptype=0&templateId=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_choosed_fodder);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		initData();
		initListener();
		FontManager.changeFonts(this);
		
	}
	@SuppressLint("NewApi")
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
		titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		nameTv = (TextView) findViewById(R.id.tv_name);
		dmImgView = (ImageView) findViewById(R.id.iv_fodder);
	}

	@Override
	void initData() {
		// The SDK is initialised here, before share calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this,"SHARESDK_APP_KEY");
		// The activity is the gesture listener; onTouch feeds it the share panel's touch events so
		// that onFling can close the popup.
		myGestureDetector = new GestureDetector(this);
		inflater = LayoutInflater.from(this);
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		titleTextView.setText("已选素材");
		PushApplication.setReturnIcon(this, imgBtnLeft);
		Intent intent = getIntent();
		// The caller must supply a DmFodderEntity under "entity", because its theme is read two
		// lines below.
		entity = (DmFodderEntity) intent.getSerializableExtra("entity");
		imgUrl = intent.getStringExtra("imgUrl");
		bundle = intent.getExtras();
		nameTv.setText(entity.theme);
		// imgUrl is a server-relative path joined to WEB_PATH; without it the image view stays
		// empty.
		if(imgUrl != null){
			ImageCacheManager.displayImage(HttpUtils.WEB_PATH+ imgUrl, dmImgView);
		}
	}

	@Override
	public void initListener() {
		dmImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the image, the left title button and back all finish with result code
				// 1012 and an empty intent.
				setResult(1012,new Intent());
				finish();
			}
		});
	}
	public void onLeftButton(View v){
		setResult(1012,new Intent());
		finish();
	}
    @Override
	public void onBackPressed() {
    	 setResult(1012,new Intent());
         finish();
	}
	/** 分享按钮点击事件 */
	public void onShareClick(View v) {
		showShareWin(v);
	}
	/** 选择fy按钮监听 */
	public void onAddFyClick(View v){
		// Clears the shared picture list before AddFyActivity opens. dmFodderPath is null here
		// until a share attempt has run SavePreviewDataAsyncTask.
		PushApplication.getInstance().dmMakePicList = new ArrayList<>();
		Intent intent = new Intent(this, AddFyActivity.class);
		intent.putExtra("entity", entity);
		intent.putExtra("dmFodderPath", dmFodderPath);
		startActivity(intent);
	}
	
	private void showShareWin(View v){
		View popwinView = inflater.inflate(R.layout.forecast_showoff_share, null, false);
		View leftSpaceLayout = popwinView.findViewById(R.id.layout_forecast_left_space);
		View shareContentView = popwinView.findViewById(R.id.layout_forecast_right_content);
		View vLine = popwinView.findViewById(R.id.layout_forcast_vLine);
		
		// The divider is screenHeight minus 60 pixels tall, e.g. 1920 becomes 1860, and is centred
		// vertically.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vLine.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL;
		params.height = screenHeight - 60;
		vLine.setLayoutParams(params);
		
		// A tap on the blank left area closes the popup through onClick. Touches on the right
		// panel go to onTouch and the gesture detector.
		leftSpaceLayout.setOnClickListener(this);
		shareContentView.setLongClickable(true);
		shareContentView.setOnTouchListener(this);
		pw = new PopupWindow(popwinView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setAnimationStyle(R.style.popwin_anim_style);
		// The popup covers the whole screen and is anchored at the top of the clicked view's
		// window.
		pw.showAtLocation(v, Gravity.TOP, 0, 0);
	}
	/** 各分享平台按钮监听 */
	public void sharePlat(View v){
		if(NetUtil.isNetConnected(this)){
			// The clicked platform view travels with the task so that doShare can map its id to a
			// platform once the upload succeeds.
			SavePreviewDataAsyncTask task = new SavePreviewDataAsyncTask(this, v);
			task.execute();
		}else{
			T.showShort(this, "无可用的网络");
		}
	}
	/** 保存预览信息成功后开始分享 */
	private void doShare(View v,ResponseData data){
		// Sets shareDmId, shareDisId and the text before share builds its URL;
		// AddDisRecordAsyncTask later reads the same fields.
		initShareData(data);
		// Each button id selects a channel code and a ShareSDK platform name. An unknown id shares
		// nothing, but the distribution record below still runs with the previous sharePlace.
		switch (v.getId()) {
		case R.id.iv_plat_wxf:// 微信朋友圈
			sharePlace = 10;
			share(WechatMoments.NAME);
			break;
		case R.id.iv_plat_xlwb:// 新浪微博
			sharePlace = 20;
			share(SinaWeibo.NAME);
			break;
		case R.id.iv_plat_wx:// 微信好友
			sharePlace = 0;
			share(Wechat.NAME);
			break;
		case R.id.iv_plat_txwb:// 腾讯微博
			sharePlace = 50;
			share(TencentWeibo.NAME);
			break;
		case R.id.iv_plat_qqzone:// qq空间
			sharePlace = 40;
			share(QZone.NAME);
			break;
		case R.id.iv_plat_qq:// qq好友
			sharePlace = 30;
			share(QQ.NAME);
			break;
		case R.id.iv_plat_yx:// 易信朋友圈
			sharePlace = 70;
			share(YixinMoments.NAME);
			break;
		case R.id.iv_plat_rr:// 人人
			sharePlace = 60;
			share(Renren.NAME);
			break;

		default:
			break;
		}
		//插入分发记录
		if(NetUtil.isNetConnected(this)){
			AddDisRecordAsyncTask task = new AddDisRecordAsyncTask(this);
			task.execute();
		}
	}
	/** 分享前初始化分享内容信息 */
	private void initShareData(ResponseData data){
		if(data != null){
			// The disId is the server's f_disId with the current millis appended: f_disId "12" and
			// millis 1000 give "121000". A missing key becomes the text "null". With null data
			// both ids keep their earlier values.
			shareDisId = ""+data.getResult().get("f_disId")+System.currentTimeMillis();
			shareDmId = ""+data.getResult().get("f_dmID");
		}
		shareTitle = entity.theme;
		shareText = entity.content;
		// dmFodderPath is non-null here because the upload task already filled it in.
		if(new File(dmFodderPath).exists()){
			dmFodderPath = shareImgPath;
		}
	}
	/**
	 * 直接分享前初始化分享内容信息
	 */
	private void initShareData(){
		shareTitle = entity.theme;
		shareText = entity.content;
		shareUrl = previewUrl;
		if(new File(dmFodderPath).exists()){
			shareImgPath = dmFodderPath;
		}
	}
	/** 分享 */
	@SuppressWarnings("static-access")
	private void share(String platName){
		
		/**分享跳转页面的logo*/
		String shareimgUrl = F.CACHE_PATH  + "share_logo.png";
		
		PicUtil.copyImage2SDCard(this, R.drawable.share_logo, shareimgUrl);
		// Link to the resell page carrying the dm id, the account id, the disId, the channel code
		// and apptype=0.
		shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/premise/resellDm.jsp?dmId="+shareDmId+"&mobileId="+PushApplication.getInstance().getSpUtil().getId()+"&disId="+shareDisId+"&share="+sharePlace+"&apptype=0";
		// Only the two weibo platforms get the link inside the text. The append does not pile up
		// over repeated shares, because initShareData resets shareText from entity.content before
		// every share.
		if (SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
			shareText += shareUrl;
		}
		Platform platform = ShareSDK.getPlatform(this, platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);// 微信好友、微信朋友圈：分享标题
		sp.setTitleUrl(shareUrl);// 微信好友、微信朋友圈：分享链接，
		sp.setComment("示例应用");
		sp.setSite("示例应用");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		// The preview image comes from the material's server URL, not from the uploaded local
		// file.
		sp.setImageUrl(HttpUtils.WEB_PATH + entity.dmFodderImgUrl);
		sp.setUrl(shareUrl);
		// The two WeChat targets and Yixin moments are sent as a webpage share.
		if (Wechat.NAME.equals(platName) || WechatMoments.NAME.equals(platName) || YixinMoments.NAME.equals(platName)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}
		// The outcome arrives in onComplete, onCancel or onError.
		platform.setPlatformActionListener(this);
		platform.share(sp);
	}



	
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 carries the outcome code read by handleMessage: 1 success, 2 error, 3 cancel. arg2
		// carries the action.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// After a successful share, the stored cookies and platform account are cleared.
		ShareSDK.removeCookieOnAuthorize(true);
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
		// No platform is attached here; handleMessage reads only arg1.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Closes only the activity's own dialog. The upload task dismissed its separate dialog
		// earlier.
		hideDlg();
		String text = "";
		switch (msg.arg1) {
		case 1:
			text = "分享成功";
			break;
		case 2:
			text = "分享失败";
			break;
		case 3:
			text = "分享已取消";
			break;
		}
		// Any arg1 other than 1 to 3 leaves text empty, so no toast is shown.
		if(!VerificationUtil.verificationIsEmptyStr(text)){
			T.showShort(DmSourceChoosedActivity.this, text);
		}
			return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return myGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling that ends further right than it started closes the popup.
		if(e1.getX() < e2.getX()){
			if(pw != null){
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

	private void hidePopWin(){
		if(pw != null){
			pw.dismiss();
		}
	}
	
	/**
	 * Creates the dialog once and reuses it on later calls.
	 */
	private void showDlg(){
		if(mDlg == null){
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
	/**新增广告推广信息链接预览数据*/
	private class SavePreviewDataAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{
		Context mContext;
		ProgressDialog mDlg;
		View v;
		
		/**
		 * Runs on the calling UI thread, so the spinner shows before the background work starts.
		 */
		public SavePreviewDataAsyncTask(Context context,View view){
			mContext = context;
			mDlg = new ProgressDialog(mContext);
			this.v = view;
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("分享中...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data;
			if(!NetUtil.isNetConnected(mContext)){
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			}else{
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("saveZzDmPreviewData");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
		    	parameterMap.put("acc_id",PushApplication.getInstance().getSpUtil().getId());
		    	// The material id comes from the application-wide dmSourceId, not from entity.
		    	parameterMap.put("dmFodderId",PushApplication.getInstance().dmSourceId);
		    	parameterMap.put("url",null);
		    	parameterMap.put("addType","");
		    	requestData.setParameterMap(parameterMap);
		    	List<File> listFiles = new ArrayList<File>();
		    	// This writes the outer field, so later initShareData and onAddFyClick calls see
		    	// the fallback path.
		    	if(dmFodderPath == null){
					dmFodderPath = F.CACHE_PATH  + "ic_launcher.png";
				}
		    	File imgFile = new File(dmFodderPath);
		    	// The file is attached only if it exists on disk; otherwise an empty file list is
		    	// posted.
		    	if(imgFile != null && imgFile.exists()){
		    		listFiles.add(imgFile);
		    	}
		    	data = null;
		        try {
		            // Any exception is logged and leaves data null, which onPostExecute reports as
		            // a server connection failure.
		            data = Send2Web.httpPostFile(HttpUtils.SERVER_PATH,requestData, listFiles);
		        }catch(Exception ex){
		        	L.e(TAG, ex.toString());
		        }
			}
	       return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if(mDlg.isShowing()){
				mDlg.dismiss();
			}
		   if(data == null) {
			   L.e("连接服务器失败");
			   T.showLong(mContext, "连接服务器失败");
		   }else{
			   // A server-side failure shows the server's message, and sharing stops there.
			   if (!data.isSuccess()) {
			    	L.e(TAG,data.getFMessage());
			    	T.showLong(mContext, data.getFMessage());
				}else{
					// Only a successful response continues into doShare, on the UI thread.
					doShare(v, data);
				}
		   }
		}
	}
	
	/**
	 * Posts one distribution record for the share just started. The result is only logged, with no
	 * message shown to the user.
	 */
	private class AddDisRecordAsyncTask extends
	AsyncTask<Integer, Integer, ResponseData> {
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
		protected ResponseData doInBackground(Integer... arg0) {
			ResponseData data;
			if (!NetUtil.isNetConnected(mContext)) {
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("discover");
				requestData.setMethodName("insertZzDmDistribute");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id",PushApplication.getInstance().getSpUtil().getId());
				// The dm id, channel and disId are read when the task runs; doShare has already
				// set them before calling execute.
				parameterMap.put("dmId", shareDmId);
				parameterMap.put("channel", ""+sharePlace);
				parameterMap.put("disId", shareDisId);
				requestData.setParameterMap(parameterMap);
				
				data = null;
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception ex) {
					L.e(TAG, ex.toString());
				}
			}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}
			if (data == null) {
				L.e("连接服务器失败");
			} else {
				if (!data.isSuccess()) {
					L.e(TAG, data.getFMessage());
				}
			}
		}
	}
	
}
