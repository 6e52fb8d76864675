/*
 * Settings screen. Three rows open ClearDataActivity, AboutActivity and HelpActivity, and a button
 * logs out through LogOutAsyncTask. Every tap goes through one onClick switch on the view id. On a
 * successful logout, the push alias for the stored id is unbound and the saved account fields are
 * blanked. LoginActivity is then started with FLAG_ACTIVITY_CLEAR_TOP, and both this screen and
 * PushApplication's mMainTabActivity are finished.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.igexin.sdk.PushManager;

import java.util.LinkedHashMap;

/**
 * 我的设置页
 *
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout ll_my_set_item_1;
	LinearLayout ll_my_set_item_2;
	LinearLayout ll_my_set_item_3;
	private Button bt_my_set_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
	}

	@Override
	@SuppressLint("NewApi")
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
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_my_set));
		ImageButton btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);

		PushApplication.setReturnIcon(this, btnLeft);

		// This activity is registered as the listener for all four views, so each tap reaches
		// onClick and is told apart by view id.
		ll_my_set_item_1 = (LinearLayout) findViewById(R.id.ll_my_set_item_1);
		ll_my_set_item_1.setOnClickListener(this);

		ll_my_set_item_2 = (LinearLayout) findViewById(R.id.ll_my_set_item_2);
		ll_my_set_item_2.setOnClickListener(this);

		ll_my_set_item_3 = (LinearLayout) findViewById(R.id.ll_my_set_item_3);
		ll_my_set_item_3.setOnClickListener(this);

		bt_my_set_out = (Button) findViewById(R.id.bt_my_set_out);
		bt_my_set_out.setOnClickListener(this);

	}

	// 返回
	public void onLeftButton(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_set_item_1:
			Intent intent = new Intent(this, ClearDataActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_my_set_item_2:
			Intent intent2 = new Intent(this, AboutActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_my_set_item_3:
			Intent intent3 = new Intent(this, HelpActivity.class);
			startActivity(intent3);
			break;
		case R.id.bt_my_set_out:
			// When offline, only a short message is shown. The account id is read from getSpUtil
			// at tap time and passed to the task.
			if (NetUtil.isNetConnected(this)) {
				LogOutAsyncTask task = new LogOutAsyncTask(this, PushApplication
						.getInstance().getSpUtil().getId());
				task.execute();
			} else {
				T.showShort(this, "无可用的网络");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts user/logout with the given acc_id. It returns null when the post throws, and
	 * onPostExecute reports that as a failed logout.
	 */
	private class LogOutAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {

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
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			// A null response, i.e. a network exception, shows a failure message and the user stays
			// logged in.
			if (responseData != null) {
				if (responseData.isSuccess()) {
					T.showShort(mContext, "退出成功");
					// The alias is unbound with the id before setId("") blanks it below. Reversing
					// the order would pass an empty id. The result is only printed, so a failed
					// unbind does not stop the logout.
					boolean isBindAlias = PushManager.getInstance().unBindAlias(
							MySetActivity.this,
							PushApplication.getInstance().getSpUtil().getId(), true);

					System.out.println("================isBindAlias = " + isBindAlias);

					PushApplication.getInstance().getSpUtil().setSelectedCityTag("");
					PushApplication.getInstance().getSpUtil().setId("");
					PushApplication.getInstance().getSpUtil().setUserPwd("");
					PushApplication.getInstance().getSpUtil().setIsForcedLogout(false);
					PushApplication.getInstance().getSpUtil().setSelectedCityTag("");

					// 跳转到登录页，并关闭当前页和主页
					Intent intent = new Intent(MySetActivity.this, LoginActivity.class);
					// CLEAR_TOP removes activities above an existing LoginActivity in the task.
					// The finish calls that follow close this screen and the main tab screen
					// either way.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					PushApplication.getInstance().mMainTabActivity.finish();
				} else {
					L.e(responseData.getFMessage());
					T.showShort(mContext, responseData.getFMessage());
				}
			} else {
				T.showShort(mContext, "退出失败，请稍后重试");
			}
		}
	}

}
