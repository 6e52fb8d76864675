/*
 * Lets the user view and edit their profile. initData fills the form from the first row of UserDb
 * and a saved head-icon file. onSaveClick posts the edited fields through SaveAsyncTask, which
 * writes them back to UserDb and closes the screen on success. A popup gets a new head icon from
 * the camera or the album, and onActivityResult chains that into a crop request whose bitmap is
 * saved and uploaded by UpdateHeadIconAsyncTask. Two more popups change the password and the phone
 * number. Each server call runs in its own AsyncTask that builds a RequestData module/method pair
 * in the background and applies the reply in onPostExecute on the UI thread.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.MD5Utils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.EnumData;
import com.telreza.bean.JSInterface;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SignUtils;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeCount;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.UserDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的信息编辑界面
 */
public class MyInfoEditActivity extends BaseActivity{
	public static final String TAG = MyInfoEditActivity.class.getSimpleName();
	
	TextView nameTextView;
	EditText nicknameEditText;
	EditText nameEditText;
	TextView nameAuthInfoTextView;
	EditText qqEditText;
	EditText wxhEditText;
	EditText jobEditText;
	EditText signalEditText;
	EditText phoneEditText;
	/**
	 * True when male is chosen. It is set from the stored sex in initData and by OnSexClick, and
	 * SaveAsyncTask turns it into "1" for male or "2" otherwise.
	 */
	boolean bSelectMan = false;
	private ImageView icon;
	/**
	 * Id of the view that opened the picture popup. onActivityResult reads it to choose the crop
	 * arguments (100,120 for layout_myinfo, otherwise 100,100) and to decide whether the cropped
	 * image is stored and uploaded.
	 */
	int selectLayoutID;
	/**
	 * Decided in initData from the stored authStatus. When true, the name is taken from the
	 * read-only nameTextView instead of nameEditText, both in the save request and in the local
	 * write-back.
	 */
	boolean bAuthed;
	
	ImageView manImageButton;
	ImageView womenImageButton;
	
