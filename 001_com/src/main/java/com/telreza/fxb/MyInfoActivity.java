/*
 * Shows the signed-in user's profile, lets the user replace the avatar, and logs the user out.
 * Each onResume re-reads the saved avatar and QR images (touxiang.jpg and cardcode.jpg under
 * F.DB_PATH) and the first UserDb user-info row, so edits made in MyInfoEditActivity appear when
 * the user comes back. Tapping the profile block opens a popup offering camera or album.
 * onActivityResult sends the chosen image to cropping, writes the cropped bitmap over
 * touxiang.jpg, and UpdateHeadIconAsyncTask then uploads that file. Logout runs LogOutAsyncTask,
 * which clears the saved account fields, starts LoginActivity and calls ExitApplication's exit.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.ExitApplication;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.db.UserDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的资料页
 *
 */
public class MyInfoActivity extends BaseActivity {
	TextView nicknameTextView;
	TextView nameTextView;
	TextView phoneTextView;
	TextView qqtTextView;
	TextView wxhTextView;

	private ImageView icon;
	private ImageView qrcodeImageView;
	private ImageView sexImageView;

	/**
	 * The API level is read once. Levels below 16 take the setBackgroundDrawable path in initData,
	 * because View.setBackground only exists from API 16.
	 */
	private int sdk = Build.VERSION.SDK_INT;

