/*
 * Runs the login screen: it fills saved credentials, signs the user in on a background task, and
 * then routes to city selection or the main tabs. A password reset flow uses two popups in a fixed
 * order. The first asks for the code typed from an asset page in a WebView and requests an SMS
 * code. The second sends a new password together with that SMS code, which it reads from the
 * shared vercode field. Server calls run in AsyncTask subclasses that post a RequestData through
 * Send2Web; a null response means the call threw.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.MD5Utils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.bean.JSInterface;
import com.telreza.common.util.DensityUtil;
import com.telreza.common.util.ExitApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.SignUtils;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeCount;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.NewsDB;
import com.telreza.db.UserDb;
import com.telreza.location.BaiduLocation;
import com.telreza.location.LocationCityActivity;
import com.igexin.sdk.PushManager;
import com.tabhost.frameworks.MainTabActivity;
import com.view.ClearEditText;
import com.view.KeyBoardLinearLayout;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Implements the keyboard listener so that resizeLayout can report keyboard open/close to
 * stateChange.
 */
@SuppressLint("NewApi")
public class LoginActivity extends Activity implements KeyBoardLinearLayout.KeyBoardStateListener {
	private Handler mHandler = new Handler();
	private LinearLayout logoLayout;
	private LinearLayout logLayout;
	ClearEditText phoneEditText;
	ClearEditText pwdEditText;
	private KeyBoardLinearLayout resizeLayout;
	/**
	 * Countdown for the get-code button, recreated each time the reset popup opens.
	 */
	TimeCount time;
	Button btnGetVercode;
	EditText dtmEt;
	private WebView webView;
	private String webViewUrl = "file:///android_asset/dtm.html";
	ScrollView mScrollView;

	// 各种参数
	public static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Static, and replaced by a new BaiduLocation in onCreate and again in doAfterSucess when no
	 * city is stored.
	 */
	public static LocationClient mLocationClient = null;
	public static BDLocationListener myListener = null;

	/**
	 * Read once in initData; used by the WebView's JS interface and by the code request.
	 */
	String deviceId;
	// 与版本有关的
	private int sdk = android.os.Build.VERSION.SDK_INT;

	/**
	 * Set by the first reset popup's OK button and read later by ForgetPwdnAsyncTask, so it must
	 * be filled before the second popup submits.
	 */
	String vercode;
	
	/**
	 * Counts successful code requests in the current reset popup; showForgetPasswordDlg resets it
	 * to 0.
	 */
	int nCount;

