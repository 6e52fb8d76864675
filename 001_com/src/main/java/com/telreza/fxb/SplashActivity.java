/*
 * Shows the launch screen, prepares shared app state, then hands off to the next screen after one
 * second. onCreate creates the working directories, stores the screen size, advances a start-page
 * counter, shows the version name and starts a background call that reports the account's recent
 * login. The delayed task then compares the installed version code with the stored one and reads
 * the guide flag and account id. From these it opens the welcome, login or main tab screen. All
 * persisted state goes through the preference helper held by PushApplication.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.DataCleanManager;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.common.util.T;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tabhost.frameworks.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

public class SplashActivity extends Activity {

	/**
	 * The log tag is ForecastActivity's simple name, so log lines from this class appear under
	 * that name.
	 */
	public static final String TAG = ForecastActivity.class.getSimpleName();

	TextView versionTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		initStatusStyle(R.drawable.bg_title_new);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);

		initWithApiKey();
		defaultValue();
		// Static flag on PushApplication, set on every launch through this screen.
		PushApplication.isReStartApp = true;
		// 拿到手机宽和高
		@SuppressWarnings("deprecation")
		int widthScreen = getWindowManager().getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int heightScreen = getWindowManager().getDefaultDisplay().getHeight();
		// Screen size is saved once here so other screens can read it from preferences.
		PushApplication.getInstance().getSpUtil()
				.setScreenWidthHeight(widthScreen, heightScreen);
		updateUseCount();
		SharePreferenceUtil mSPUtil = new SharePreferenceUtil(this,
				"push_msg_sp");
		// The stored index cycles 1, 2, 3, 1. Every branch currently sets the same background. For
		// example, stored 3 shows start1 and saves 1. A stored 0 or any out-of-range value falls
		// to default and saves index + 1, which is 1 for 0.
		int index = mSPUtil.getStartPageIndex();
		switch (index) {
		case 1:
			adContainer.setBackgroundResource(R.drawable.start1);
			break;
		case 2:
			adContainer.setBackgroundResource(R.drawable.start1);
			break;
		case 3:
			adContainer.setBackgroundResource(R.drawable.start1);
			break;
		default:
			adContainer.setBackgroundResource(R.drawable.start1);
			break;
		}
		index++;
		if (index > 3) {
			index = 1;
		}
		mSPUtil.setStartPageIndex(index);

		versionTv = (TextView) findViewById(R.id.publicity);
		// If the package lookup throws, the label keeps its layout text.
		try {
			versionTv.setText(getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs once after 1000 ms on the main thread, so the splash stays visible for at least
		// that long.
		new Handler().postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// The main screen index is reset to 0 before any navigation.
				PushApplication.getInstance().getSpUtil().setMainIndex(0);
				boolean bShowed = PushApplication.getInstance().getSpUtil()
						.getGuideTag();
				PushApplication.CustomerDbTag = true;
				PackageManager pm = getPackageManager();
				try {
					int nowCode = getVersionCode(SplashActivity.this);
					int oldCode = PushApplication.getInstance().getSpUtil()
							.getIsUpDate();
					// Equal codes mean the app was launched before on this version. Then a shown
					// guide leads to login (no stored id) or the main tabs, and an unshown guide
					// leads to the welcome screen. Different codes, as after an install or update,
					// always go to the welcome screen.
					if (nowCode == oldCode) {
						if (bShowed) {
							if (PushApplication.getInstance().getSpUtil()
									.getId().equals("")) {
								startActivity(new Intent(SplashActivity.this,
										LoginActivity.class));
							} else {
								Intent intent = new Intent(SplashActivity.this,
										MainTabActivity.class);
								startActivity(intent);
							}
						} else {
							startActivity(new Intent(SplashActivity.this,
									WelcomeActivity.class));
						}
					} else {
						// 更新时，也更新isUpDate的值
						startActivity(new Intent(SplashActivity.this,
								WelcomeActivity.class));
						// The new code is stored after starting the welcome screen, so the next
						// launch takes the equal-code path.
						PushApplication.getInstance().getSpUtil()
								.setIsUpDate(nowCode);
					}
				} catch (Exception e) {
					// Any exception while reading codes or preferences falls back to the welcome
					// screen.
					startActivity(new Intent(SplashActivity.this,
							WelcomeActivity.class));
				}
				// Finishing removes the splash from the back stack, so pressing back from the next
				// screen does not return here.
				finish();
			}
		}, 1000);
	}

	/**
	 * Tinting only applies on API 19 and above. Older devices keep the default status bar.
	 */
	void initStatusStyle(int drawRes) {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(drawRes);// 通知栏所需颜色
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit, leaving other window flags unchanged.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Offline launches skip the report entirely. The task repeats the check because connectivity
	 * can change before it runs.
	 */
	private void updateUseCount() {
		if (!NetUtil.isNetConnected(SplashActivity.this)) {
			return;
		} else {
			UpdateUseCountAsyncTask updateUseCountAsyncTask = new UpdateUseCountAsyncTask(
					SplashActivity.this);
			updateUseCountAsyncTask.execute();
		}
	}

	/**
	 * Throws if the package lookup fails, so callers must catch.
	 */
	public static String getVersionName(Context context) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * Reads the package through PushApplication's stored context, not the context argument.
	 * Returns 0 if the lookup fails.
	 */
	public int getVersionCode(Context context) {
		PackageManager pm = PushApplication.getInstance().mContext
				.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(
					PushApplication.getInstance().mContext.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Posts the stored account id as "acc_id" to module "user", method
	 * "updateAppLoginTimeRecently", off the main thread.
	 */
	private class UpdateUseCountAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;

		public UpdateUseCountAsyncTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			// Offline returns a FAIL response rather than null, so onPostExecute logs its message
			// instead of showing the toast.
			if (!NetUtil.isNetConnected(mContext)) {
				return new ResponseData(ResponseData.FAIL, "无可用的网络");
			} else {
				RequestData requestData = new RequestData();
				requestData.setModule("user");
				requestData.setMethodName("updateAppLoginTimeRecently");

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("acc_id", PushApplication.getInstance()
						.getSpUtil().getId());
				requestData.setParameterMap(parameterMap);
				try {
					ResponseData responseData = Send2Web.httpPostJson(
							HttpUtils.SERVER_PATH, requestData);
					return responseData;
				} catch (Exception e) {
					L.e(TAG, e.toString());
				}
				// Reached only when the HTTP call throws. The null result triggers the
				// connection-failure toast.
				return null;
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else {
				// A successful response needs no action. Failures are only logged.
				if (responseData.isSuccess()) {
				} else {
					L.e(TAG, responseData.getFMessage());
				}
			}
		}
	}

	/**
	 * Copies the bundled city.db asset over the app's database file of the same name in 1024-byte
	 * chunks, replacing any existing file.
	 */
	private void copyAssets2Database() {
		String DatabaseFile = getDatabasePath("city.db").toString();
		try {
			InputStream myInput = getAssets().open("city.db");
			OutputStream myOutput = new FileOutputStream(DatabaseFile);
			byte[] buffer = new byte[1024];
			int lenght;
			while ((lenght = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, lenght);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initWithApiKey() {
	}

	@SuppressLint("NewApi")
	public static void defaultValue() {
		if (PushApplication.getInstance().getSpUtil().getSelectedCityTag()
				.isEmpty()) {
			PushApplication.getInstance().getSpUtil().setSelectedCityTag("");
		}
		File dir = new File(F.APP_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File dirCamra = new File(F.CAMERA_PATH);
		if (!dirCamra.exists()) {
			dirCamra.mkdirs();
		}

		File dirRecord = new File(F.RECORD_PATH);
		if (!dirRecord.exists()) {
			dirRecord.mkdirs();
		}

		File dirCache = new File(F.CACHE_PATH);
		if (!dirCache.exists()) {
			dirCache.mkdirs();
		}

		File dirDmMakeBuildCardPic = new File(F.DMMAKE_BUILDCARD_PIC_PATH);
		if (!dirDmMakeBuildCardPic.exists()) {
			dirDmMakeBuildCardPic.mkdirs();
		}

		File dirDownload = new File(F.DOWNLOAD_PATH);
		if (!dirDownload.exists()) {
			dirDownload.mkdirs();
		}

		// The per-account database folder is only set when an id exists. For example, id "42"
		// gives F.APP_PATH + "db/42/".
		if (!PushApplication.getInstance().getSpUtil().getId().isEmpty()) {
			F.DB_PATH = F.APP_PATH
					+ "db/"
					+ (PushApplication.getInstance().getSpUtil().getId()
							.isEmpty() ? "" : PushApplication.getInstance()
							.getSpUtil().getId() + "/");

			File dirDb = new File(F.DB_PATH);
			if (!dirDb.exists()) {
				dirDb.mkdirs();
			}
		}

		File dirBuildingPic = new File(F.BUILDING_PIC_PATH);
		if (!dirBuildingPic.exists()) {
			dirBuildingPic.mkdirs();
		}
		File dirBrokerHeadPic = new File(F.BROKER_HEAD_PIC_PATH);
		if (!dirBrokerHeadPic.exists()) {
			dirBrokerHeadPic.mkdirs();
		}

		File dirDmPic = new File(F.DM_PIC_PATH);
		if (!dirDmPic.exists()) {
			dirDmPic.mkdirs();
		}
		File dirCommisPic = new File(F.COMMIS_PIC_PATH);
		if (!dirCommisPic.exists()) {
			dirCommisPic.mkdirs();
		}

		File dirDmMakePic = new File(F.DMMAKE_PIC_PATH);
		if (!dirDmMakePic.exists()) {
			dirDmMakePic.mkdirs();
		}

		File dirDmMakeFodderPic = new File(F.DMMAKE_FODDER_PIC_PATH);
		if (!dirDmMakeFodderPic.exists()) {
			dirDmMakeFodderPic.mkdirs();
		}

		File dirDmMakeVideo = new File(F.DMMAKE_VIDEO_PATH);
		if (!dirDmMakeVideo.exists()) {
			dirDmMakeVideo.mkdirs();
		}

		File dirCardPic = new File(F.CARD_PATH);
		if (!dirCardPic.exists()) {
			dirCardPic.mkdirs();
		}

		File dirSignRecordPic = new File(F.APP_PATH + "SignRecord/Pic/");
		if (!dirSignRecordPic.exists()) {
			dirSignRecordPic.mkdirs();
		}

		// 删除个推libs下的db
		if (!PushApplication.getInstance().getSpUtil()
				.GetDeletedGetuiLibs()) {
			boolean bDelSuccess = DataCleanManager.deleteFile(Environment
					.getExternalStorageDirectory()
					+ "/libs/com.telreza.fxb.db");
			L.v(TAG, "delete 个推 libs文件夹下的db"
					+ (bDelSuccess ? "成功" : "失败"));
			PushApplication.getInstance().getSpUtil().SetDeletedGetuiLibs(true);
		}
		PushApplication.isFirstLogin = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu statistics resume and pause calls are made in pairs so the page's visit time
		// is recorded.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
