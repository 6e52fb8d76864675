/*
 * Lets the user submit a name, a company and two cropped photos (an ID card and a card) for
 * authorisation, or shows an already submitted set read-only. onCreate runs initView, initData and
 * initListener in that order. initData reads the stored auth status and picks a mode. Authed and
 * Authing statuses fill the fields from UserDb, lock the form and start LoadCardImgAsyncTask. Any
 * other status starts GetCompanyListAsyncTask, which fills books. Photos come through
 * showIDCardDlg, then the camera or album, then a crop, and are finally saved by onActivityResult;
 * onSubmitClick checks books, isSelSfz and isSelCard before UpdateAuthAsyncTask uploads the saved
 * files.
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
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autoComplate.AutoCompleteAdater;
import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData;
import com.telreza.common.util.CameraAndAlbum;
import com.telreza.common.util.F;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.ToptipUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.db.CompanyDb;
import com.telreza.db.UserDb;
import com.img.task.PicUtil;
import com.view.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 认证信息.
 * 
 */
public class AuthActivity extends BaseActivity {
	public static final String TAG = AuthActivity.class.getSimpleName();
	
	/**
	 * Company entries shaped "name-brename-jianpin-code", built by GetCompanyListAsyncTask. It
	 * stays null until that task succeeds, and onSubmitClick refuses to submit while it is null.
	 */
	String[] books;
	CircularImageView idcardImageView;
	CircularImageView cardImageView;
	Button submitButton;
	EditText nameEditText;
	AutoCompleteTextView companyAutoCompleteTextView;
	
	/**
	 * Which slot the next cropped photo fills: true means the ID card. It is set by the two click
	 * handlers before the popup opens and read in onActivityResult when the crop returns.
	 */
	boolean bGetIdCard;
	/**
	 * These flags turn true only when a cropped photo arrives in this activity instance. initData
	 * resets them, so image files saved in an earlier session do not satisfy the submit checks.
	 */
	boolean isSelSfz = false;
	boolean isSelCard = false;
	/**
	 * Taken from the "sourceActivity" intent extra; it decides whether result code 1002 is set
	 * when this screen closes.
	 */
	String sourceActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before initData, because initData writes into the view fields that
		// initView looks up.
		setContentView(R.layout.activity_auth);
		initStatusStyle(R.drawable.bg_title_new);
		
		initView();
		initData();
		initListener();
		
