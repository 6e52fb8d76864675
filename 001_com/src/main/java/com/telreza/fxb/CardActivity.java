/*
 * Displays the signed-in user's business card, lets the user swipe through card backgrounds, and
 * shares the card through ShareSDK platforms. Each resume fills the views from the local UserDb
 * row and the cached avatar and QR images. A background task then refreshes that row and those
 * images from the server, and the new data appears on the next resume. Background images are
 * listed by one task and downloaded into F.CARD_PATH under their file names, then the default one
 * is applied. Horizontal flings on the card move currentIndex and post the new choice to the
 * server. ShareSDK results come back through UIHandler into handleMessage, which hides the
 * progress dialog and shows a toast.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.UserDb;
import com.telreza.listadapter.CardEntity;
import com.img.task.PicUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The activity is its own gesture, touch, click, share-result and Handler callback, so all of
 * these paths read and write the same fields below.
 */
public class CardActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener, View.OnClickListener, PlatformActionListener, Handler.Callback {
	private final static String TAG = CardActivity.class.getSimpleName();

	private TextView tvTitle;
	private TextView tvDistri;// 公司
	private TextView tvSignal;// 个人签名
	private TextView tvName;

	private TextView tvPhone;
	private TextView tvPhoneMsg;
	private ImageView imgIcon;
	private ImageView imgCode;

	private TextView tvUserName;
	private TextView tvAuthName;
	private TextView tvSex;

	private TextView tvQQ;
	private TextView tvQQMsg;
	private TextView tvWinXin;
	private TextView tvWinXinMsg;

	private TextView tvBrowse;

	private View line;
	private View infoLine;

	private View infoLine2;

	private View svForecast;
	private LayoutInflater mInflater;
	private PopupWindow pw;
	private View layBack;
	private View layTitle;
	private String phone;
	private String nickname;
	private String name;
	private String qq;
	private String wxh;
	private String position;// 职位

	private String distribution;// 公司

	/**
	 * Filled on a worker thread by GetCardBgAsyncTask and read on the UI thread once its
	 * onPostExecute runs; defaultIndex and currentIndex are positions in this list.
	 */
	private ArrayList<CardEntity> cardbgist;

	private GestureDetector myGestureDetector; // 手势识别类
	private ProgressDialog progressDlg;

	private int defaultIndex;
	/**
	 * Position in cardbgist of the background on show. onFling keeps it between 0 and cardBgcount
	 * - 1, and UpdateCardBgAsyncTask reads it to choose the id it sends.
	 */
	private int currentIndex;// 当前Index
	/**
	 * Set by onTouch before each gesture is handed on. It is false when the touch came from the
	 * card view and true when it came from the share popup's content, which tells onFling which of
	 * the two to act on.
	 */
	private boolean is = false;

	/**
	 * Becomes true once the avatar file is found on disk. onCardClick refuses to share without it,
	 * because initShareData uses that file as the share image.
	 */
	private boolean existIcon = false;
	/**
	 * Becomes true once the QR card file is found on disk; until then onCodeClick returns without
	 * opening anything.
	 */
	private boolean existCode = false;
	private int auth = 0; // 认证 0 审核中，1 认证成功，2 审核失败，3 未认证

	/**
	 * Stays zero until doCardData sees a non-empty list, so onFling ignores card swipes before the
	 * backgrounds are known.
	 */
	private int cardBgcount = 0;
	/**
	 * Screen height in pixels, stored by initData; showShareWin sizes the popup's divider from it.
	 */
	private int canterHeight; // 屏幕的整体高度