	/**
	 * btnGetVerCode, webView, dtmEt and time are reassigned each time showChangePhoneDlg runs, so
	 * the async tasks that read them always act on the most recently opened phone popup.
	 */
	Button btnGetVerCode;
	private WebView webView;
	EditText dtmEt;
	/**
	 * Read once in initData, then handed to the JavaScript bridge and sent with each
	 * verification-code request.
	 */
	String deviceId;
	TimeCount time;
	/**
	 * Number of successful code sends. It is never reset, so it counts across every phone popup
	 * opened in this activity's lifetime; once it passes 2 (after three sends), taps only cancel
	 * the countdown.
	 */
	int nCount;
	/**
	 * Local asset page loaded into the phone popup's WebView by initWebView.
	 */
	private String webViewUrl = "file:///android_asset/dtm.html";
	/**
	 * Captured once when the activity is constructed, and compared against 16 before the sex icons
	 * are set.
	 */
	private int sdk = Build.VERSION.SDK_INT;
	/**
	 * Created when the activity is constructed, so it posts to the UI thread's looper; it is
	 * passed to the JavaScript bridge.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo_edit);
		initStatusStyle(R.drawable.bg_title_new);
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
		// Fonts are changed last so that they reach every view created by setContentView.
		FontManager.changeFonts(this);

	}

	@Override
	void initView() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(
				R.string.tv_myinfo_edit));

		ImageButton imageBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, imageBtnLeft);
		icon = (ImageView) findViewById(R.id.iv_icon);
		nameTextView = (TextView) findViewById(R.id.tv_name);
		nameAuthInfoTextView = (TextView) findViewById(R.id.tv_name_info);
		nicknameEditText = (EditText) findViewById(R.id.et_nickname);
		nameEditText = (EditText) findViewById(R.id.et_name);
		womenImageButton = (ImageView) findViewById(R.id.imgbtn_women);
		manImageButton = (ImageView) findViewById(R.id.imgbtn_man);
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		qqEditText = (EditText) findViewById(R.id.et_qq);
		wxhEditText = (EditText) findViewById(R.id.et_wxh);
		jobEditText = (EditText) findViewById(R.id.et_job);
		signalEditText = (EditText) findViewById(R.id.et_signal);
	}

	@Override
	void initData() {
		// Match the sex buttons' height to the nickname field once laid out
		manImageButton.postDelayed(new Runnable(){
			@Override
			public void run() {
				ViewGroup.LayoutParams pt1 = manImageButton.getLayoutParams();
				ViewGroup.LayoutParams pt2 = womenImageButton.getLayoutParams();
				// Delayed by 50 ms because getHeight returns 0 until the nickname field has been
				// laid out; running at once would give both buttons a height of 0.
				pt1.height = nicknameEditText.getHeight();
				pt2.height = nicknameEditText.getHeight();
				manImageButton.setLayoutParams(pt1);
				womenImageButton.setLayoutParams(pt2);
			}}, 50);
		
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept in a field for later use by the JavaScript bridge and by GetVerCodeAsyncTask.
		deviceId = tm.getDeviceId();
		
		String path = F.DB_PATH + "touxiang.jpg";
		// Same file that the crop result in onActivityResult writes. If it is missing, decodeFile
		// returns null and the icon keeps the image from the layout.
		Bitmap bitmap = BitmapFactory.decodeFile(path, null);
		if (bitmap != null)
		{
			icon.setImageBitmap(bitmap);
		}
		UserDb userDb = new UserDb(this);
		userDb.open();
		// Only the first row is read. The cursor and the database are closed afterwards whether or
		// not a row was found.
		Cursor c = userDb.fetchAllUserInfoData();
		if (c != null && c.moveToFirst())
		{
			String nickname = c.getString(c.getColumnIndex("nickname"));
			String name = c.getString(c.getColumnIndex("name"));
			String phone = c.getString(c.getColumnIndex("phone"));
			String qq = c.getString(c.getColumnIndex("qqNum"));
			String wxh = c.getString(c.getColumnIndex("wxhNum"));
			String job = c.getString(c.getColumnIndex("job"));
			String signal = c.getString(c.getColumnIndex("signal"));
			int sex = c.getInt(c.getColumnIndex("sex"));
			int authStatus = c.getInt(c.getColumnIndex("authStatus"));
			
			// A stored sex of 1 selects male; any other value, including 0 for an unset row,
			// selects female.
			if (sex == 1)
			{
				bSelectMan = true;
				if (sdk < 16)
				{
					manImageButton.setImageResource(R.drawable.sex_man);
					womenImageButton.setImageResource(R.drawable.sex_women_noselect);
				}
				else
				{
					if (sdk < 16)
					{
						manImageButton.setImageResource(R.drawable.sex_man);
						womenImageButton.setImageResource(R.drawable.sex_women_noselect);
					}
					else
					{
						manImageButton.setImageResource(R.drawable.sex_man);
						womenImageButton.setImageResource(R.drawable.sex_women_noselect);
					}
				}
			}
			else
			{
				bSelectMan = false;
				if (sdk < 16)
				{
					manImageButton.setImageResource(R.drawable.sex_man_noselect);
					womenImageButton.setImageResource(R.drawable.sex_women);
				}
				else
				{
					manImageButton.setImageResource(R.drawable.sex_man_noselect);
					womenImageButton.setImageResource(R.drawable.sex_women);
				}
			}
			// The stored int is compared with the enum's ordinal, so the database values must
			// follow the declaration order of EnumData.AuthStatus.
			bAuthed = authStatus == EnumData.AuthStatus.Authed.ordinal();
			// When authenticated, the name appears as fixed text with a note that it can't be
			// changed. Otherwise the text and the note are hidden, and the editable field is shown
			// holding the same name.
			if (bAuthed)
			{
				nameTextView.setVisibility(View.VISIBLE);
				nameTextView.setText(name);
				nameAuthInfoTextView.setText("已认证，无法更改");
			}
			else
			{
				nameTextView.setVisibility(View.GONE);
				nameAuthInfoTextView.setVisibility(View.GONE);
				nameEditText.setVisibility(View.VISIBLE);
				nameEditText.setText(name);
			}
			
			nicknameEditText.setText(nickname);
			phoneEditText.setText(phone);
			qqEditText.setText(qq);
			wxhEditText.setText(wxh);
			jobEditText.setText(job);
			signalEditText.setText(signal);
			
		}
		if (c != null)
		{
			c.close();
		}
		userDb.close();
		
	}
	
	public void onChangePwdClick(View v)
	{
		showPasswordInputDlg(v);
	}
	
	public void onChangePhone(View v)
	{
		showChangePhoneDlg(v);
	}

	/**
	 * 选择照片
	 * 
	 * @param view
	 */
	public void OnGetPicClick(View view) {
		// Stored before the popup opens so that the later activity results can tell which view
		// started the flow.
		selectLayoutID = view.getId();
		showPictureDlg(view);
	}