		FontManager.changeFonts(this);
	}

	@Override
	void initView() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_auth));
		
		ImageButton btnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, btnLeft);
		
		submitButton = (Button)findViewById(R.id.btn_submit);
		nameEditText = (EditText)findViewById(R.id.et_name);
		companyAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.auto_company);
		idcardImageView = (CircularImageView)findViewById(R.id.imageview_idcard);
		cardImageView = (CircularImageView)findViewById(R.id.imageview_card);
	}
	
	@Override
	void initData() {
		isSelSfz = false;
		isSelCard = false;
		
		Intent intent = getIntent();
		if (intent != null) {
			sourceActivity = intent.getStringExtra("sourceActivity");
		}
		
		// The status is stored as an int and compared against EnumData.AuthStatus ordinals, so the
		// enum order must match the stored values.
		int nAuthStatus = CNativeData.getAuthStatus(this);
		// Failed or missing auth shows placeholder drawables. Any other status shows the last
		// saved local files, and a file that does not decode leaves the layout's own image.
		if (nAuthStatus == EnumData.AuthStatus.AuthFailed.ordinal() || 
				nAuthStatus == EnumData.AuthStatus.NoAuth.ordinal()) {
			idcardImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_sfz));
			cardImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_card));
		}
		else {
			Bitmap bitmap = BitmapFactory.decodeFile(F.DB_PATH + "shenfenzheng.jpg", null);
			Bitmap bitmap2 = BitmapFactory.decodeFile(F.DB_PATH + "mingpian.jpg", null);
			if(bitmap != null){
				idcardImageView.setImageBitmap(bitmap);
			}
			if (bitmap2 != null) {
				cardImageView.setImageBitmap(bitmap2);
			}
		}

		// Authed or Authing means the data was already submitted, so the screen becomes read-only.
		// Every other status goes to the else branch, which loads the company list.
		if (nAuthStatus == EnumData.AuthStatus.Authed.ordinal() || 
				nAuthStatus == EnumData.AuthStatus.Authing.ordinal()) {
			
			if (NetUtil.isNetConnected(this)) {
				LoadCardImgAsyncTask task = new LoadCardImgAsyncTask(this);
				task.execute();
			}
			else {
				T.showShort(this, "无可用的网络");
			}
			
			UserDb userDb = new UserDb(this);
			userDb.open();
			// Only the first user row is used; the loop breaks after filling the two fields.
			Cursor myselfInfoCursor = userDb.fetchAllUserInfoData();
			if (myselfInfoCursor != null) {
				while (myselfInfoCursor.moveToNext()) {
					String sname = myselfInfoCursor.getString(myselfInfoCursor.getColumnIndex("name"));
					String scompany = myselfInfoCursor.getString(myselfInfoCursor.getColumnIndex("distributor"));
					
					nameEditText.setText(sname);
					companyAutoCompleteTextView.setText(scompany);
					break;
				}
				myselfInfoCursor.close();
			}
			userDb.close();
			
			// Locks the form: the submit button is hidden, both text fields lose focus ability,
			// and the two image layouts stop taking clicks, so no photo picker can open.
			submitButton.setVisibility(View.INVISIBLE);
			nameEditText.setFocusable(false);
			nameEditText.setFocusableInTouchMode(false);
			companyAutoCompleteTextView.setFocusable(false);
			companyAutoCompleteTextView.setFocusableInTouchMode(false);
			
			RelativeLayout idcardLayout = (RelativeLayout)findViewById(R.id.layout_idcard) ;
			RelativeLayout cardLayout = (RelativeLayout)findViewById(R.id.layout_card) ;
			idcardLayout.setClickable(false);
			cardLayout.setClickable(false);
			
			TextView tvToptipTextView = (TextView)findViewById(R.id.tv_toptip);
			tvToptipTextView.setText(getResources().getString(R.string.toptip_authed));
		}
		else {
			// Without a network connection books stays null, and onSubmitClick will then reject
			// every submission.
			if (NetUtil.isNetConnected(this)) {
				GetCompanyListAsyncTask task = new GetCompanyListAsyncTask(this);
				task.execute();
			}
			else {
				T.showShort(this, "无可用的网络");
			}
		}
	}

	@Override
	void initListener() {
		// The adapter is built with a null cursor and the column "name"; the threshold below makes
		// suggestions start after one typed character.
		AutoCompleteAdater cursorAdapter = new AutoCompleteAdater(this, R.layout.list_item_simple,
						null, "name", R.id.text1);
		 
		companyAutoCompleteTextView.setThreshold(1);//输入1个字母就开始查询
	    companyAutoCompleteTextView.setAdapter(cursorAdapter);
		
	}
	
	/**
	 * The checks run in order and only the first failure is reported. Only the text before the
	 * first "-" is used as the company. For example, picking "Acme-AC-ac-001" gives "Acme".
	 * Splitting empty text yields [""], so empty input reaches the company check rather than
	 * skipping it.
	 */
	@SuppressLint("NewApi")
	public void onSubmitClick(View view){
		
		String name = nameEditText.getText().toString();
		String [] companys = this.companyAutoCompleteTextView.getText().toString().split("-");
		if (companys.length > 0) {
			String company = companys[0];
			// Every space is stripped, so a shorter result means the name contained spaces. For
			// example, "Li Ming" (7 characters) becomes "LiMing" (6) and is rejected.
			String sname = name.replace(" ", "");
			
			if (name.isEmpty()) {
				T.showShort(this, "姓名未填写!");
			}
			else if (sname.length() < name.length()) {
				T.showShort(this, "姓名有空格!");
			}
			else if (company.isEmpty()) {
				T.showShort(this, "公司未填写!");
			}
			else if (books == null) {
				T.showShort(this, "没有选择合作公司!");
			}
			else if (!ToptipUtil.isCompanyInList(company, books)) {
				T.showShort(this, "输入的公司名称未与我公司合作!");
			}
			else if(!isSelSfz){
				T.showShort(this, "身份证为空!");
			}else if(!isSelCard){
				T.showShort(this, "名片为空!");
			}
			else if(NetUtil.isNetConnected(this)){
				UpdateAuthAsyncTask task = new UpdateAuthAsyncTask(this, name, company);
				task.execute();
			}else{
				T.showShort(this, "无可用的网络");
			}
		}
	}
	
	/**
	 * Only the sources "rank", "cstDetail" and "dist" get result code 1002. Other sources finish
	 * with whatever result was set before.
	 */
	public void onLeftButton(View view){
		if (!VerificationUtil.verificationIsEmptyStr(sourceActivity)) {
			if ("rank".equals(sourceActivity) || 
					"cstDetail".equals(sourceActivity) || 
					"dist".equals(sourceActivity)) {
				setResult(1002, new Intent());
			}
		}
		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same result rule as the title-bar left button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!VerificationUtil.verificationIsEmptyStr(sourceActivity)) {
				if ("rank".equals(sourceActivity) || 
						"cstDetail".equals(sourceActivity) || 
						"dist".equals(sourceActivity)) {
					setResult(1002, new Intent());
				}
			}
			
			finish();
	    }
		
	    return super.onKeyDown(keyCode, event);
	}
	
	/** 获取身份证照片*/
	public void onGetIDCardClick(View v){
		bGetIdCard = true;
		showIDCardDlg(v);
	}
	
	/** 获取名片*/
	public void onGetCardClick(View v){
		bGetIdCard = false;
		showIDCardDlg(v);
	}
	
	/**
	 * Opens a full-width, focusable popup at the top of the screen with camera, album and cancel
	 * buttons; each button dismisses it. A background drawable is set so that touches outside the
	 * popup can dismiss it. The camera and album calls pass this activity, and their results
	 * return through onActivityResult.
	 */
	public void showIDCardDlg(View v){
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		this.getWindowManager().getDefaultDisplay().getHeight();
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = inflator.inflate(R.layout.pop_take_pic, null,false);
		final PopupWindow pw = new PopupWindow(parent, 
				screenWidth, LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		parent.findViewById(R.id.username_view).setVisibility(View.GONE);
		Button btnTake = (Button) parent.findViewById(R.id.BtnTakePic);
		btnTake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CameraAndAlbum.GetCamera(AuthActivity.this, true);
				pw.dismiss();
			}
		});
		Button btnAlbum = (Button) parent.findViewById(R.id.BtnAlbum);
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CameraAndAlbum.GetAlbum(AuthActivity.this);
				pw.dismiss();
			}
		});
		Button cancel = (Button) parent.findViewById(R.id.BtnCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				pw.dismiss();
			}
		});

		pw.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is Activity.RESULT_CANCELED, so a cancelled camera, album or crop
		// step changes nothing.
		if (resultCode == 0)
			return;
		// 1: camera, 2: album, 3: cropped result
		if (requestCode == CameraAndAlbum.REQUEST_CAMERA) {
			// The camera photo is read from temp.jpg under F.CAMERA_PATH rather than from the
			// intent, so this step runs even when data is null. The crop is requested at 320 by
			// 200.
			File tempFile = new File(F.CAMERA_PATH, "temp.jpg");
			System.out.println("------------------------"+tempFile.getPath());
			CameraAndAlbum.startPhotoZoom(Uri.fromFile(tempFile), this , 320, 200);
		}
		if(data!=null){
			if (requestCode == CameraAndAlbum.REQUEST_ALBUM) {
				CameraAndAlbum.startPhotoZoom(data.getData(), this , 320, 200);
			}
			// The cropped bitmap comes back in the "data" extra. It is written under a fixed file
			// name chosen by bGetIdCard, and UpdateAuthAsyncTask later uploads those same two file
			// names.
			if (requestCode == CameraAndAlbum.REQUEST_ZOOM) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					@SuppressWarnings("unused")
					ByteArrayOutputStream baos = null;
					Bitmap photo = extras.getParcelable("data");
					if(bGetIdCard){
						F.SaveToFile(F.DB_PATH, "shenfenzheng.jpg", photo);
						baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
						idcardImageView.setImageBitmap(photo);
						isSelSfz = true;
					}
					else {
						F.SaveToFile(F.DB_PATH, "mingpian.jpg", photo);
						baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
						cardImageView.setImageBitmap(photo);
						isSelCard = true;
					}
					
				}			
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Posts module "user", method "findPartnerList" with the account id. On success, the response
	 * goes into CompanyDb and all rows are read back to rebuild books. A failed post returns null,
	 * and the result is only logged, so books stays as it was.
	 */
	private class GetCompanyListAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{

		String cardFielName;
		String idcardFileName;
		Context mContext;
		ProgressDialog mDlg;
		public GetCompanyListAsyncTask(Context context){
			mContext = context;

			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("数据加载中...");
			mDlg.setIndeterminate(false);
		}
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("findPartnerList");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);
			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
				
				return null;
			}
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			
			if (mDlg.isShowing()) {
				mDlg.dismiss();
			}

			if (result != null) {
				if (result.isSuccess()) {
					
					CompanyDb companyDb = new CompanyDb(mContext);
					companyDb.open();
					// The rows are read back after the insert, so books reflects every stored row,
					// not only this response.
					companyDb.insertInfoData(result);
					
					Cursor companyInfoCursor = companyDb.fetchAllData();
					
					List<String> strings = new ArrayList<String>();
					while(companyInfoCursor != null && companyInfoCursor.moveToNext()) {
						String name  = companyInfoCursor.getString(companyInfoCursor.getColumnIndex("name"));
						String brename  = companyInfoCursor.getString(companyInfoCursor.getColumnIndex("brename"));
						String jianpin  = companyInfoCursor.getString(companyInfoCursor.getColumnIndex("jianpin"));
						String code  = companyInfoCursor.getString(companyInfoCursor.getColumnIndex("code"));
						
						// Joined with "-" and with the name first, because onSubmitClick keeps
						// only the part before the first "-". A company name that itself contains
						// "-" is therefore cut at that dash.
						String sname = name+"-"+brename+"-"+jianpin+"-"+code;
						strings.add(sname);
					}
					// books is replaced as a whole each time the task succeeds.
					books = new String[strings.size()];
					for(int i=0; i<strings.size(); i++){
						books[i] = strings.get(i);
					}
					
					if (companyInfoCursor != null) {
						companyInfoCursor.close();
					}
					companyDb.close();
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
									R.layout.list_item_simple, books);

					L.v("获取成功");
				}
				else
					L.e(result.getFMessage());
			}
			else
				L.e("获取失败");
		}
		
	}
	
	/**
	 * Uploads the name, the company, the account id, the selected city tag and the two saved image
	 * files. It posts to module "user", method "submitAgent". The files are added by their fixed
	 * names without an existence check; the isSelSfz and isSelCard checks in onSubmitClick are
	 * what ensure both were saved this session.
	 */
	private class UpdateAuthAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{

		Context mContext;
		String name;
		String company;
		public UpdateAuthAsyncTask(Context context, String sName, String sCompany){
			mContext = context;
			name = sName;
			company = sCompany;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("submitAgent");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			
			parameterMap.put("city", PushApplication.getInstance().getSpUtil().getSelectedCityTag());
			
			parameterMap.put("username", name);
			parameterMap.put("companyname", company);
			requestData.setParameterMap(parameterMap);
			
			List<File> files = new ArrayList<File>();
			File sfzFile = new File(F.DB_PATH + "shenfenzheng.jpg");
			File mingpianFile = new File(F.DB_PATH + "mingpian.jpg");
			files.add(sfzFile);
			files.add(mingpianFile);

            ResponseData responseData = null;
            try {
    			responseData = Send2Web.httpPostFile(HttpUtils.SERVER_PATH, requestData, files);
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			if (result != null) {
				if (result.isSuccess()) {
					T.showShort(mContext, getResources().getString(R.string.toptip_auth_submit));
					
					// The local user row, keyed by the user's phone, is updated with the new name
					// and company. Its status is set to the Authing ordinal as a string, so the
					// next visit opens read-only.
					UserDb userDb = new UserDb(mContext);
					userDb.open();
					userDb.updateInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), 
							name, company, 
							EnumData.AuthStatus.Authing.ordinal()+"");
					userDb.close();
					
					// Unlike the back path, only "rank" and "dist" get result code 1002 here;
					// "cstDetail" does not.
					if (!VerificationUtil.verificationIsEmptyStr(sourceActivity)) {
						if ("rank".equals(sourceActivity) || 
								"dist".equals(sourceActivity)) {
							setResult(1002, new Intent());
						}
					}

					finish();
				}
				else {
					// A server-side failure is both logged and shown, using the response's
					// message.
					L.e(result.getFMessage());
					T.showShort(mContext, result.getFMessage());
				}
				
			}
			else {
				T.showShort(mContext, "提交失败");
			}
		}
		
	}
	
	/**
	 * Posts module "user", method "getBrokerAuthPicture" and downloads both images in the
	 * background. The "idcarUrl" and "busicardUrl" values are relative paths appended to
	 * HttpUtils.WEB_PATH. Each image is saved under the text after the last slash and downloaded
	 * only when no file of that name exists yet. onPostExecute then decodes the files on the UI
	 * thread.
	 */
	private class LoadCardImgAsyncTask extends AsyncTask<Integer, Integer, ResponseData>{

		Context mContext;
		String idcardFileName;
		String cardFielName;
		public LoadCardImgAsyncTask(Context context) {
			mContext = context;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuthPicture");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);

            ResponseData responseData = null;
            try {
    			responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
			if (responseData != null && responseData.isSuccess()) {
				ContentValues contentValues = CWebData.convertResultData2ContentValues(responseData);
				String sPathCard = contentValues.getAsString("idcarUrl");
				String sPathIDCard = contentValues.getAsString("busicardUrl");
				
				if (sPathCard != null && !sPathCard.isEmpty()) {
					String sPath = HttpUtils.WEB_PATH + sPathCard;
					// nLast > 0 skips a path with no slash at all, and also a path whose only
					// slash is at index 0. For example, "/up/a/123.jpg" gives "123.jpg", while
					// "/x.jpg" gives nLast 0 and is skipped.
					int nLast = sPathCard.lastIndexOf("/");
					if (nLast > 0 && nLast < sPathCard.length()) {
						idcardFileName = sPathCard.substring(nLast + 1);
						File file = new File(F.DB_PATH + idcardFileName);
						if (!file.exists()) {
							PicUtil.getbitmapAndwrite(sPath,
									F.DB_PATH + idcardFileName);
						}
					}
				}
				if (sPathIDCard != null && !sPathIDCard.isEmpty()) {
					String sPath = HttpUtils.WEB_PATH + sPathIDCard;
					int nLast = sPathIDCard.lastIndexOf("/");
					if (nLast > 0 && nLast < sPathIDCard.length()) {
						cardFielName = sPathIDCard.substring(nLast + 1);
						File file = new File(F.DB_PATH + cardFielName);
						if (!file.exists()) {
							PicUtil.getbitmapAndwrite(sPath,
									F.DB_PATH + cardFielName);
						}
					}
				}
			}
			
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			// A file that is missing or does not decode yields a null bitmap, which keeps the
			// image already shown by initData.
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(F.DB_PATH + idcardFileName);
				if(bitmap != null){
					idcardImageView.setImageBitmap(bitmap);
				}
				
				Bitmap bitmap2 = BitmapFactory.decodeFile(F.DB_PATH + cardFielName);
				if (bitmap2 != null) {
					cardImageView.setImageBitmap(bitmap2);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// StatService is called with onResume here and onPause below, so each resume has a
		// matching pause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