	/*
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_fxb);
		// Location starts here before any view setup, and its listener and client are published
		// through the static fields.
		BaiduLocation bdLocation = new BaiduLocation(this);
		myListener = bdLocation.myListener;
		mLocationClient = bdLocation.mLocationClient;

		bdLocation.Start();

		initView();
		initData();
		initWithApiKey();
		// Registers this screen with ExitApplication so that its exit() also closes it.
		ExitApplication.getInstance().addActivity(this);

		FontManager.changeFonts(this);
	}

	/*
	 * 初始化界面
	 */
	void initView() {
		phoneEditText = (ClearEditText) findViewById(R.id.et_phone);
		pwdEditText = (ClearEditText) findViewById(R.id.et_password);

		resizeLayout = (KeyBoardLinearLayout) findViewById(R.id.layout_login);
		logoLayout = (LinearLayout) findViewById(R.id.layout_logo);
		logLayout = (LinearLayout) findViewById(R.id.layout_login_in);

		// From here on, keyboard show/hide events reach stateChange.
		resizeLayout.setKeyBoardStateListener(this);

	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// 得到设备唯一识别码： IMEI
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Needs the phone-state permission; the value is later handed to the JS interface and the
		// code request.
		deviceId = tm.getDeviceId();

		// Any failure reading the stored values leaves both fields as they were, so a first launch
		// just shows empty inputs.
		try {
			phoneEditText.setText(PushApplication.getInstance().getSpUtil()
					.getUserPhone());
			// The stored password is the value as sent at the last login, which may already be
			// hashed; see LoginAsyncTask.
			pwdEditText.setText(PushApplication.getInstance().getSpUtil()
					.getUserPwd());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 点击事件
	 */
	public void OnRegisterClick(View view) {
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		// The 1003 request code is matched in onActivityResult together with result code 1005.
		startActivityForResult(intent, 1003);
	}

	public void OnForgetClick(View view) {
		showForgetPasswordDlg(view);
	}

	public void onLeftSettingButton(View view) {
		ExitApplication.getInstance().exit();
	}

	@Override
	public void onBackPressed() {
		// Back does not just finish this screen; it goes through ExitApplication's exit like the
		// left setting button.
		ExitApplication.getInstance().exit();
	}
	
	public void onLoginClick(View view) {
		// The phone check runs first, and the password check only runs if it passes; each helper
		// shows its own message on failure.
		if (VerificationUtil.verificationPhone(LoginActivity.this, phoneEditText.getText()
				.toString())
				&& VerificationUtil.verificationEditText(LoginActivity.this, pwdEditText, "请输入密码！")) {
			if (!NetUtil.isNetConnected(this)) {
				T.showShort(this, "没有可用的网络");
			} else {
				// The task reads both fields in its field initializers, so the values are fixed at
				// construction on the UI thread.
				LoginAsyncTask loginTask = new LoginAsyncTask(LoginActivity.this);
				loginTask.execute();
				
				ExitApplication.getInstance().addActivity(this);
			}
		}

	}

	public void showForgetPasswordDlg(final View parent) {
		// Greys the screen behind the popup; only Cancel on either popup and the new-password
		// submit turn it white again.
		setBackgroundGrey();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		View dialogView = null;

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.pop_input_vercode, null, false);

		webView = (WebView) dialogView.findViewById(R.id.wv_dtm);
		dtmEt = (EditText) dialogView.findViewById(R.id.et_dtm);

		TextView userNameView = (TextView) dialogView.findViewById(R.id.username_view);
		TextView userNameView2 = (TextView) dialogView.findViewById(R.id.username_view2);
		
		// The tip texts are kept and hidden until a code request is sent, when the text is put
		// back.
		String tip = userNameView.getText().toString();
		String tip2 = userNameView2.getText().toString();
		
		userNameView.setText("");
		userNameView2.setText("");
		userNameView.setVisibility(View.GONE);
		userNameView2.setVisibility(View.GONE);

		// Popup width is the screen width minus 40 pixels; focusable is true so its EditTexts can
		// take input.
		final PopupWindow pw = new PopupWindow(dialogView, screenWidth - 40,
				LayoutParams.WRAP_CONTENT, true);

		final EditText phonEditText = (EditText) dialogView
				.findViewById(R.id.et_phone);
		final EditText vercodeEditText = (EditText) dialogView
				.findViewById(R.id.et_vercode);
		Button btnGetVerCode = (Button) dialogView.findViewById(R.id.btn_getVerCode);
		
		// Prefills the popup's phone field from the login field.
		phonEditText.setText(phoneEditText.getText().toString());
		time = new TimeCount(TimeCount.Time, 1000, btnGetVerCode, this);
		nCount = 0;
		
		// Same view as btnGetVerCode; the field lets the countdown and task reach it.
		btnGetVercode = (Button) dialogView.findViewById(R.id.btn_getVerCode);
		btnGetVercode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phoneString = phonEditText.getText().toString();
				String dtmString = dtmEt.getText().toString();
				// The code typed from the WebView page is checked first, then the phone; the
				// request is sent only if both pass.
				if (VerificationUtil.verificationIsEmptyStr(dtmString)) {
					T.showShort(LoginActivity.this, "请输入动态码");
				} else if (VerificationUtil.verificationPhone(LoginActivity.this, phoneString)) {
					// Locks the button until the task re-enables it on failure.
					btnGetVerCode.setClickable(false);
					btnGetVerCode.setBackgroundColor(getResources().getColor(R.color.grey_add));
					GetVerCodeAsyncTask vercodeTask = new GetVerCodeAsyncTask(
							LoginActivity.this, phoneString, btnGetVerCode);
					vercodeTask.execute();
					
					userNameView.setText(tip);
					userNameView2.setText(tip2);

				}
			}
		});

		Button btnOK = (Button) dialogView.findViewById(R.id.BtnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the SMS code before the popup closes; the reset request needs it later.
				vercode = vercodeEditText.getText().toString();
				if (VerificationUtil.verificationEditText(LoginActivity.this, vercodeEditText
						, "验证码输入为空")) {
					pw.dismiss();
					// The popup's phone EditText is passed as the anchor, and showNewPwdDlg also
					// casts it back to read the number.
					showNewPwdDlg(phonEditText);
				}
			}
		});
		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				setBackgroundWhite();
			}
		});

		// Placed a third of the screen height from the top, e.g. 640 px on a 1920 px tall display.
		pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight / 3);
		// Runs after the popup is shown; the WebView field must point at this popup's view before
		// onDtmClick or the tasks call reload.
		initWebView();
	}

	public void onDtmClick(View v) {
		// Reloads the asset page so a fresh code is shown; handler for a view in the popup layout.
		webView.reload();
	}

	private void initWebView() {

		// Transparent, so the popup's own background shows through.
		webView.setBackgroundColor(0); // 设置背景色
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// JavaScript is needed for the page to call the interface added below.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		webView.setWebChromeClient(new WebChromeClient());

		// Exposed to page scripts as myObject, with the device id and handler passed through.
		webView.addJavascriptInterface(new JSInterface(LoginActivity.this,
				mHandler, webView, deviceId), "myObject");

		webView.loadUrl(webViewUrl);
	}

	/**
	 * Requests an SMS code for the reset flow from the user module's generateCheckCode method.
	 */
	private class GetVerCodeAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String pwPhoneString;
		/**
		 * Captured when the task is built, on the UI thread, not when it runs.
		 */
		String checkCode = dtmEt.getText().toString();
		Button btnGetVercode;

		public GetVerCodeAsyncTask(Context context, String phone,
				Button getVercodeButton) {
			mContext = context;
			pwPhoneString = phone;
			btnGetVercode = getVercodeButton;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("generateCheckCode");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("phonenumber", pwPhoneString);
			parameterMap.put("checkCode", checkCode);
			parameterMap.put("deviceId", deviceId);
			// Current time in milliseconds, sent as a decimal string.
			parameterMap.put("createTime", System.currentTimeMillis() + "");
			// The signature is computed over the four entries already in the map; LinkedHashMap
			// keeps their insertion order.
			parameterMap.put("sign", SignUtils.sign(parameterMap));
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
			// Null means the post threw; the button is unlocked and the page reloaded so a new
			// code can be typed.
			if (data == null) {
				T.showShort(mContext, "服务器连接失败");
				btnGetVercode.setClickable(true);
				webView.reload();
			} else if (data.isSuccess()) {
				
				// The first three successes start the countdown; the fourth (nCount already 3)
				// cancels it and rebuilds the popup, which sets nCount back to 0.
				if (nCount > 2) {
					time.cancel();
					showForgetPasswordDlg(btnGetVercode);
				} else {
					btnGetVercode.setBackgroundColor(
							getResources().getColor(R.color.black_50));
					btnGetVercode.setTextColor(
							getResources().getColor(R.color.white));
					time.start();
				}
				nCount++;
				L.i("获取验证码成功");
			} else {
				btnGetVercode.setClickable(true);
				btnGetVercode.setBackgroundColor(getResources().getColor(R.color.orange));
				T.showShort(mContext, data.getFMessage());
				// 动态码输用后，需重新刷新
				webView.reload();
			}

		}

	}

	public void showNewPwdDlg(final View parent) {
		final int screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		final int screenHeight = getWindowManager().getDefaultDisplay()
				.getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.pop_change_pwd, null,
				false);

		// Same width rule as the first popup: screen width minus 40 pixels.
		final PopupWindow pw = new PopupWindow(dialogView, screenWidth - 40,
				LayoutParams.WRAP_CONTENT, true);

		TextView tv_oldTip = (TextView) dialogView
				.findViewById(R.id.tv_pwd_toptip);
		tv_oldTip.setVisibility(View.VISIBLE);
		final EditText pwdNew = (EditText) dialogView
				.findViewById(R.id.edit_pwd_new);
		final EditText pwdNew2 = (EditText) dialogView
				.findViewById(R.id.edit_pwd_new2);
		// The anchor passed in is the first popup's phone field, so the cast relies on that
		// caller.
		final EditText phoneEditText = (EditText) parent;
		// The number is read once, when this popup is built.
		final String phone = phoneEditText.getText().toString();
		Button btnOK = (Button) dialogView.findViewById(R.id.BtnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 密码格式判断
				if (VerificationUtil.isPwdLengthValid(LoginActivity.this, pwdNew.getText().toString())
						&& VerificationUtil.isSame(LoginActivity.this, pwdNew.getText().toString(), pwdNew2
								.getText().toString(), "密码输入不一致，请重新输入")) {

					// Network is checked only after length and match both pass.
					if (NetUtil.isNetConnected(LoginActivity.this)) {
						ForgetPwdnAsyncTask task = new ForgetPwdnAsyncTask(
								LoginActivity.this, pwdNew.getText().toString(),
								phone, pw);
						task.execute();
						// The background turns white as soon as the task starts; the popup itself
						// stays until the server reports success.
						setBackgroundWhite();
					} else {
						T.showShort(LoginActivity.this, "无可用的网络");
					}
				}
			}
		});
		Button btnCancel = (Button) dialogView.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				setBackgroundWhite();
			}
		});

		// Anchored to the login layout rather than the passed view, a sixth of the screen height
		// from the top.
		pw.showAtLocation(resizeLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight / 6);

	}

	/**
	 * Sends the new password to the user module's changePassword method and shows a spinner while
	 * it runs.
	 */
	private class ForgetPwdnAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		ProgressDialog mDlg;
		Context mContext;
		String pwd;
		String phone;
		PopupWindow pw;

		public ForgetPwdnAsyncTask(Context context, String password,
				String phoneNumber, PopupWindow pw) {
			mContext = context;
			pwd = password;
			phone = phoneNumber;
			this.pw = pw;
			mDlg = new ProgressDialog(mContext);
		}

		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("提交密码修改...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("changePassword");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("phonenumber", phone);
			// Only the MD5 of the new password is sent.
			parameterMap.put("password", MD5Utils.encrypt(pwd));
			// Read from the activity field set by the first popup's OK button.
			parameterMap.put("vercode", vercode);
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
			// The spinner is dismissed before any branch, so it never stays up.
			mDlg.dismiss();
			if (data == null) {
				T.showLong(mContext, "服务器连接失败");
			} else if (data.isSuccess()) {
				T.showLong(mContext, "提交成功");
				// The popup closes only on success; on failure it stays open so the user can
				// retry.
				pw.dismiss();
			} else
				T.showLong(mContext, data.getFMessage());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent clintData) {
		super.onActivityResult(requestCode, resultCode, clintData);
		// Registration reports back with result code 1005 and the new account's phone and id, and
		// goes straight to the post-login path.
		if (requestCode == 1003 && resultCode == 1005) {
			String phoneNum = clintData.getStringExtra("phoneNum");
			String id = clintData.getStringExtra("acc_id");
			doAfterSucess(phoneNum, id);
		}

	}

	/**
	 * Logs in, and on success saves credentials, fetches the broker auth status and stores both in
	 * the user database, all on the worker thread.
	 */
	private class LoginAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		
		Context mContext;
		ProgressDialog mDlg;
		/**
		 * Both values are read when the task is constructed, before execute.
		 */
		String phone = phoneEditText.getText().toString();
		String pwd = pwdEditText.getText().toString();
		private String phoneNum;

		public LoginAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(mContext);
		}

		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在登录，请稍后...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			SharePreferenceUtil spUtil = PushApplication.getInstance()
					.getSpUtil();

			phoneNum = phone;

			int len = pwd.length();

			// Values shorter than 32 characters are hashed here; longer ones, such as a stored
			// value reloaded by initData, are sent unchanged.
			if (len < 32) {
				try {
					pwd = MD5Utils.encrypt(pwd);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("login");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("phonenumber", phone);
			parameterMap.put("password", pwd);
			// Sends the push client id kept in preferences; the device type is the fixed string 3.
			parameterMap.put("userId", spUtil.getClientId());
			parameterMap.put("deviceType", "3");

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Everything below runs only on a successful login, still off the UI thread.
			if (responseData!=null && responseData.isSuccess()) {
				// 区分当前用户.
				// 更新本地数据库.
				spUtil.setUserPhone(phone);
				// Saves the password after the hashing step above, so the next launch reloads that
				// value.
				spUtil.setUserPwd(pwd);

				String id = (String) responseData.getValueInResult("id");
				PushApplication.getInstance().getSpUtil().setId(id);
				String name = (String) responseData.getValueInResult("name");
				PushApplication.getInstance().getSpUtil().setName(name);
				
				// Stays 0 if the second request throws, returns null, or its authResult does not
				// parse as an integer.
				int authStatus = 0;
				
				//请求broker_auth的状态
				RequestData requestData1 = new RequestData();
				requestData1.setModule("user");
				requestData1.setMethodName("getBrokerAuth");
				LinkedHashMap<String, Object> parameterMap1 = new LinkedHashMap<String, Object>();
				parameterMap1.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				requestData1.setParameterMap(parameterMap1);
				try {
					ResponseData responseData1 = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
									requestData1);
					
					// A null response or result value makes this throw, and the catch below keeps
					// authStatus at 0.
					authStatus = Integer.parseInt((String) responseData1.getValueInResult("authResult"));
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 更新db路径
				F.DB_PATH = F.APP_PATH
						+ "db/"
						+ (PushApplication.getInstance().getSpUtil().getId()
								.isEmpty() ? "" : PushApplication.getInstance()
								.getSpUtil().getId() + "/");

				// The per-user database folder is created before UserDb opens, e.g. APP_PATH +
				// "db/42/" for id 42.
				File dirWork = new File(F.DB_PATH); // 建立文件夹关联。
				if (!dirWork.exists()) { // 判断文件夹是否存在。
					dirWork.mkdirs(); // 创建文件夹。
				}

				UserDb db = new UserDb(mContext);
				db.open();
				// Stores the phone with the auth status fetched above.
				db.insertInfoData(phone, authStatus);
				db.close();

			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			mDlg.dismiss();
			if (result == null) {
				T.showShort(LoginActivity.this, "服务器连接失败");
			} else if (result.isSuccess()) {
				
				// Fires a separate task to record the login time; its outcome only goes to the
				// log.
				updateUseCount();

				String id = (String) result.getValueInResult("id");
				// An empty id counts as a failed login even when the server reports success.
				if (id.isEmpty()) {
					T.showShort(LoginActivity.this, "登录失败, 请重新登录");
				} else {
					doAfterSucess(phoneNum, id);
				}
			} else {
				T.showShort(LoginActivity.this,result.getFMessage());

			}

		}
	}

	private void updateUseCount() {
		UpdateUseCountAsyncTask task = new UpdateUseCountAsyncTask(
				LoginActivity.this);
		task.execute();
	}

	/**
	 * Posts the stored account id to updateAppLoginTimeRecently; offline it returns a FAIL
	 * response instead of posting.
	 */
	private class UpdateUseCountAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public UpdateUseCountAsyncTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			ResponseData data;
			if (!NetUtil.isNetConnected(mContext))
				data = new ResponseData(ResponseData.FAIL, "无可用的网络");
			else {
				RequestData requestData = new RequestData();
				requestData.setModule("user");
				requestData.setMethodName("updateAppLoginTimeRecently");
				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				requestData.setParameterMap(parameterMap);

				data = null;
				try {
					data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
							requestData);
				} catch (Exception e) {
					// Only logged; data stays null and onPostExecute logs the connection failure.
					L.e(TAG, e.toString());

				}
			}
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (result == null) {
				L.e("连接服务器失败");
			} else if (!result.isSuccess()) {
				L.e(TAG, result.getFMessage());
			}
		}
	}

	/**
	 * Shared by login and registration: loads the user's city, binds the push alias, stores
	 * session values and opens the next screen.
	 */
	public void doAfterSucess(String phoneNum, String id) {

		UserDb db = new UserDb(this);

		db.open();
		// The city comes from the local user database; an empty value selects the city-choice
		// route below.
		String userCity = db.getCity();
		db.close();

		// The push alias is built from the account id by MD5Utils.encryptXiaoxie.
		PushManager.getInstance().bindAlias(PushApplication.getInstance(),
				MD5Utils.encryptXiaoxie(id));

		// A new SharePreferenceUtil here, separate from the application's instance used elsewhere.
		SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
		spUtil.setSelectedCityTag(userCity);
		spUtil.setPhoneNum(phoneNum);

		CWebData.setCityTag(this, userCity);
		PushApplication.getInstance().getSpUtil().setId(id);
		// The message table name is the id without dashes, e.g. "ab-12-cd" becomes "ab12cd".
		NewsDB.MSG_TABLE = id.replace("-", "");
		PushApplication.getInstance().getSpUtil()
				.setUserPhone(phoneEditText.getText().toString());
		T.showShort(this, "登录成功");

		SplashActivity.defaultValue();

		// With no stored city, location is restarted and the user is sent to city selection;
		// intFrom 101 and from tell that screen who opened it.
		if (userCity.isEmpty()) {
			BaiduLocation bdLocation = new BaiduLocation(LoginActivity.this);
			myListener = bdLocation.myListener;
			mLocationClient = bdLocation.mLocationClient;

			bdLocation.Start();

			// 跳转到城市选择界面
			Intent intent = new Intent(LoginActivity.this,
					LocationCityActivity.class);
			intent.putExtra("from", "SplashActivity");
			intent.putExtra("intFrom", 101);
			startActivity(intent);
		} else {
			// 跳转到主界面
			startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
		}

		// Finished in both branches so Back from the next screen does not return here.
		this.finish();
	}

	private void initWithApiKey() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Baidu Mobile Stat needs its onResume and onPause calls paired for each activity.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void setBackgroundGrey() {
		findViewById(R.id.layout_login).setBackgroundColor(
				getResources().getColor(R.color.grey_add2));
		findViewById(R.id.layout_login_in).setBackgroundColor(
				getResources().getColor(R.color.grey_add2));
	}
	/**
	 * The outer layout gets the general background drawable and the inner layout white.
	 */
	private void setBackgroundWhite(){
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if(sdk < 16)
			findViewById(R.id.layout_login).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_general));
		else
			findViewById(R.id.layout_login).setBackground(getResources().getDrawable(R.drawable.bg_general));
		findViewById(R.id.layout_login_in).setBackgroundColor(
				getResources().getColor(R.color.white));
	}
	
	/*
	 * 监听键盘状态
	 */
	@Override
	public void stateChange(int state) {
		// Start offset for the slide-in: 85 dp in pixels plus the logo height, e.g. 170 + 200 =
		// 370 at density 2 with a 200 px logo.
		int ytop = DensityUtil.dip2px(85) + logoLayout.getHeight();
		switch (state) {
		// State 1 hides the logo so the login fields have more room.
		case 1:
			logoLayout.setVisibility(View.GONE);
			break;
		case 0:
			if (logoLayout.getVisibility() != View.GONE) {
				logoLayout.setVisibility(View.VISIBLE);
				TranslateAnimation trans;
				AnimationSet animationSet1 = new AnimationSet(true);
				// Slides the logo from ytop pixels above its place back to it over 500 ms.
				trans = new TranslateAnimation(0, 0, -1 * ytop, 0);
				trans.setDuration(500);
				animationSet1.addAnimation(trans);
				logoLayout.startAnimation(animationSet1);
			}
			break;
		}
	}
}