	public static final String TAG = MyInfoActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myinfo);
		initStatusStyle(R.drawable.bg_title_new);
		initView();
		// 更改下字体
		FontManager.changeFonts(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Data is loaded here and not in onCreate, so the screen refreshes each time it returns to
		// the foreground, for example after the edit screen closes.
		initData();
		StatService.onResume(this);
	}

	@Override
	void initView() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_myinfo));

		icon = (ImageView) findViewById(R.id.iv_icon);
		ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, imageBtnLeft);

		Button rightBtnButton = (Button) findViewById(R.id.btn_right);
		rightBtnButton.setVisibility(View.VISIBLE);
		rightBtnButton.setText(getString(R.string.tv_edit));

		// 初始化用户信息模块控件信息
		nameTextView = (TextView) findViewById(R.id.tv_name);
		nicknameTextView = (TextView) findViewById(R.id.tv_nickname);
		sexImageView = (ImageView) findViewById(R.id.img_sex);
		phoneTextView = (TextView) findViewById(R.id.tv_phone);
		qqtTextView = (TextView) findViewById(R.id.tv_qq);
		wxhTextView = (TextView) findViewById(R.id.tv_wxh);
		qrcodeImageView = (ImageView) findViewById(R.id.iv_qrcode);

		RelativeLayout myInfoLayout = (RelativeLayout) findViewById(R.id.layout_myinfo);
		// The whole profile row opens the camera/album popup, anchored to the tapped view.
		myInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNameInputDlg(v);
			}
		});
	}

	@Override
	void initData() {
		// Each image is shown only if its file exists and decodes to a non-null bitmap. Otherwise
		// the layout's default image stays.
		String fname = F.DB_PATH + "touxiang" + ".jpg";
		File sdfile_1 = new File(fname);
		if (sdfile_1.exists()) {
			Bitmap sb_1 = BitmapFactory.decodeFile(fname, null);
			if (sb_1 != null) {
				icon.setImageBitmap(sb_1);
			}
		}

		String fnameQr = F.DB_PATH + "cardcode" + ".jpg";
		File sdfile_qr = new File(fnameQr);
		if (sdfile_qr.exists()) {
			Bitmap sb_qr = BitmapFactory.decodeFile(fnameQr, null);
			if (sb_qr != null) {
				qrcodeImageView.setImageBitmap(sb_qr);
			}
		}

		// Only the first row of fetchAllUserInfoData is shown. An empty cursor leaves every field
		// as the layout set it. Any exception is printed, and the finally block still closes the
		// cursor and the database.
		UserDb userDB = new UserDb(this);
		Cursor cursor = null;
		try {
			userDB.open();
			cursor = userDB.fetchAllUserInfoData();
			if (cursor != null && cursor.moveToFirst()) {
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String nickname = cursor.getString(cursor
						.getColumnIndex("nickname"));
				String phone = cursor.getString(cursor
						.getColumnIndex("phone"));
				int sex = cursor.getInt(cursor
						.getColumnIndex("sex"));
				String qq = cursor.getString(cursor
						.getColumnIndex("qqNum"));
				String wxh = cursor.getString(cursor
						.getColumnIndex("wxhNum"));
				// Example: name "Li" with nickname null or "" shows "Li" in both the name and
				// nickname views.
				if (nickname == null || nickname.isEmpty()) {
					nickname = name;
				}
				nameTextView.setText(name);
				nicknameTextView.setText(nickname);
				phoneTextView.setText(phone);

				// Any sex value other than 1, such as 0 or 2, shows the sex_women icon.
				if (sex == 1) {
					if (sdk < 16) {
						sexImageView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.sex_man));
					} else {
						sexImageView.setBackground(getResources().getDrawable(
								R.drawable.sex_man));
					}
				} else {
					if (sdk < 16) {
						sexImageView.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.sex_women));
					} else {
						sexImageView.setBackground(getResources().getDrawable(
								R.drawable.sex_women));
					}
				}

				// 如果qq号码，微信号码为空,显示说明语句
				if (qq == null || qq.isEmpty()) {
					qq = "DM单电子名片中可显示，便于客户与您联系";
					// Hint text is drawn at 14 sp, since setTextSize defaults to sp. A real QQ or
					// WeChat value keeps the size set in the layout.
					qqtTextView.setTextSize(14);
				}
				qqtTextView.setText(qq);

				if (wxh == null || wxh.isEmpty()) {
					wxh = "方便新拓客户添加您为好友哦";
					wxhTextView.setTextSize(14);
				}
				wxhTextView.setText(wxh);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			userDB.close();
		}
	}

	// 显示信息编辑页面
	public void onRightSettingButton(View view) {
		Intent intent = new Intent(this, MyInfoEditActivity.class);
		startActivity(intent);
	}

	// 返回
	public void onLeftButton(View view) {
		PushApplication.getInstance().getSpUtil().setMainIndex(3);
		finish();
	}

	/**
	 * 注销登录
	 *
	 * @param view
	 */
	public void onLogoutClick(View view) {
		// The connection is checked first. When offline, only a short message is shown and no task
		// starts. The account id is read from getSpUtil at tap time.
		if (NetUtil.isNetConnected(this)) {
			LogOutAsyncTask task = new LogOutAsyncTask(this, PushApplication
					.getInstance().getSpUtil().getId());
			task.execute();
		} else {
			T.showShort(this, "无可用的网络");
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reuses the left-button path, so the hardware back key also stores main index 3.
		onLeftButton(icon);
	}

	/**
	 * Posts user/logout with acc_id. A network exception yields null, which onPostExecute reports
	 * as a failed logout.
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
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			if (responseData != null) {
				if (responseData.isSuccess()) {
					T.showShort(mContext, "退出成功");

					// These resets run before LoginActivity is started, so the stored id and
					// password are already empty when it launches.
					PushApplication.getInstance().getSpUtil()
							.setSelectedCityTag("");
					PushApplication.getInstance().getSpUtil().setId("");
					PushApplication.getInstance().getSpUtil().setUserPwd("");
					PushApplication.getInstance().getSpUtil()
							.setIsForcedLogout(false);
					PushApplication.getInstance().getSpUtil()
							.setSelectedCityTag("");

					startActivity(new Intent(MyInfoActivity.this,
							LoginActivity.class));

					ExitApplication.getInstance().exit();
				} else {
					L.e(responseData.getFMessage());
					T.showShort(mContext, responseData.getFMessage());
				}
			} else {
				T.showShort(mContext, "退出失败，请稍后重试");
			}
		}
	}

	public void showNameInputDlg(View parent) {
		// The popup spans the full screen width. Its top sits one sixth of the screen height down,
		// so a 1920 px tall display gives a 320 px offset.
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		final int height = getWindowManager().getDefaultDisplay().getHeight();

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.pop_take_pic, null, false);
		final PopupWindow popupWindow = new PopupWindow(view, width,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		// Setting a background drawable on a focusable popup lets outside touches and the back key
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Button btnTakePic = (Button) view.findViewById(R.id.BtnTakePic);
		btnTakePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each choice launches its picker and closes the popup. The picked image comes
				// back through onActivityResult.
				CameraAndAlbum.GetCamera(MyInfoActivity.this, true);
				popupWindow.dismiss();
			}
		});
		Button btnAlbum = (Button) view.findViewById(R.id.BtnAlbum);
		btnAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraAndAlbum.GetAlbum(MyInfoActivity.this);
				popupWindow.dismiss();
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, height / 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result for any request stops here, before the camera branch reads temp.jpg.
		if (resultCode == RESULT_CANCELED)
			return;
		// Request code 1 is handled before the null-data check because its image is read from
		// temp.jpg in F.CAMERA_PATH and not from data. Camera and album images both go to
		// startPhotoZoom with 100 and 120 as the last two arguments.
		if (requestCode == 1) {
			File temp = new File(F.CAMERA_PATH, "temp.jpg");
			System.out.println("------------------------" + temp.getPath());
			CameraAndAlbum.startPhotoZoom(Uri.fromFile(temp), this, 100, 120);
		}

		if (data == null)
			return;

		if (requestCode == 2) {
			// 从相册选择图片
			Uri uri = data.getData();
			CameraAndAlbum.startPhotoZoom(uri, this, 100, 120);
		}
		// Request code 3 takes the cropped bitmap from the "data" extra. It is saved over
		// touxiang.jpg before the upload task starts, because the task uploads that file and not
		// the bitmap.
		if (requestCode == 3) {
			// 剪裁后处理
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");

				F.SaveToFile(F.DB_PATH, "touxiang" + ".jpg", photo);

				// 上传到服务器
				if (NetUtil.isNetConnected(this)) {
					UpdateHeadIconAsyncTask task = new UpdateHeadIconAsyncTask(
							this, photo);
					task.execute();
				} else {
					T.showShort(this, "无可用的网络");
				}

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

				// The icon updates at once, whether the upload runs or not, and whether or not it
				// succeeds.
				icon.setImageBitmap(photo);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts user/uploadPersonImg with acc_id taken from getSpUtil when the task runs. touxiang.jpg
	 * is attached only if it exists, so a missing file sends the request with an empty file list.
	 */
	private class UpdateHeadIconAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Bitmap photo;
		Context mContext;

		public UpdateHeadIconAsyncTask(Context context, Bitmap bitmap) {
			mContext = context;
			photo = bitmap;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("uploadPersonImg");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance()
					.getSpUtil().getId());

			requestData.setParameterMap(parameterMap);

			List<File> listFiles = new ArrayList<>();
			File iconFile = new File(F.DB_PATH + "touxiang" + ".jpg");
			if (iconFile.exists()) {
				listFiles.add(iconFile);
			}

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostFile(HttpUtils.SERVER_PATH,
						requestData, listFiles);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			// Outcomes are only logged. A null response, which is what a thrown exception during
			// the post yields, shows the user nothing.
			if (responseData != null) {
				if (responseData.isSuccess()) {
					L.v("上传头像成功");
				} else {
					L.e(responseData.getFMessage());
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