	/**
	 * Local path of the cached avatar; initShareData also uses it as the image to share.
	 */
	private String filePath;// 头像图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		// initView must run first because the background task's result is drawn onto layBack,
		// which initView looks up.
		initView();
		initCardBgData();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// initData runs on every resume, not once in onCreate. The card is therefore redrawn each
		// time the user comes back, for example from MyInfoEditActivity, and a new server refresh
		// starts each time.
		initData();
		if (!NetUtil.isNetConnected(this)) {
			T.showShort(this, "无可用的网络");
		} else {
			StatService.onResume(this);// 百度分析
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	void initView() {
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

		mInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		tvTitle = ((TextView) findViewById(R.id.tv_main_title_bar));

		tvDistri = ((TextView) findViewById(R.id.tv_distri));
		tvPhone = ((TextView) findViewById(R.id.tv_phone));
		tvQQ = ((TextView) findViewById(R.id.tv_qq));
		tvWinXin = ((TextView) findViewById(R.id.tv_winxin));
		tvName = ((TextView) findViewById(R.id.tv_name));
		tvAuthName = ((TextView) findViewById(R.id.tv_workname));
		tvUserName = ((TextView) findViewById(R.id.tv_nickname));
		tvBrowse = ((TextView) findViewById(R.id.tv_browser));
		tvSignal = ((TextView) findViewById(R.id.tv_signal));

		imgIcon = ((ImageView) findViewById(R.id.cover_user_photo));
		imgCode = ((ImageView) findViewById(R.id.image_code));
		tvSex = ((TextView) findViewById(R.id.tv_sex));

		tvPhoneMsg = ((TextView) findViewById(R.id.tv_phone_msg));
		tvQQMsg = ((TextView) findViewById(R.id.tv_qq_msg));
		tvWinXinMsg = ((TextView) findViewById(R.id.tv_winxin_msg));

		line = ((View) findViewById(R.id.cover_line));
		infoLine = ((View) findViewById(R.id.info_line));
		infoLine2 = ((View) findViewById(R.id.info_line2));
		svForecast = ((View) findViewById(R.id.sv_card));

		layBack = ((View) findViewById(R.id.layout_back));
		layTitle = ((View) findViewById(R.id.layout_title));

		tvPhoneMsg.setAlpha(0.64f);
		tvQQMsg.setAlpha(0.75f);
		tvWinXinMsg.setAlpha(0.75f);
		tvAuthName.setAlpha(0.75f);
		tvDistri.setAlpha(0.75f);
		tvBrowse.setAlpha(0.75f);
		line.setAlpha(0.75f);

		infoLine.setAlpha(0.2f);
		infoLine2.setAlpha(0.2f);

		// The card view must be long-clickable so that it claims the down event. The gesture
		// detector returns false from onDown, and without the claim the view would not receive the
		// later move and up events that make up a fling.
		myGestureDetector = new GestureDetector(this);
		svForecast.setLongClickable(true);
		svForecast.setOnTouchListener(this);
	}

	@Override
	void initData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// canterHeight is read here so that showShareWin, which can only run after a resume,
		// always has a value.
		canterHeight = dm.heightPixels;

		int isDiscover = getIntent().getIntExtra("isDiscover", 0);

		// The task runs while the rest of this method reads the local database and files. What it
		// writes is shown by a later call, not by this one.
		GetMyInfoAsyncTask loadAsyncTask = new GetMyInfoAsyncTask(
				CardActivity.this);
		loadAsyncTask.execute();

		// The status is read from local storage here. Only status 1 (verified) shows the company
		// line; every other value hides it.
		auth = CNativeData.getAuthStatus(this);
		if (auth != 1) {
			tvDistri.setVisibility(View.GONE);
		} else {
			tvDistri.setVisibility(View.VISIBLE);
		}

		// The launcher icon is set first so that the image is reset even when the cached avatar is
		// missing or fails to decode.
		imgIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher));

		// These file names must match the ones GetMyInfoAsyncTask downloads into F.DB_PATH.
		filePath = F.DB_PATH + "touxiang.jpg";
		File file = new File(filePath);
		if (file.exists()) {
			// 将图片显示到ImageView中
			Bitmap bm = BitmapFactory.decodeFile(filePath, null);
			if (bm != null) {
				imgIcon.setImageBitmap(bm);
			}
			existIcon = true;
		}

		String cardCodepPath = F.DB_PATH + "cardcode.jpg";
		file = new File(cardCodepPath);
		if (file.exists()) {
			// 将图片显示到ImageView中
			Bitmap bm = BitmapFactory.decodeFile(cardCodepPath, null);
			if (bm != null) {
				imgCode.setImageBitmap(bm);
			}
			existCode = true;
		}

		UserDb userDb = null;
		Cursor cursor = null;
		try {
			userDb = new UserDb(this);
			userDb.open();
			cursor = userDb.fetchAllUserInfoData();
			// Only the first row is used. With no row, the name, phone and other fields keep their
			// earlier values and the views keep their current text.
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndex("name"));
				nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				phone = cursor.getString(cursor.getColumnIndex("phone"));
				sex = cursor.getInt(cursor.getColumnIndex("sex"));
				qq = cursor.getString(cursor.getColumnIndex("qqNum"));
				wxh = cursor.getString(cursor.getColumnIndex("wxhNum"));
				position = cursor.getString(cursor.getColumnIndex("job"));
				String signal = cursor.getString(cursor.getColumnIndex("signal"));
				distribution = cursor.getString(cursor
						.getColumnIndex("distributor"));
				if (name == null || name.isEmpty()) {
					tvTitle.setText("名片");
				} else {
					tvTitle.setText(name + "的名片");
				}

				tvDistri.setText(distribution);
				tvPhone.setText(phone);
				// A sex of 1 shows male; every other value, including 0 for an unset column, shows
				// female.
				if (sex == 1) {
					tvSex.setText("男");

				} else {
					tvSex.setText("女");
				}
				setViewText(tvName, name);

				// The nickname falls back to the real name. For example, name "Li" with an empty
				// nickname shows "(Li)", and "(未设置)" appears only when both are empty.
				if (nickname == null || nickname.isEmpty()) {
					nickname = name;
				}
				if (nickname == null || nickname.isEmpty()) {
					tvUserName.setText("(未设置)");
				} else {
					tvUserName.setText("(" + nickname + ")");
				}

				if (position == null || position.isEmpty()) {
					tvAuthName.setText("未设置");
				} else {
					tvAuthName.setText(position);
				}
				setViewText(tvQQ, qq);
				setViewText(tvWinXin, wxh);
				setViewText(tvSignal, signal);

				// getString on the count column gives its text form, so a count of 12 shows as
				// "浏览数：12".
				tvBrowse.setText("浏览数：" + cursor.getString(cursor.getColumnIndex("cardCount")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database it came from.
			if (cursor != null) {
				cursor.close();
			}
			if (userDb != null) {
				userDb.close();
			}
		}
	}

	/**
	 * Shows s, or "未设置" when s is null or empty, so optional profile fields never show a blank
	 * line.
	 */
	public void setViewText(TextView v, String s) {
		if (s == null || s.isEmpty()) {
			v.setText("未设置");
		} else {
			v.setText(s);
		}
	}

	/**
	 * 名片背景信息
	 */
	private void initCardBgData() {
		if (NetUtil.isNetConnected(this)) {
			GetCardBgAsyncTask cardAsyncTask = new GetCardBgAsyncTask(this);
			cardAsyncTask.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	/**
	 * 更新名片设置
	 */
	private void updateCardBgData() {
		if (NetUtil.isNetConnected(this)) {
			UpdateCardBgAsyncTask updateAsyncTask = new UpdateCardBgAsyncTask(
					CardActivity.this);
			updateAsyncTask.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}
	}

	private void doCardData(ResponseData responseData) {
		// An empty or missing list returns early and leaves cardBgcount at zero, which keeps card
		// swipes disabled.
		if (cardbgist == null || cardbgist.size() <= 0) {
			return;
		}
		cardBgcount = cardbgist.size();
		// Each entry is checked. An entry that names a defaultCardBgId selects the entry whose
		// cardBgId matches it; otherwise an entry with defaultFlag 1 selects itself. For example,
		// if entry 0 has defaultCardBgId "b" and entry 2 has cardBgId "b", both indexes become 2.
		// If several entries select, the last one wins.
		for (int i = 0; i < cardbgist.size(); i++) {
			CardEntity entity = cardbgist.get(i);
			if (!VerificationUtil.verificationIsEmptyStr(entity.defaultCardBgId)) {
				for (int j = 0; j < cardbgist.size(); j++) {
					if (entity.defaultCardBgId.equals(cardbgist.get(j).cardBgId)) {
						defaultIndex = j;
						currentIndex = j;
						setCardBg(cardbgist.get(j).url);
					}
				}
			} else {
				if (entity.defaultFlag == 1) {
					defaultIndex = i;
					currentIndex = i;
					setCardBg(entity.url);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setCardBg(String card) {
		// An empty or null url leaves the current background in place.
		if (VerificationUtil.verificationIsEmptyStr(card)) {
			return;
		}

		// Only the last path segment is used as the local file name, so "img/bg/a.jpg" is read
		// from F.CARD_PATH + "a.jpg". This is the same name loadPicToLocal saves under.
		String[] nameArr = card.split("/");
		if (nameArr.length > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding at half width and half height (a quarter of the pixels) keeps the memory
			// used by a full-screen background down.
			options.inSampleSize = 2;// 大小为原来的1/2
			options.inPurgeable = true;// 设置可以被回收
			Bitmap bMap = BitmapFactory.decodeFile(F.CARD_PATH
					+ nameArr[nameArr.length - 1], options);
			if (bMap != null) {
				// View.setBackground exists only from API 16, so older devices use the deprecated
				// setter.
				if (Build.VERSION.SDK_INT < 16) {
					layBack.setBackgroundDrawable(new BitmapDrawable(bMap));
				} else {
					layBack.setBackground(new BitmapDrawable(bMap));
				}
			}
		}
	}

	/**
	 * Runs on the worker thread. The server path is prefixed with HttpUtils.WEB_PATH and the last
	 * segment becomes the file name. A file that already exists is not downloaded again, so an
	 * image changed on the server under the same name keeps its cached copy. Errors are only
	 * logged.
	 */
	private void loadPicToLocal(String path) {
		try {
			path = HttpUtils.WEB_PATH + path;
			String[] strarr = path.split("/");
			if (strarr.length <= 0) {
				return;
			}
			String picName = strarr[strarr.length - 1];
			File file = new File(F.CARD_PATH + picName);
			if (!file.exists()) {
				PicUtil.getbitmapAndwrite(path, F.CARD_PATH + picName);
			}
		} catch (Exception e) {
			L.e(TAG, e.toString());
		}
	}

	/**
	 * 返回按钮事件
	 * 
	 * @param view
	 */
	public void onLeftButton(View view) {
		finish();
	}

	/**
	 * 右上角编辑
	 */
	public void onRightButton(View v) {
		Intent intent = new Intent(this, MyInfoEditActivity.class);
		startActivity(intent);
	}

	/**
	 * 前往认证弹窗
	 */
	public void showGoAuthDlg(View parent) {
		// This local pw hides the field of the same name, so hidePopWin and onFling never dismiss
		// this dialog; only its own two buttons do.
		final PopupWindow pw;
		View v = mInflater.inflate(R.layout.sub_no_auth_v2, null, false);

		ImageView iv_authicon = (ImageView) v.findViewById(R.id.iv_auth_tip);
		iv_authicon.setImageResource(R.drawable.icon_default);

		TextView topTip = (TextView) v.findViewById(R.id.tv_auth_toptip);
		topTip.setText(R.string.tv_toptip_no_auth);
		topTip.setWidth(getResources().getDimensionPixelSize(R.dimen.tv_toptip_no_auth_width));
		topTip.setGravity(Gravity.CENTER_HORIZONTAL);

		pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		v.findViewById(R.id.layout_no_auth).setVisibility(View.VISIBLE);

		Button btnOk = (Button) v.findViewById(R.id.btn_auth);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != pw && pw.isShowing()) {
					pw.dismiss();
				}
				// Only failed (2) or unverified (3) users are sent on to AuthActivity; for other
				// states the button just closes the popup.
				if (auth == 2 || auth == 3) {
					Intent intent = new Intent(CardActivity.this,
							AuthActivity.class);
					startActivity(intent);
				}
			}

		});
		Button btnCancel = (Button) v.findViewById(R.id.btn_know);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != pw && pw.isShowing()) {
					pw.dismiss();
				}
			}

		});
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 经纪人二维码名片
	 * 
	 * @param v
	 */
	public void onCodeClick(View v) {
		if (!existCode) {
			return;
		}
		Intent intent = new Intent(this, CardCodeActivity.class);
		intent.putExtra("brokerName", name);
		intent.putExtra("cardCode", name);
		startActivity(intent);
	}

	/**
	 * 我的楼盘
	 * 
	 * @param v
	 */
	public void onPremisesClick(View v) {
		Intent intent = new Intent(CardActivity.this, MyBuildingActivity.class);
		intent.putExtra("brokerName", name);
		startActivity(intent);
	}

	/**
	 * 我的DM
	 * 
	 * @param v
	 */
	public void onDmClick(View v) {
		Intent intent = new Intent(CardActivity.this, MyselfDmDisActivity.class);
		intent.putExtra("brokerName", name);
		startActivity(intent);
	}

	/**
	 * 我的业绩
	 * 
	 * @param v
	 */
	public void onAchieveClick(View v) {
		// The switch does not wait for this task. It acts on auth as it stands now, while the task
		// writes the refreshed status from its background thread.
		GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this);
		task.execute();
		switch (auth) {
		case 0:
			Toast.makeText(this, "认证审核中", 4000).show();
			break;
		case 1:
			Intent intent = new Intent(this, AchieveActivity.class);
			intent.putExtra("brokerName", name);
			startActivity(intent);
			break;
		case 2:
			Toast.makeText(this, "认证审核失败", 4000).show();
			showGoAuthDlg(v);
			break;
		case 3:
			showGoAuthDlg(v);
			break;
		default:
			break;
		}

	}

	/**
	 * 发送名片
	 * 
	 * @param v
	 */
	public void onCardClick(View v) {
		// Every profile field plus the cached avatar must be present before sharing, because
		// initShareData builds the title, text and image from them.
		if (name == null || name.isEmpty() || nickname == null
				|| nickname.isEmpty() || phone == null || phone.isEmpty()
				|| qq == null || qq.isEmpty() || wxh == null || wxh.isEmpty()
				|| position == null || position.isEmpty() || !existIcon) {

			Toast.makeText(this, "请完善您的个人信息，再发名片吧！", 2000).show();
			return;
		}
		showShareWin(v);

	}

	/**
	 * 弹出分享弹窗
	 * 
	 * @param view
	 */
	private void showShareWin(View view) {
		View v = mInflater.inflate(R.layout.forecast_showoff_share, null, false);
		View spaceView = v.findViewById(R.id.layout_forecast_left_space);
		View contentView = v.findViewById(R.id.layout_forecast_right_content);
		View line = v.findViewById(R.id.layout_forcast_vLine);
		// The divider is given the screen height minus 60 pixels and centred vertically.
		LinearLayout.LayoutParams lineParam = (LinearLayout.LayoutParams) line
				.getLayoutParams();
		lineParam.gravity = Gravity.CENTER_VERTICAL;
		lineParam.height = canterHeight - 60;

		line.setLayoutParams(lineParam);
		// Tapping the empty left area closes the popup through onClick. Touches on the content go
		// to onTouch, which sets is to true so that a rightward fling closes it.
		spaceView.setOnClickListener(this);
		contentView.setLongClickable(true);
		contentView.setOnTouchListener(this);

		// Stored in the field pw so that hidePopWin and onFling can dismiss this popup later.
		pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		// A background drawable is set so that the popup responds to the back key and to outside
		// touches on older Android versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 设置pw进入退出动画
		pw.setAnimationStyle(R.style.popwin_anim_style);
		pw.showAtLocation(view, Gravity.TOP | Gravity.TOP, 0, 0);
	}

	/**
	 * 界面监听
	 */
	@Override
	public void onClick(View v) {
		// Only the share popup's left space is registered with this listener.
		switch (v.getId()) {
		case R.id.layout_forecast_left_space:
			hidePopWin();
			break;

		default:
			break;
		}
	}

	private void hidePopWin() {
		if (pw != null) {
			pw.dismiss();
		}
	}

	/**
	 * One dialog is created lazily and reused by every later share.
	 */
	private void showDlg() {
		if (progressDlg == null) {
			progressDlg = new ProgressDialog(this);
			progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 提示信息
			progressDlg.setMessage("分享中...");

			// 设置ProgressDialog 进度条是否不明确
			progressDlg.setIndeterminate(false);
		}

		progressDlg.show();
	}

	private void hideDlg() {
		if (null != progressDlg && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	/**
	 * 异步获取名片背景
	 * 
	 */
	private class GetCardBgAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetCardBgAsyncTask(Context context) {
			this.mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			// Returns null when the request or the parsing throws, and a FAIL response when there
			// is no network. onPostExecute shows a different message for each.
			ResponseData responseData = null;
			// 判断网络连接
			if (NetUtil.isNetConnected(mContext)) {
				RequestData requestData = new RequestData();
				requestData.setModule("user");
				requestData.setMethodName("findCardBg");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				requestData.setParameterMap(parameterMap);
				try {

					responseData = Send2Web.httpPostJson(
							HttpUtils.SERVER_PATH, requestData);
					if (responseData != null) {
						// Every background image is downloaded here, before returning, so that
						// doCardData on the UI thread can decode them straight from disk.
						cardbgist = CWebData
								.convertResponseData2CardEntity(responseData);

						if (cardbgist != null && cardbgist.size() > 0) {
							for (int i = 0; i < cardbgist.size(); i++) {
								CardEntity entity = cardbgist.get(i);
								if (!VerificationUtil
										.verificationIsEmptyStr(entity.url)) {
									loadPicToLocal(entity.url);
								}
							}
						}

						// doCardData reads cardbgist, not the response it is passed.
						return responseData;
					}
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			} else {
				responseData = new ResponseData(ResponseData.FAIL,
						"无可用的网络");
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!responseData.isSuccess()) {
					L.e(TAG, responseData.getFMessage());
					T.showLong(mContext, responseData.getFMessage());
				} else {
					doCardData(responseData);
				}
			}

		}

	};

	/**
	 * 异步更新名片背景
	 * 
	 */
	private class UpdateCardBgAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public UpdateCardBgAsyncTask(Context context) {
			this.mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			ResponseData responseData = null;
			// 判断网络连接
			if (NetUtil.isNetConnected(mContext)) {
				RequestData requestData = new RequestData();
				requestData.setModule("user");
				requestData.setMethodName("updateDefaultCardBg");

				// The chosen background's id is read from currentIndex when the task runs in the
				// background, so callers must move currentIndex before starting it.
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				parameterMap.put("cardBgId",
						cardbgist.get(currentIndex).cardBgId);
				requestData.setParameterMap(parameterMap);
				try {

					responseData = Send2Web.httpPostJson(
							HttpUtils.SERVER_PATH, requestData);

					// Success is silent; only a null or failed response shows a toast.
					return responseData;
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
			} else {
				responseData = new ResponseData(ResponseData.FAIL,
						"无可用的网络");
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (!responseData.isSuccess()) {
					L.e(TAG, responseData.getFMessage());
					T.showLong(mContext, responseData.getFMessage());
				}
			}
		}
	}

	/**
	 * 异步获取认证状态
	 */
	private class GetAuthrityAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		/**
		 * The context argument is not stored; the task writes through CardActivity.this instead.
		 */
		public GetAuthrityAsyncTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
				// A null response or non-numeric authResult throws here. The exception is caught,
				// auth keeps its old value, and nothing is written to UserDb.
				String authResult = (String) responseData
						.getValueInResult("authResult");
				auth = Integer.parseInt(authResult);

				UserDb userDb = new UserDb(CardActivity.this);
				userDb.open();

				// The new status is stored against the user's phone, which is where
				// CNativeData.getAuthStatus is expected to find it on the next initData.
				userDb.insertInfoData(PushApplication.getInstance()
						.getSpUtil().getUserPhone(), auth);
				userDb.close();

			} catch (Exception e) {
				L.e(TAG, e.toString());
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
		}
	}

	private class GetCardBrowseAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetCardBrowseAsyncTask(Context context) {
			this.mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// Posts the "logout" method with the account id. On success the result is converted to
			// ContentValues; on failure the server message is shown.
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("logout");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {

				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);

				return responseData;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			if (responseData == null) {
				T.showLong(mContext, "连接服务器失败");
			} else {
				if (responseData.isSuccess()) {
					ContentValues values = CWebData
							.convertResultData2ContentValues(responseData);

					String version = values.getAsString("version");
				} else {
					// 失败显示异常信息
					T.showLong(mContext, responseData.getFMessage());
				}
			}
		}
	};

	/**
	 * 异步获取个人信息
	 * 
	 */
	private class GetMyInfoAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetMyInfoAsyncTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");

			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			// The status request runs first so that the second request's database write stores the
			// fresh auth value. If the first request fails, auth keeps its earlier value and the
			// profile request still runs.
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData1 = null;
			try {
				responseData1 = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
				String authResult = (String) responseData1
						.getValueInResult("authResult");
				auth = Integer.parseInt(authResult);
			} catch (Exception e) {
				e.printStackTrace();
			}

			requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerInfo");

			parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {

				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
				if (responseData != null) {
					// 判断连接信息是否成功
					if (responseData.isSuccess()) {
						UserDb userDb = new UserDb(mContext);

						userDb.open();
						ContentValues values = CWebData
								.convertResultData2ContentValues(responseData);
						// The profile row is written first, then the status is stored against the
						// phone number from that same response.
						userDb.insertInfoData(values);
						userDb.insertInfoData(values.getAsString("phone"), auth);

						Cursor cursor = userDb.fetchAllUserInfoData();
						// moveToNext on a new cursor moves to the first row, the same row that
						// initData reads.
						if (cursor != null && cursor.moveToNext()) {
							try {
								String filePath = cursor
										.getString(cursor
												.getColumnIndex("picUrl"));
								// A server value of the text "null" is treated like a missing
								// picture, so no download is attempted for it.
								if (filePath != null
										&& !filePath.equals("null")) {
									filePath = HttpUtils.WEB_PATH
											+ cursor.getString(cursor
													.getColumnIndex("picUrl"));
									// 从网络上加载用户头像
									PicUtil.getbitmapAndwrite(filePath,
											F.DB_PATH + "touxiang.jpg");
								}

								filePath = cursor
										.getString(cursor
												.getColumnIndex("cardCode"));
								if (filePath != null
										&& !filePath.equals("null")) {
									filePath = HttpUtils.WEB_PATH
											+ cursor.getString(cursor
													.getColumnIndex("cardCode"));
									// 从网络上加载二维码名片
									PicUtil.getbitmapAndwrite(filePath,
											F.DB_PATH + "cardcode.jpg");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (cursor != null) {
							cursor.close();
						}
						userDb.close();
					} else {
						L.e(responseData.getFMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
		}
	}

	private String shareUrl;
	private String shareText;
	private String shareTitle;
	/**
	 * Replaced by the avatar path in initShareData before each share.
	 */
	private String shareImgPath = F.CACHE_PATH + "ic_launcher.png";

	private int sex;

	/**
	 * 分享到朋友圈 ，微信好友 ，qq，微信，人人网，微博
	 * 
	 * @param v
	 */
	public void sharePlat(View v) {
		// No progress dialog is shown for the moments target, but handleMessage hides the dialog
		// either way.
		if (v.getId() != R.id.iv_plat_wxf) {
			showDlg();
		}
		// initShareData rebuilds shareText on every call, so the URL that share() appends for the
		// two microblog targets never builds up over repeated shares.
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
	}

	/**
	 * 初始化分享数据
	 */
	private void initShareData() {
		shareImgPath = filePath;
		shareUrl = HttpUtils.WEB_PATH + "/aewebcontrol/share/brokerCard.jsp"
				+ "?acc_id=" + PushApplication.getInstance().getSpUtil().getId();
		shareTitle = name + "的名片";
		// With no company, the text is only the position, for example "职位：Manager".
		if (VerificationUtil.verificationIsEmptyStr(distribution)) {
			shareText = "职位：" + position;
		} else {
			shareText = "公司：" + distribution + "职位：" + position;
		}
	}

	/**
	 * 分享名片
	 * 
	 * @param plateName
	 */
	private void share(String plateName) {
		// Only these two targets get the link inside the text itself, for example "职位：Manager"
		// followed directly by shareUrl.
		if (SinaWeibo.NAME.equals(plateName)
				|| TencentWeibo.NAME.equals(plateName)) {
			shareText += shareUrl;
		}

		Platform platform = ShareSDK.getPlatform(this, plateName);
		Platform.ShareParams sp = new Platform.ShareParams();
		// 标题
		sp.setTitle(shareTitle);
		sp.setTitleUrl(shareUrl);
		sp.setComment("房江湖");
		sp.setSite("房江湖");
		sp.setSiteUrl(shareUrl);
		sp.setText(shareText);
		// 本地图片路径
		sp.setImagePath(shareImgPath);
		sp.setUrl(shareUrl);
		// These three targets are given the webpage share type, so the card is sent as a link to
		// shareUrl.
		if (Wechat.NAME.equals(plateName)
				|| WechatMoments.NAME.equals(plateName)
				|| YixinMoments.NAME.equals(plateName)) {
			// 以网页形式分享
			sp.setShareType(Platform.SHARE_WEBPAGE);
		}

		platform.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		platform.share(sp);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 carries the outcome for handleMessage: 1 success, 3 cancel, 2 error; arg2 carries
		// the ShareSDK action.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		// After a success the platform's authorisation cookie and account are cleared, so the next
		// share asks the user to authorise again.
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
		t.printStackTrace();
		Message msg = new Message();
		// No platform is attached here; handleMessage reads only arg1, so the message works
		// without it.
		msg.arg1 = 2;
		msg.arg2 = action;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		String text = "";
		// The dialog is hidden before the outcome is checked, so it closes even for an unknown
		// arg1, which shows no toast.
		hideDlg();
		switch (msg.arg1) {
		case 1: {
			// 成功
			text = "分享成功";
		}
			break;
		case 2: {
			// 失败
			text = "分享失败";
		}
			break;
		case 3: {
			// 取消
			text = "分享已取消";
		}
			break;
		}

		if (!VerificationUtil.verificationIsEmptyStr(text)) {
			T.showShort(this, text);
		}
		// Returning false reports the message as not consumed.
		return false;
	}

	/**
	 * 往左
	 * 
	 * @param view
	 */
	public void onLeftBackClick(View view) {
		Intent intent = new Intent(this, ZcViewPagerActivity.class);
		startActivity(intent);
	}

	/**
	 * 往右翻边
	 * 
	 * @param view
	 */
	public void onRightBackClick(View view) {
		Intent intent = new Intent(this, ZcViewPagerActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only the card view and the share popup's content register this listener, so any view
		// other than the card means the popup.
		if (view.getId() == R.id.sv_card) {
			is = false;
		} else {
			is = true;
		}
		return myGestureDetector.onTouchEvent(event);
	}

	/**
	 * 手势监听
	 */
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// In popup mode only a rightward fling does anything, and it closes the share popup; the
		// distance and angle are not checked.
		if (is) {
			if (e1.getX() < e2.getX()) {// 向右滑动
				if (pw != null) {
					pw.dismiss();
				}
			}
		} else {
			if (cardBgcount == 0) {
				return false;
			}
			// A fling counts as horizontal only when the vertical drift stays within 100 pixels
			// either way. For example, moving from (100, 500) to (400, 560) gives -60 and goes
			// back one background, while ending at (400, 650) gives -150 and is ignored.
			if (e1.getX() < e2.getX()
					&& (e1.getY() - e2.getY()) >= -100
					&& (e1.getY() - e2.getY()) <= 100) {// 向右滑动
				if (currentIndex <= 0) {

					T.showShort(this, "已是第一张");
				} else {
					CardEntity entity = cardbgist.get(currentIndex - 1);
					setCardBg(entity.url);
					// currentIndex is moved before updateCardBgData because the update task reads
					// it to choose the id it sends.
					currentIndex--;
					updateCardBgData();
				}
			} else if (e1.getX() > e2.getX()
					&& (e1.getY() - e2.getY()) >= -100
					&& (e1.getY() - e2.getY()) <= 100) {// 向左滑动
				// With 3 backgrounds and currentIndex 2, 3 <= 3 holds, so the last-card toast
				// shows and nothing changes.
				if (cardBgcount <= (currentIndex + 1)) {
					T.showShort(this, "已是最后一张");
				} else {
					CardEntity entity = cardbgist.get(currentIndex + 1);
					setCardBg(entity.url);
					currentIndex++;

					updateCardBgData();
				}
			}
		}

		return false;
	}

}