	/**
	 * 保存信息到后台
	 * @param view
	 */
	public void onSaveClick(View view)
	{
		// No task is started while offline; the user only gets the no-network message.
		if(NetUtil.isNetConnected(this))
		{
			SaveAsyncTask task = new SaveAsyncTask(this);
			task.execute();
		}
		else
		{
			T.showShort(this, "无可用的网络");
		}
	}
	
	public void onLeftButton(View view) {
		finish();
	}
	
	public void OnSexClick(View view)
	{
		// Only the man button selects male; a click from any other view selects female.
		if (view.getId() == manImageButton.getId())
		{
			bSelectMan = true;
			if (sdk < 16)
			{
				manImageButton.setImageResource(R.drawable.sex_man);
				womenImageButton.setImageResource(R.drawable.sex_women_noselect);
			}
			else
			{
				if (sdk < 16)
				{
					manImageButton.setImageResource(R.drawable.sex_man);
					womenImageButton.setImageResource(R.drawable.sex_women_noselect);
				}
				else
				{
					manImageButton.setImageResource(R.drawable.sex_man);
					womenImageButton.setImageResource(R.drawable.sex_women_noselect);
				}
			}
		}
		else
		{
			bSelectMan = false;
			if (sdk < 16)
			{
				manImageButton.setImageResource(R.drawable.sex_man_noselect);
				womenImageButton.setImageResource(R.drawable.sex_women);
			}
			else
			{
				manImageButton.setImageResource(R.drawable.sex_man_noselect);
				womenImageButton.setImageResource(R.drawable.sex_women);
			}
		}
	}
	
