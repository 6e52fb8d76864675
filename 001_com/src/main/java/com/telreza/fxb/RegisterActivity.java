/*
 * Builds the registration form at run time inside the ll_content container of the inherited
 * layout, then runs two background posts to the user module through the shared post helper. The
 * code button checks only the phone number before asking for a code. The register button runs four
 * checks in order and starts the account call only when all of them pass. Results come back on the
 * UI thread as toasts, and only a successful registration with a non-empty id ends the screen with
 * result code 1005.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.MD5Utils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.SignUtils;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;

import java.util.LinkedHashMap;

/**
 * The older version's "注册" screen, which LoginActivity opens (request 1003): the phone number,
 * the code sent to it for a registration (user/generateCheckCodeForRegist, asked as
 * MyInfoEditActivity asks it) and the password twice. 注册 creates the account (user/regist, with
 * the fields the login and the password change send) and answers 1005 with the phone number
 * (phoneNum) and the new account's id (acc_id), with which LoginActivity signs in.
 */
public class RegisterActivity extends TitleOnlyActivity {
	/**
	 * Built in onCreate and read by the click handlers; each task gets strings read at click time,
	 * so edits made while a request runs do not change it.
	 */
	private EditText phoneEditText;
	private EditText vercodeEditText;
	private EditText pwdEditText;
	private EditText pwd2EditText;

	@Override
	protected String screenTitle() {
		return "注册";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first, because it sets the layout that holds ll_content; before
		// it, findViewById would find nothing.
		super.onCreate(savedInstanceState);
		LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
		// Views are appended in call order, so this order is the on-screen order: phone, code,
		// code button, password, confirmation, register button.
		phoneEditText = field(content, "手机号", InputType.TYPE_CLASS_PHONE);
		vercodeEditText = field(content, "验证码", InputType.TYPE_CLASS_NUMBER);
		button(content, "获取验证码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEditText.getText().toString();
				// When verificationPhone returns false, no task starts.
				if (VerificationUtil.verificationPhone(RegisterActivity.this, phone)) {
					new GetVerCodeAsyncTask(phone).execute();
				}
			}
		});
		// The text class combined with the password variation masks the input, and both password
		// fields use it.
		int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		pwdEditText = field(content, "密码", password);
		pwd2EditText = field(content, "确认密码", password);
		button(content, "注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegisterClick();
			}
		});
	}

	private EditText field(LinearLayout content, String hint, int inputType) {
		EditText field = new EditText(this);
		field.setHint(hint);
		field.setInputType(inputType);
		content.addView(field);
		return field;
	}

	private void button(LinearLayout content, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		content.addView(button);
	}

	/**
	 * The && chain short-circuits, so the checks run in this order and stop at the first failure.
	 * For example, a valid phone with an empty code never reaches the password length or match
	 * checks. Only the first password is sent; the second serves only the match check.
	 */
	private void onRegisterClick() {
		String phone = phoneEditText.getText().toString();
		String pwd = pwdEditText.getText().toString();
		if (VerificationUtil.verificationPhone(this, phone)
				&& VerificationUtil.verificationEditText(this, vercodeEditText, "验证码输入为空")
				&& VerificationUtil.isPwdLengthValid(this, pwd)
				&& VerificationUtil.isSame(this, pwd, pwd2EditText.getText().toString(), "密码输入不一致，请重新输入")) {
			new RegisterAsyncTask(phone, pwd, vercodeEditText.getText().toString()).execute();
		}
	}

	/**
	 * Shared by both tasks and run on their background threads. Any exception from the post,
	 * including a network failure, is printed and turned into null, which each onPostExecute
	 * reports as a failure.
	 */
	private static ResponseData post(String methodName, LinkedHashMap<String, Object> parameterMap) {
		RequestData requestData = new RequestData();
		requestData.setModule("user");
		requestData.setMethodName(methodName);
		requestData.setParameterMap(parameterMap);
		try {
			return Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private class GetVerCodeAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		private final String phone;

		GetVerCodeAsyncTask(String phone) {
			this.phone = phone;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("phonenumber", phone);
			// The current epoch milliseconds are sent as a string. Because it is put before sign,
			// the map handed to SignUtils.sign holds phonenumber and createTime, in that insertion
			// order.
			parameterMap.put("createTime", "" + System.currentTimeMillis());
			parameterMap.put("sign", SignUtils.sign(parameterMap));
			return post("generateCheckCodeForRegist", parameterMap);
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			// null means the post threw; a non-null failure shows the server's own message from
			// getFMessage.
			if (result == null) {
				T.showShort(RegisterActivity.this, "验证码请求失败，请稍后重试");
			} else if (result.isSuccess()) {
				T.showShort(RegisterActivity.this, "验证码已发送");
			} else {
				T.showShort(RegisterActivity.this, result.getFMessage());
			}
		}
	}

	private class RegisterAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
		private final String phone;
		private final String pwd;
		private final String vercode;

		RegisterAsyncTask(String phone, String pwd, String vercode) {
			this.phone = phone;
			this.pwd = pwd;
			this.vercode = vercode;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("phonenumber", phone);
			// The password is sent as the result of MD5Utils.encrypt, not as the typed text.
			// Unlike the code request, this map carries no sign entry.
			parameterMap.put("password", MD5Utils.encrypt(pwd));
			parameterMap.put("vercode", vercode);
			return post("regist", parameterMap);
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			if (result == null) {
				T.showShort(RegisterActivity.this, "服务器连接失败");
			} else if (result.isSuccess()) {
				// The cast assumes id comes back as a String. A success whose id is null or empty
				// counts as a failed registration and leaves the screen open.
				String id = (String) result.getValueInResult("id");
				if (VerificationUtil.verificationIsEmptyStr(id)) {
					T.showShort(RegisterActivity.this, "注册失败，请重新注册");
					return;
				}
				T.showShort(RegisterActivity.this, "注册成功");
				Intent data = new Intent();
				data.putExtra("phoneNum", phone);
				data.putExtra("acc_id", id);
				// finish runs only on this path, so every failure leaves the form filled in for
				// another try.
				setResult(1005, data);
				finish();
			} else {
				T.showShort(RegisterActivity.this, result.getFMessage());
			}
		}
	}
}
