/*
 * Shows the signed-in broker's profile screen: name, company or a personal label, avatar, unread
 * markers, and menu rows that open other screens. On each resume it refreshes the unread markers.
 * If the network is up, it then runs GetMyInfoAsyncTask, which fetches the auth status and
 * profile, saves them to UserDb, writes the avatar and card images to files, and on success calls
 * initData to redraw from the database; offline it redraws from stored rows at once. The phone row
 * runs GetAuthrityAsyncTask, which refreshes the authority string and status, then shows the call
 * popup, a go-authenticate popup or a forbidden popup. Logout posts a request and, on success,
 * clears stored credentials and opens the login screen, while the activity registers itself on the
 * application object between resume and pause.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenretra.popup.CPopupView;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.chat.MessageChatDB;
import com.telreza.common.util.ExitApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.NewsDB;
import com.telreza.db.UserDb;
import com.img.task.PicUtil;
import com.micromsg.MicroMsgTabActivity;
import com.micromsg.MicroMsgViewPagerActivity;
import com.view.CircleImageViewB;

import java.io.File;
import java.util.LinkedHashMap;

public class MyActivity extends BaseActivity implements OnClickListener {
	public static final String TAG = MyActivity.class.getSimpleName();
	CircleImageViewB iconImageView;
	TextView nameTextView;
	TextView companyTextView;
	LinearLayout ll_view_parent;
	LinearLayout ll_my_item_1;
	LinearLayout ll_my_item_2;
	LinearLayout ll_my_item_3;
	LinearLayout ll_my_item_4;
	LinearLayout ll_my_item_5;
	LinearLayout ll_my_item_6;
	LinearLayout ll_my_item_7;
	LinearLayout ll_my_item_8;
	ImageView iv_my_set;
	LinearLayout authLayout;
	LinearLayout notAuthLayout;

	ImageView tv_my_khzx;
	ImageView tv_my_wdzx;
	TextView msgRedDotNumTextView;

	/**
	 * True when CNativeData's stored status equals Authed; set only in initData and read by the
	 * item 4 click to choose between the contacts screen and the go-authenticate popup, so it
	 * stays false until initData has run.
	 */
	boolean bAuthed;

	ImageView iv_item_3;
	ImageView iv_item_4;

	TextView authStatusTextView;
	/**
	 * phoneNum, manager and managerTel are cached from the first user row in initData; phoneNum
	 * goes to the enquiry screen and the other two fill the call popup.
	 */
	private String phoneNum;
	/**
	 * Authority text from the latest getBrokerAuth response, written by both background tasks and
	 * tested against AUTHRITY_ZSJL before the call popup opens.
	 */
	private String authrity;
	private String manager;
	private String managerTel;
	/**
	 * Written only by GetAuthrityAsyncTask; initData and GetMyInfoAsyncTask declare locals with
	 * the same name that hide this field.
	 */
	private int authStatus = 0;
	private static final int AUTHRITY_ZSJL = 3;// 招商经理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_v2);
		initView();
		// Set again in onResume and cleared in onPause, so the application object points here only
		// while the screen is in front.
		PushApplication.getInstance().mMyActivity = this;

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {

		super.onResume();
		// Unread markers come from local databases, so they refresh on every resume whether or not
		// the network is available.
		setMsgTip();
		// Online, the task calls initData itself only when the profile response succeeds; if that
		// request fails, the screen is not redrawn during this resume. Offline, initData runs
		// immediately from stored rows.
		if (NetUtil.isNetConnected(this)) {
			GetMyInfoAsyncTask task = new GetMyInfoAsyncTask(this);
			task.execute();
		} else {
			this.initData();
			T.showShort(this, "无可用的网络");
		}

		PushApplication.getInstance().mMyActivity = this;

		StatService.onResume(this); // 统计时长

	}

	/**
	 * Picks the red icon variant when a count is non-zero: a news count of 2 selects my_item_4_red
	 * and 0 selects my_item_4. News counts use NewsDB.MSG_TABLE with type 1; chat counts use
	 * MessageChatDB.getNewCount.
	 */
	public void setMsgTip() {
		NewsDB msgDb = new NewsDB(this);
		MessageChatDB msgChatDb = new MessageChatDB(this);
		msgDb.close();
		msgDb.open();
		msgChatDb.open();
		// The null checks look at tv_my_wdzx and tv_my_khzx but the icons changed are iv_item_4
		// and iv_item_3; initView looks up all four together.
		if (tv_my_wdzx != null) {

			int type = 1;
			int countNUm = msgDb.getNewCount(NewsDB.MSG_TABLE, type);
			iv_item_4
					.setBackgroundResource(countNUm == 0 ? R.drawable.my_item_4
							: R.drawable.my_item_4_red);
		}
		if (tv_my_khzx != null) {
			int count = msgChatDb.getNewCount();
			iv_item_3
					.setBackgroundResource(count == 0 ? R.drawable.my_item_3
							: R.drawable.my_item_3_red);

		}

		// Both databases are closed once the counts are read, so each call opens its own
		// connections.
		msgDb.close();
		msgChatDb.close();
	}

	@Override
	void initView() {
		// ll_my_item_3 is never assigned, so the rows routed to onClick are items 1, 2 and 4 to 8
		// plus the settings icon.
		ll_view_parent = (LinearLayout) findViewById(R.id.ll_view_parent);
		authLayout = (LinearLayout) findViewById(R.id.layout_auth);
		notAuthLayout = (LinearLayout) findViewById(R.id.layout_no_auth);
		// 圆形图片控件
		iconImageView = (CircleImageViewB) findViewById(R.id.cover_user_photo);

		nameTextView = (TextView) findViewById(R.id.tvName);
		companyTextView = (TextView) findViewById(R.id.tvCompany);
		// A placeholder photo is shown until initData finds a decodable avatar file.
		iconImageView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.my_no_photo));

		ll_my_item_1 = (LinearLayout) findViewById(R.id.ll_my_item_1);
		ll_my_item_1.setOnClickListener(this);

		ll_my_item_2 = (LinearLayout) findViewById(R.id.ll_my_item_2);
		ll_my_item_2.setOnClickListener(this);

		ll_my_item_4 = (LinearLayout) findViewById(R.id.ll_my_item_4);
		ll_my_item_4.setOnClickListener(this);

		ll_my_item_5 = (LinearLayout) findViewById(R.id.ll_my_item_5);
		ll_my_item_5.setOnClickListener(this);

		ll_my_item_6 = (LinearLayout) findViewById(R.id.ll_my_item_6);
		ll_my_item_6.setOnClickListener(this);

		ll_my_item_7 = (LinearLayout) findViewById(R.id.ll_my_item_7);
		ll_my_item_7.setOnClickListener(this);

		ll_my_item_8 = (LinearLayout) findViewById(R.id.ll_my_item_8);
		ll_my_item_8.setOnClickListener(this);

		iv_my_set = (ImageView) findViewById(R.id.iv_my_set);
		iv_my_set.setOnClickListener(this);

		tv_my_khzx = (ImageView) findViewById(R.id.tv_my_khzx);
		tv_my_wdzx = (ImageView) findViewById(R.id.tv_my_wdzx);
		iv_item_3 = (ImageView) findViewById(R.id.iv_item_3);
		iv_item_4 = (ImageView) findViewById(R.id.iv_item_4);

	}

	@SuppressLint("NewApi")
	@Override
	void initData() {
		// 初始化用户头像
		try {

			// The file written by GetMyInfoAsyncTask; when it is absent or fails to decode, the
			// placeholder from initView stays.
			String filePath = F.DB_PATH + "touxiang.jpg";
			File f = new File(filePath);
			if (f.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, null);
				if (bitmap != null)
					iconImageView.setImageBitmap(bitmap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first row of the user table is read; the phone, manager and manager phone
		// values are kept for later clicks.
		UserDb userDb = new UserDb(this);
		userDb.open();
		Cursor cursor = userDb.fetchAllUserInfoData();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String company = cursor.getString(cursor
						.getColumnIndex("distributor"));
				phoneNum = cursor.getString(cursor.getColumnIndex("phone"));// 顾客列表获得
				manager = cursor.getString(cursor.getColumnIndex("manager"));// 业务经理
				managerTel = cursor.getString(cursor.getColumnIndex("mngTel"));// 业务经理电话
				nameTextView.setText(name);

				try {
					String authStatusStr = cursor.getString(cursor
							.getColumnIndex("authStatus"));
					// An empty stored status falls back to NoAuth's ordinal. A null or non-numeric
					// string throws, the catch below swallows it, and the company text keeps its
					// previous value.
					int authStatus = EnumData.AuthStatus.NoAuth.ordinal();
					if (!authStatusStr.isEmpty()) {
						authStatus = Integer.valueOf(authStatusStr);
					}
					// Only Authed shows the stored distributor; NoAuth, Authing and AuthFailed all
					// show the personal label.
					switch (EnumData.AuthStatus.valueOf(authStatus)) {
					case NoAuth:// 未认证（显示“个人”经纪人）
						companyTextView.setText("个人");
						break;
					case Authing:// 审核中（显示“个人”经纪人）
						companyTextView.setText("个人");
						break;
					case Authed:// 已认证（显示服务的门店）
						companyTextView.setText(company);
						break;
					case AuthFailed:// 认证失败（显示“个人”经纪人）
						companyTextView.setText("个人");
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		cursor.close();
		userDb.close();

		// The layout switch uses CNativeData.getAuthStatus rather than the cursor column read
		// above, so the company text and the visible layout come from separate sources.
		bAuthed = (CNativeData.getAuthStatus(this) == EnumData.AuthStatus.Authed
				.ordinal());
		if (bAuthed) {
			authLayout.setVisibility(View.VISIBLE);
			notAuthLayout.setVisibility(View.GONE);
		} else {
			authLayout.setVisibility(View.GONE);
			notAuthLayout.setVisibility(View.VISIBLE);
		}

	}

	public void onMyInfoClick(View view) {
		Intent intent = new Intent(this, MyInfoEditActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the auth screen unless the stored status is Authing, in which case a toast says review
	 * is in progress; item 7 in onClick and the button in showGoAuthDlg apply the same rule.
	 */
	public void onAuthClick(View view) {
		int nAuthStatus = CNativeData.getAuthStatus(this);
		if (nAuthStatus != EnumData.AuthStatus.Authing.ordinal()) {
			Intent intent = new Intent(this, AuthActivity.class);
			startActivity(intent);
		} else {
			T.showShort(this, "审核中，无法进入认证页面");
		}
	}

	public void onNewsCenterClick(View view) {
		Intent intent = new Intent(this, NewsCenterActivity.class);
		startActivity(intent);
	}

	public void onWeixinClick(View view) {
		Intent intent = new Intent(this, MicroMsgTabActivity.class);
		startActivity(intent);
	}

	public void onFeedbackClick(View view) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	public void onAboutClick(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	public void onUpdateClick(View view) {
		Intent intent = new Intent(this, UpdateActivity.class);
		startActivity(intent);
	}

	/**
	 * Popup that GetAuthrityAsyncTask shows when the user is not authed. Its confirm button
	 * dismisses the popup and opens AuthActivity without the Authing check used by showGoAuthDlg.
	 */
	public void showGoAuthDlg1(View parent) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.sub_no_auth_v3,
				null, false);

		ImageView iv = (ImageView) dialogView.findViewById(R.id.iv_auth_tip);
		iv.setImageResource(R.drawable.icon_default);

		TextView topTip = (TextView) dialogView
				.findViewById(R.id.tv_auth_toptip);

		topTip.setText("只有通过身份认证才可以查看业务经理哦，快去进行认证吧！");

		final PopupWindow pw = new PopupWindow(dialogView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		(dialogView.findViewById(R.id.layout_no_auth))
				.setVisibility(View.VISIBLE);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_auth);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				Intent intent = new Intent(MyActivity.this, AuthActivity.class);
				startActivity(intent);

			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_know);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

		// Anchored to the top of the parent's window; with MATCH_PARENT width and height it covers
		// the whole screen.
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Popup for item 4 when not authed. Its confirm button leaves the popup open and refuses to
	 * open AuthActivity while the status is Authing.
	 */
	public void showGoAuthDlg(View parent) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.sub_no_auth_v2,
				null, false);
		final PopupWindow pw = new PopupWindow(dialogView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		// A background drawable is set because PopupWindow relies on one to close on outside
		// touches and the back key on older platform releases.
		pw.setBackgroundDrawable(new BitmapDrawable());
		(dialogView.findViewById(R.id.layout_no_auth))
				.setVisibility(View.VISIBLE);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_auth);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int nAuthStatus = CNativeData.getAuthStatus(MyActivity.this);
				if (nAuthStatus != EnumData.AuthStatus.Authing.ordinal()) {
					Intent intent = new Intent(MyActivity.this,
							AuthActivity.class);
					startActivity(intent);
				} else {
					T.showShort(MyActivity.this, "审核中，无法进入认证页面");
				}

			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.btn_know);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so code reaching this activity through the application object finds no instance
		// while it is paused.
		PushApplication.getInstance().mMyActivity = null;

		StatService.onPause(this); // 统计时长
	}

	@Override
	public void onBackPressed() {

		// Confirming starts the home screen instead of finishing the activity, so back moves the
		// app to the background and leaves this activity alive.
		AlertDialog.Builder mDialog = new AlertDialog.Builder(MyActivity.this);
		mDialog.setTitle("提示");
		mDialog.setMessage("是否退出房江湖?");
		mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				MyActivity.this.startActivity(intent);
			}
		});
		mDialog.setNegativeButton("取消", null);
		mDialog.show();

	}

	// 拨打电话
	public void showCallDlg(View parent) {
		// Fills the popup from manager and managerTel cached by initData; null or empty values
		// appear as blank text rather than the word null.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.pop_call, null, false);
		final TextView managerName = (TextView) dialogView
				.findViewById(R.id.tv_name);
		final PopupWindow pw = new PopupWindow(dialogView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		final TextView phoneTextView = (TextView) dialogView
				.findViewById(R.id.tv_phone);
		managerName.setText("业务服务经理："
				+ (VerificationUtil.verificationIsEmptyStr(manager) ? "" : manager));
		phoneTextView
				.setText(VerificationUtil.verificationIsEmptyStr(managerTel) ? ""
						: managerTel);

		Button btnTakePic = (Button) dialogView.findViewById(R.id.BtnCall);
		btnTakePic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check reads the displayed text, so a blank managerTel gives a toast.
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				if (VerificationUtil.verificationIsEmptyStr(phoneTextView
						.getText().toString()))
					T.showShort(MyActivity.this, "无业务经理电话");
				else {
					String phonetoStr = "tel:" + phoneTextView.getText().toString();
					Uri uri = Uri.parse(phonetoStr);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
					pw.dismiss();
				}
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Makes two posts in sequence: getBrokerAuth for the status and authority, then getBrokerInfo
	 * for the profile. Only the second response is returned, so onPostExecute redraws based on the
	 * profile request alone.
	 */
	private class GetMyInfoAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public GetMyInfoAsyncTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {


			// 认证状态

			int authStatus = 0;
			// Set only after the first response parses, so a failed auth request never overwrites
			// the stored status with the default 0.
			boolean authOk = false;
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData.setParameterMap(parameterMap);

			ResponseData responseData;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
				// authResult is cast to String and parsed; a null response, a missing key or
				// non-numeric text throws here and skips both the authority assignment and authOk.
				authStatus = Integer.parseInt((String) responseData
						.getValueInResult("authResult"));
				// Concatenation turns a missing value into the text "null". This writes the outer
				// activity's field from the background thread.
				authrity = responseData.getValueInResult("authority") + "";
				authOk = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			RequestData requestData1 = new RequestData();
			requestData1.setModule("user");
			requestData1.setMethodName("getBrokerInfo");

			LinkedHashMap<String, Object> parameterMap1 = new LinkedHashMap<String, Object>();
			parameterMap1.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());
			requestData1.setParameterMap(parameterMap1);

			// Reset so that if the second request throws, null is returned instead of the first
			// response.
			responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData1);
				if (responseData != null) {
					if (responseData.isSuccess()) {
						UserDb db = new UserDb(mContext);
						db.open();
						ContentValues initialValues = CWebData
								.convertResultData2ContentValues(responseData);
						db.insertInfoData(initialValues);
						// Stores the status from the first request under the phone just received.
						// When that request failed, nothing is written and the stored status stays.
						if (authOk)
							db.insertInfoData(initialValues.getAsString("phone"),
									authStatus);
						// The row is read back after the insert to get the picture paths, each of
						// which is appended to WEB_PATH to form a download address.
						Cursor cursor = db.fetchAllUserInfoData();
						if (cursor != null && cursor.moveToNext()) {
							String picUrlFromDB;
							try {
								picUrlFromDB = cursor.getString(cursor
										.getColumnIndex("picUrl"));
								// Both a null column and the literal text null count as having no
								// picture, so no download is attempted.
								if (picUrlFromDB != null
										&& !picUrlFromDB.equals("null")) {
									String imageUri = HttpUtils.WEB_PATH
											+ cursor.getString(cursor
													.getColumnIndex("picUrl"));
									// Writes to the same path initData decodes for the avatar, so
									// the next initData call shows the new photo.
									PicUtil.getbitmapAndwrite(imageUri,
											F.DB_PATH + "touxiang.jpg");
								}
								String picQrcodeFromDB = cursor
										.getString(cursor
												.getColumnIndex("cardCode"));
								if (picQrcodeFromDB != null
										&& !picQrcodeFromDB.equals("null")) {
									String imageUri = HttpUtils.WEB_PATH
											+ cursor.getString(cursor
													.getColumnIndex("cardCode"));
									// The card code image is saved to cardcode.jpg, which no code
									// in this class reads.
									PicUtil.getbitmapAndwrite(imageUri,
											F.DB_PATH + "cardcode.jpg");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						if (cursor != null)
							cursor.close();
						db.close();
					} else {
						L.e(responseData.getFMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the second request threw; otherwise the profile response, whether it
			// succeeded or not.
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			if (data != null) {
				if (data.isSuccess()) {
					// Runs on the UI thread, so views can be updated here; a null or failed
					// response leaves the screen as already drawn.
					MyActivity.this.initData();
				}
			}
		}

	}

	// 我的咨询微信咨询/招商经理
	private class GetAuthrityAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		ProgressDialog mDlg;
		/**
		 * The view clicked for item 5, used as the anchor for the go-authenticate popup.
		 */
		View mView;

		public GetAuthrityAsyncTask(Context context, View view) {
			mDlg = new ProgressDialog(context);
			mView = view;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("验证权限中...");
			mDlg.setIndeterminate(false);
			mDlg.show();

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

				// Authority is read before status, so authrity is updated even when authResult
				// fails to parse, while the database write below is then skipped.
				authrity = responseData.getValueInResult("authority") + "";
				authStatus = Integer.parseInt((String) responseData
						.getValueInResult("authResult"));

				// The status is saved under the phone from shared preferences, whereas
				// GetMyInfoAsyncTask saves it under the phone in the profile response.
				UserDb userDb = new UserDb(MyActivity.this);
				userDb.open();
				userDb.insertInfoData(
						PushApplication.getInstance().getSpUtil()
								.getUserPhone(), authStatus);// 根据userphone更新authStatus
				userDb.close();
			} catch (Exception e) {
				L.e(TAG, e.toString());
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);

			if (mDlg != null) {
				mDlg.dismiss();
			}
			// Decides from the locally stored status, which the background step may have just
			// updated; if the request failed, the previously stored value is used.
			boolean bAuthed = (CNativeData.getAuthStatus(MyActivity.this) == EnumData.AuthStatus.Authed
					.ordinal());
			if (!bAuthed) {
				showGoAuthDlg1(mView);
				return;
			}

			// 查询是否有电话权限
			if (PushApplication.hasAuthrity(authrity, AUTHRITY_ZSJL)) {

				// Both the call popup and the forbidden popup anchor to ll_view_parent rather than
				// mView.
				MyActivity.this.showCallDlg(ll_view_parent); // 打电话界面

			} else {

				CPopupView.showForbidDlg(ll_view_parent, MyActivity.this);

			}

		}

	}

	// * 退出登录调用的接口
	// * step 1
	public void onLogoutClick(View view) {
		// The account id is captured before the task starts; the task clears the stored id only
		// after the server confirms logout.
		if (NetUtil.isNetConnected(MyActivity.this)) {
			LogOutAsyncTask task = new LogOutAsyncTask(MyActivity.this,
					PushApplication.getInstance().getSpUtil().getId());
			task.execute();
		} else
			T.showShort(MyActivity.this, "无可用的网络");

	}

	// ---退出登录-------
	// step 2
	private class LogOutAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String accId;

		public LogOutAsyncTask(Context context, String id) {
			mContext = context;
			accId = id;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("logout");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", accId);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// A null response, meaning the request threw, shows a failure message. A failed
			// response shows the server message.
			if (data != null) {
				if (data.isSuccess()) {
					T.showShort(mContext, "退出成功");
					// On success, the city tag, account id and password are cleared and the logout
					// is marked voluntary before the login screen opens.
					PushApplication.getInstance().getSpUtil()
							.setSelectedCityTag("");

					PushApplication.getInstance().getSpUtil().setId("");
					PushApplication.getInstance().getSpUtil().setUserPwd("");// 清空密码
					PushApplication.getInstance().getSpUtil()
							.setIsForcedLogout(false); // 正常退出，不是被强制下线

					PushApplication.getInstance().getSpUtil()
							.setSelectedCityTag(""); // 清除用户选择的城市
					// The login screen is started before ExitApplication's exit call runs.
					startActivity(new Intent(MyActivity.this,
							LoginActivity.class)); // 进入登录页面
					ExitApplication.getInstance().exit();

				} else {
					L.e(data.getFMessage());
					T.showShort(mContext, data.getFMessage());
				}
			} else {
				T.showShort(mContext, "退出失败，请稍后重试");
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_my_set:
			intent = new Intent(this, MySetActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_my_item_1:
			intent = new Intent(this, CustomerActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_my_item_2:
			intent = new Intent(this,
					CustomerEnquiryActivity.class);
			// Prefixing with an empty string passes the text "null" when initData has not set
			// phoneNum.
			intent.putExtra("phoneNum", "" + phoneNum);
			startActivity(intent);
			break;
		case R.id.ll_my_item_4:
			// bAuthed reflects the last initData run, not a fresh status check.
			if (bAuthed) {
				// 微信通讯录
				intent = new Intent(this, MicroMsgViewPagerActivity.class);
				startActivity(intent);
			} else {
				showGoAuthDlg(ll_view_parent);
			}
			break;

		case R.id.ll_my_item_5: // 电话
			// 业务服务经理电话
			if (!NetUtil.isNetConnected(this)) {
				T.showShort(this, "无可用的网络");
				break;
			}
			GetAuthrityAsyncTask task = new GetAuthrityAsyncTask(this,
					this.ll_my_item_5);
			task.execute();
			break;
		case R.id.ll_my_item_6: // 微信分享
			intent = new Intent(this, ShareActivity.class);
			// Sends the name currently displayed, which is whatever initData last set or the
			// layout's default text.
			intent.putExtra("brkName", nameTextView.getText().toString());
			startActivity(intent);
			break;
		case R.id.ll_my_item_7: // 实名认证
			int nAuthStatus = CNativeData.getAuthStatus(this);
			if (nAuthStatus != EnumData.AuthStatus.Authing.ordinal()) {
				intent = new Intent(this, AuthActivity.class);
				startActivity(intent);
			} else {
				T.showShort(this, "审核中，无法进入认证页面");
			}
			break;
		case R.id.ll_my_item_8:// 意见反馈
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