	/**
	 * 显示选择图片弹出对话框
	 * 
	 * @param view
	 */
	public void showPictureDlg(View view) {
		// The screen width becomes the popup width, and one sixth of the height becomes its top
		// offset; for example, on a 1920 px tall screen the popup sits 320 px from the top.
		int x = getWindowManager().getDefaultDisplay().getWidth();
		int y = getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pictureLayout = inflater.inflate(R.layout.pop_take_pic, null,
				false);
		// A height of -1 is ViewGroup.LayoutParams.MATCH_PARENT, and the final true makes the
		// popup focusable so that its buttons receive input.
		final PopupWindow pictureDialog = new PopupWindow(pictureLayout, x, -1,
				true);

		pictureDialog.setFocusable(true);
		// PopupWindow needs a background drawable to close on an outside touch or the back key, so
		// an empty one is set.
		pictureDialog.setBackgroundDrawable(new BitmapDrawable());

		Button takePhotoBtn = (Button) pictureLayout
				.findViewById(R.id.BtnTakePic);
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final boolean isUseSdCard;
				isUseSdCard = true;
				// The true flag is passed to GetCamera for the photo's storage location; the
				// camera result is later read from temp.jpg under F.CAMERA_PATH.
				CameraAndAlbum.GetCamera(MyInfoEditActivity.this, isUseSdCard);
				pictureDialog.dismiss();
			}
		});

		Button albumBtn = (Button) pictureLayout.findViewById(R.id.BtnAlbum);
		albumBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraAndAlbum.GetAlbum(MyInfoEditActivity.this);
				pictureDialog.dismiss();
			}
		});

		Button cancelPhotoBtn = (Button) pictureLayout
				.findViewById(R.id.BtnCancel);
		cancelPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pictureDialog.dismiss();
			}
		});

		pictureDialog.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y / 6);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 is RESULT_CANCELED, so cancelled camera, album and crop screens change
		// nothing.
		if (resultCode != 0) {
			// 拍照
			if (requestCode == 1) {
				// The camera result is read from the temp file rather than from the intent, which
				// is why this branch runs before the data null check.
				File tempFile = new File(F.CAMERA_PATH, "temp.jpg");
				System.out
						.println("------------------------" + tempFile.getPath());
				// 启动系统裁图
				if (selectLayoutID == R.id.layout_myinfo) {
					CameraAndAlbum.startPhotoZoom(Uri.fromFile(tempFile),
							MyInfoEditActivity.this, 100, 120);
				} else {
					CameraAndAlbum.startPhotoZoom(Uri.fromFile(tempFile),
							MyInfoEditActivity.this, 100, 100);
				}

			}

			if (data != null) {
				// 相册
				if (requestCode == 2 && selectLayoutID == R.id.layout_myinfo) {
					final String filePath = CameraAndAlbum.getPath(this, data.getData());
					final File temp = new File(filePath);
					CameraAndAlbum.startPhotoZoom(Uri.fromFile(temp),
							MyInfoEditActivity.this, 100, 120);
				}
				// 取得裁剪后的图片
				if (requestCode == 3) {// PHOTO_REQUEST_CUT
					/**
					 * 非空判断大家一定要验证，如果不验证的话， 在剪裁之后如果发现不满意，要重新裁剪，丢弃
					 * 当前功能时，会报NullException
					 */
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The cropped image comes back as a Bitmap under the "data" extra.
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						
						if (selectLayoutID == R.id.layout_myinfo) {
							// The file has to be written before the upload task starts, because
							// that task uploads this file and not the bitmap it is given.
							F.SaveToFile(F.DB_PATH, "touxiang.jpg", photo);
							if(NetUtil.isNetConnected(this))
							{
								UpdateHeadIconAsyncTask headIconAsyncTask = new UpdateHeadIconAsyncTask(
										this, photo);
								headIconAsyncTask.execute();
							}
							else
							{
								T.showShort(this, "无可用的网络");
							}
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
							// The icon is updated locally whether or not the upload ran or
							// succeeded.
							icon.setImageBitmap(photo);
						}
					}
				}
				// The superclass is called only when the result was not cancelled and carried an
				// intent.
				super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}

	/**
	 * 上传头像任务
	 */
	private class UpdateHeadIconAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Uploads the saved head-icon file for the current account id and only logs the outcome;
		 * the user sees nothing.
		 */
		Context mContext;
		Bitmap photo;

		public UpdateHeadIconAsyncTask(Context context, Bitmap photo) {
			this.mContext = context;
			this.photo= photo;
		}
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("uploadPersonImg");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			
			List<File> listFiles = new ArrayList<File>();
			File file = new File(F.DB_PATH + "touxiang.jpg");
			// If the file does not exist, the request is still sent, with an empty file list.
			if (file.exists())
			{
				listFiles.add(file);
			}
			
			ResponseData data = null;
			// Any exception leaves data null. onPostExecute ignores a null result, so a failed
			// upload is silent.
			try {
				data = Send2Web.httpPostFile(HttpUtils.SERVER_PATH,
						requestData, listFiles);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isSuccess()) {
					L.v("上传头像成功");
				} else {
					L.e(result.getFMessage());
				}
			}
		}
	}
	
	/**
	 * 保存个人信息任务
	 */
	private class SaveAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * Sends the form fields to updateBrokerInfo and, only on success, writes them to UserDb
		 * and finishes the activity.
		 */
		Context mContext;

		public SaveAsyncTask(Context context) {
			this.mContext = context;
		}
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("updateBrokerInfo");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			// Sex is sent as the string "1" or "2". initData treats only 1 as male when it reads
			// the value back.
			parameterMap.put("sex", "" + (bSelectMan ? 1 : 2));
			if (bAuthed)
			{
				// The request reads the views from the background thread, so it sends whatever the
				// form holds when the task runs.
				parameterMap.put("username", nameTextView.getText().toString());
			}
			else
			{
				parameterMap.put("username", nameEditText.getText().toString());
			}
			parameterMap.put("nickname", nicknameEditText.getText().toString());
			parameterMap.put("qqNum", qqEditText.getText().toString());
			parameterMap.put("wxhNum", wxhEditText.getText().toString());
			parameterMap.put("job", jobEditText.getText().toString());
			parameterMap.put("signal", signalEditText.getText().toString());
			requestData.setParameterMap(parameterMap);

			ResponseData data = null;
			try {
				data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isSuccess()) {
					T.showShort(mContext, "保存个人信息成功");
					
					UserDb userDb = new UserDb(mContext);
					userDb.open();
					ContentValues cv = new ContentValues();
					// The phone is written from the main form field, which ChangePhoneAsyncTask
					// updates after a successful number change; the phone is not part of the save
					// request.
					cv.put("phone", phoneEditText.getText().toString());
					cv.put("nickname", nicknameEditText.getText().toString());
					cv.put("qqNum", qqEditText.getText().toString());
					cv.put("wxhNum", wxhEditText.getText().toString());
					cv.put("job", jobEditText.getText().toString());
					cv.put("signal", signalEditText.getText().toString());
					if (bAuthed)
					{
						cv.put("name", nameTextView.getText().toString());
					}
					else
					{
						cv.put("name", nameEditText.getText().toString());
					}
					cv.put("sex", "" + (bSelectMan ? 1 : 2));
					
					// Written to the local database only after the server accepts the save, so the
					// local profile never runs ahead of the server.
					userDb.insertInfoData(cv);
					
					userDb.close();
					
					// The activity closes only on success; on failure the user stays in the form
					// with the server's message.
					finish();
				} else {
					T.showShort(mContext, result.getFMessage());
					L.e(result.getFMessage());
				}
			}
			else
			{
				// A null result means an exception was thrown or no response was parsed in
				// doInBackground.
				T.showShort(mContext, "保存个人信息失败");
			}
		}
	}
	
	
	public void showPasswordInputDlg(View view) {
		int x = getWindowManager().getDefaultDisplay().getWidth();
		int y = getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pictureLayout = inflater.inflate(R.layout.pop_change_pwd, null,
				false);
		final PopupWindow pictureDialog = new PopupWindow(pictureLayout, x, -1,
				true);

		pictureDialog.setFocusable(true);
		pictureDialog.setBackgroundDrawable(new BitmapDrawable());

		final EditText pwdOld = (EditText) pictureLayout.findViewById(R.id.edit_pwd_old);

		final EditText pwdNew = (EditText) pictureLayout.findViewById(R.id.edit_pwd_new);
		final EditText pwdNew2 = (EditText) pictureLayout.findViewById(R.id.edit_pwd_new2);
		
		pwdOld.getText().toString();
		pwdNew.getText().toString();
		pwdNew2.getText().toString();
		
		pwdOld.setVisibility(View.VISIBLE);
		
		Button okBtn = (Button) pictureLayout
				.findViewById(R.id.BtnOK);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the length of the new password and the match between the two new entries
				// must pass. The old password is not checked here and is sent as typed.
				if (VerificationUtil.isPwdLengthValid(MyInfoEditActivity.this, pwdNew.getText().toString()) 
				&& VerificationUtil.isSame(MyInfoEditActivity.this, pwdNew.getText().toString(), pwdNew2.getText().toString(), "密码输入不一致，请重新输入"))
				{
					if(NetUtil.isNetConnected(MyInfoEditActivity.this))
					{
						// The popup is handed to the task so that it can close the popup only
						// after the server accepts the change.
						ChangePwdAsyncTask changePwdAsyncTask = new ChangePwdAsyncTask(MyInfoEditActivity.this, pwdOld.getText().toString(),pwdNew.getText().toString(), pictureDialog);
						changePwdAsyncTask.execute();
					}
					else
					{
						T.showShort(MyInfoEditActivity.this, "无可用的网络");
					}
				}
			}
		});

		Button cancelPhotoBtn = (Button) pictureLayout
				.findViewById(R.id.BtnCancel);
		cancelPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pictureDialog.dismiss();
			}
		});

		pictureDialog.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y / 6);
	}
	
	public void showChangePhoneDlg(View view) {
		int x = getWindowManager().getDefaultDisplay().getWidth();
		int y = getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pictureLayout = inflater.inflate(R.layout.pop_change_phone, null,
				false);
		final PopupWindow pictureDialog = new PopupWindow(pictureLayout, x, -1,
				true);
		
		// These fields now point at this popup's views, and the async tasks and onDtmClick read
		// them later.
		webView = (WebView) pictureLayout.findViewById(R.id.wv_dtm);
		dtmEt = (EditText) pictureLayout.findViewById(R.id.et_dtm);
		
		pictureDialog.setFocusable(true);
		pictureDialog.setBackgroundDrawable(new BitmapDrawable());

		final EditText phonePopEditText = (EditText) pictureLayout.findViewById(R.id.edit_phone);

		final EditText vercodEditText = (EditText) pictureLayout.findViewById(R.id.edit_vercode);
		btnGetVerCode = (Button) pictureLayout
				.findViewById(R.id.btn_getvercode);
		// The countdown is bound to the get-code button with a 1000 ms tick, but it only starts
		// after a code has been sent successfully.
		time = new TimeCount(TimeCount.Time, 1000, btnGetVerCode,
				MyInfoEditActivity.this);
		btnGetVerCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile2 = phonePopEditText.getText().toString();
				boolean bPhoneValid = VerificationUtil.isPhoneNumberValid(MyInfoEditActivity.this, mobile2);
				String dtmStr = dtmEt.getText().toString();
				// An empty dynamic code stops the request before the phone number or the send
				// count is checked.
				if (VerificationUtil.verificationIsEmptyStr(dtmStr)) {
					T.showShort(MyInfoEditActivity.this, "请输入动态码");
				}
				else if (bPhoneValid) {
					// With nCount at 0, 1 or 2 a request is sent; after the third successful send,
					// nCount is 3 and taps only cancel the countdown.
					if (nCount > 2)
					{
						time.cancel();
					}
					else
					{	
						if(NetUtil.isNetConnected(MyInfoEditActivity.this))
						{
							GetVerCodeAsyncTask vercodeTask = new GetVerCodeAsyncTask(MyInfoEditActivity.this, mobile2);
							vercodeTask.execute();
						}
						else
						{
							T.showShort(MyInfoEditActivity.this, "无可用的网络");
						}
					}
				}
				
			}
		});

		Button okBtn = (Button) pictureLayout
				.findViewById(R.id.BtnOK);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile2 = phonePopEditText.getText().toString();
				String vercode2 = vercodEditText.getText().toString();
				
				// Confirming needs a valid number and a non-empty verification code; the dynamic
				// code is not needed at this step.
				if (VerificationUtil.isPhoneNumberValid(MyInfoEditActivity.this, mobile2)
						&& VerificationUtil.verificationEditText(MyInfoEditActivity.this, vercodEditText, "验证码输入为空")) {
					if(NetUtil.isNetConnected(MyInfoEditActivity.this))
					{
						ChangePhoneAsyncTask changePhoneAsyncTask = new ChangePhoneAsyncTask(MyInfoEditActivity.this, mobile2,vercode2, pictureDialog);
						changePhoneAsyncTask.execute();
					}
					else
					{
						T.showShort(MyInfoEditActivity.this, "无可用的网络");
					}
				}
			}
		});

		Button cancelPhotoBtn = (Button) pictureLayout
				.findViewById(R.id.BtnCancel);
		cancelPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pictureDialog.dismiss();
			}
		});

		pictureDialog.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y / 6);
		
		// Called after webView has been assigned from this popup's layout, so the setup and page
		// load go to the visible WebView.
		initWebView();
	}
	
	public void onDtmClick(View view) {
		// webView is set only by showChangePhoneDlg, so this call needs the phone popup to have
		// been opened at least once.
		webView.reload();
	}
	
	private void initWebView() {
		// A background color of 0 is fully transparent, so the page blends into the popup.
		webView.setBackgroundColor(0);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// The asset page needs JavaScript; its script reaches Java through the object registered
		// below as "myObject".
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);

		// 可是用于显示对话框
		webView.setWebChromeClient(new WebChromeClient());
		// 与js交互的接口
		webView.addJavascriptInterface(
				new JSInterface(this, mHandler, webView, deviceId),
				"myObject");
		webView.loadUrl(webViewUrl);
	}
	
	/**
	 * 获取验证码
	 */
	private class GetVerCodeAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		String pwPhoneString;
		
		public GetVerCodeAsyncTask(Context context, String pwPhone) {
			this.mContext = context;
			this.pwPhoneString = pwPhone;
		}
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("generateCheckCodeForRegist");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// A LinkedHashMap keeps the insertion order. The sign is computed after the four other
			// entries are put, so it covers them but not itself.
			parameterMap.put("phonenumber", pwPhoneString);
			// The dynamic code is read from the popup's field on the background thread when the
			// task runs.
			parameterMap.put("checkCode", dtmEt.getText().toString());
			parameterMap.put("deviceId", deviceId);
			// createTime is the current time in milliseconds as a string, added before signing so
			// that it is covered by the sign.
			parameterMap.put("createTime", "" + System.currentTimeMillis());
			parameterMap.put("sign", SignUtils.sign(parameterMap));
			requestData.setParameterMap(parameterMap);
			ResponseData data = null;
			try {
				data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// On a null result or a server failure, the button is made clickable again and the
			// WebView page is reloaded.
			if (result == null) {
				T.show(mContext, "验证码请求失败，请稍后重试", 3);
				btnGetVerCode.setClickable(true);
				webView.reload();
			}
			else
			{
				if (result.isSuccess()) {
					T.show(mContext, "验证码已发送", 2);
					// Only a successful send restyles the button, starts the countdown and
					// increments nCount toward the limit of three sends.
					btnGetVerCode.setBackgroundColor(getResources().getColor(R.color.black_50));
					btnGetVerCode.setTextColor(getResources().getColor(R.color.white));
					time.start();
					nCount++;
				} else {
					T.show(mContext, result.getFMessage(), 3);
					btnGetVerCode.setClickable(true);
					webView.reload();
				}
			}
		}
	}
	
	/**
	 * 修改手机号
	 */
	private class ChangePhoneAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		PopupWindow mPw;
		String phone;
		String vercode;
		ProgressDialog mDlg;
		
		public ChangePhoneAsyncTask(Context context, String phone, String vercode, PopupWindow pw) {
			this.mContext = context;
			this.phone = phone;
			this.vercode = vercode;
			this.mPw = pw;
			// The progress dialog is created in the constructor, on the UI thread. It is shown in
			// onPreExecute and dismissed first in onPostExecute on every outcome.
			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在提交...");
			mDlg.setIndeterminate(false);
			mDlg.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("changeMobile");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("mobile", phone);
			parameterMap.put("vercode", vercode);
			requestData.setParameterMap(parameterMap);
			ResponseData data = null;
			try {
				data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			mDlg.dismiss();
			if (result != null) {
				if (result.isSuccess()) {
					T.showShort(mContext, "修改手机号成功");
					// The new number is copied into the main form, and SaveAsyncTask later writes
					// that field to the local database.
					phoneEditText.setText(phone);
					mPw.dismiss();
				} else {
					T.showShort(mContext, result.getFMessage());
					L.e(result.getFMessage());
				}
			}
			else
			{
				T.showShort(mContext, "修改手机号失败");
			}
		}
	}
	
	/**
	 * 修改密码
	 */
	private class ChangePwdAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		PopupWindow pw;
		String pwdOld;
		String pwdNew;
		
		public ChangePwdAsyncTask(Context context, String pwdOld, String pwdNew, PopupWindow pw) {
			this.mContext = context;
			this.pwdOld = pwdOld;
			this.pwdNew = pwdNew;
			this.pw = pw;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			try {
				// Both passwords are MD5-encrypted before sending. If encryption throws, whatever
				// values the fields hold at that point are sent.
				pwdOld = MD5Utils.encrypt(pwdOld);
				pwdNew = MD5Utils.encrypt(pwdNew);
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("updatePassword");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("oldPassword", pwdOld);
			parameterMap.put("newPassword", pwdNew);
			requestData.setParameterMap(parameterMap);
			ResponseData data = null;
			try {
				data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH,
						requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.isSuccess()) {
					T.showShort(mContext, "修改密码成功");
					// The popup stays open on failure so that the user can correct the entries and
					// try again.
					pw.dismiss();
				} else {
					T.showShort(mContext, result.getFMessage());
					L.e(result.getFMessage());
				}
			}
			else
			{
				T.showShort(mContext, "连接服务器失败");
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause each report to the statistics service, keeping its start and end
		// calls paired for this screen.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
