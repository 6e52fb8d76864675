/*
 * Shows the signed-in user's list of records from the server, gated on account authentication and
 * contract status, with keyword search, pull-to-refresh, paging triggered by scrolling, and
 * deletion by long press. Each load runs GetForecastAsyncTask, which first asks the server for
 * auth and contract status and only then requests a page of records. The shared fields loadFlag,
 * start and totalAccount tell the task's result handler whether to replace the list, append to it
 * or stop a pull refresh. initListView then chooses the visible panel from bAuthed, bContactValid
 * and listArray. Flags set in onActivityResult make the next onResume skip its reload.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zenretra.popup.CPopupView;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CNativeData;
import com.telreza.bean.CWebData;
import com.telreza.bean.EnumData.AuthStatus;
import com.telreza.common.util.F;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.db.UserDb;
import com.telreza.listadapter.ForecastAdapter;
import com.telreza.listadapter.ForecastEntity;
import com.igexin.sdk.PushManager;
import com.xlistview.XListView;
import com.xlistview.XListView.IXListViewListener;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Forecast2Activity extends BaseActivity implements OnScrollListener {

	/**
	 * Bit or level number passed to PushApplication.hasAuthrity to decide whether the user may
	 * open PreForecastActivity.
	 */
	private static final int AUTHRITY_YDJ = 5;
	/**
	 * Request code for ForecastShowoffActivity; a result of 1007 under this code suppresses the
	 * next onResume reload.
	 */
	private static final int SHARE_REQUEST_CODE = 1008;
	public static final String TAG = Forecast2Activity.class.getSimpleName();

	/**
	 * Authority value from the last getBrokerAuth call in GetAuthrityAsyncTask, read back in its
	 * onPostExecute.
	 */
	private String authrity;
	boolean bAuthed;
	boolean bContactValid;
	/**
	 * Set when onActivityResult fills the name and phone fields, so the following onResume keeps
	 * them instead of reloading; onResume clears it again.
	 */
	boolean bFromContractActivity;
	ImageButton btnMan;
	ImageButton btnWomen;
	ImageButton clearTextButton;
	private ForecastAdapter detailAdapter;
	private EditText editText;
	private LayoutInflater inflater;
	ArrayList<ForecastEntity> listArray;
	private XListView listView;
	private LayoutInflater mInflater;
	int mType;
	Map<String, String> mapBuildingIdandName;
	private View moreView;
	int nCount;
	int nType;
	EditText nameEditText;
	private ProgressBar pb_loadMore;
	EditText phoneEditText;
	private ProgressDialog progressDialog;
	private int screenHeight;
	private int screenWidth;
	private Button searchBtn;
	/**
	 * Total record count reported by the server, taken from the first entity's totalCount;
	 * compared with the adapter count and with start to decide whether more pages exist.
	 */
	private int totalAccount;
	private TextView totalTextView;
	private TextView tv_loadMore;
	/**
	 * Offset sent as the start parameter of the list request; reset to 0 for full loads and set
	 * from the last visible position when paging.
	 */
	private int start = 0;
	private int count = 10;
	private boolean isRefresh = false;
	/**
	 * Load mode read by GetForecastAsyncTask and its callers: 0 is a full load with a progress
	 * dialog, 1 appends a page, 2 is a pull-to-refresh that must end with stopRefresh.
	 */
	private int loadFlag = 0;
	/**
	 * Guards onScrollStateChanged against starting a second page request while one is running; set
	 * in onPreExecute and cleared in onPostExecute.
	 */
	private boolean isLoadingMore = false;
	boolean bSelectSexMan = false;
	/**
	 * One-shot switch: when false, the next onResume only sets it back to true and does nothing
	 * else.
	 */
	boolean doResume = true;
	private int authStatus = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// onCreate only builds views and listeners; the first network load happens in onResume,
		// which always follows onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecast);

		mInflater = LayoutInflater.from(this);
		
		initView();
		initVaule();
		initListener();
	}

    @SuppressLint("NewApi")
	@Override
    protected void onResume() {
    	
        super.onResume();

        // onActivityResult runs before onResume, so a share result that cleared doResume makes
        // this resume skip both the reload and the StatService call.
        if (!doResume) {
        	doResume = true;
        } else {
        	// Auth status is read again on every resume because it can change on the
        	// authentication screen while this activity is paused.
        	bAuthed = CNativeData.getAuthStatus(this) == AuthStatus.Authed.ordinal() ? true : false;
        	
            if (!bFromContractActivity) {
                // nType is copied from the application's nTypeTag on every resume.
                nType = PushApplication.getInstance().nTypeTag;
                if (NetUtil.isNetConnected(this)) {
                	if (bAuthed) {
                		loadFlag = 0;
                		start = 0;
                		// A resume always reloads from offset 0 with an empty search, dropping any
                		// keyword left in the search box.
                		loadForecastData("");
                	} else {
                		// Without authentication no request is sent; initListView(false) shows the
                		// not-authenticated panel instead.
                		initListView(false);
                	}
                } else {
                    T.showShort(this, "无可用的网络");
                }
            }
            else bFromContractActivity = false;
            
            StatService.onResume(this);
        }
    }
    
    @Override
	void initView() {
		inflater = LayoutInflater.from(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
		titleTextView.setText(getResources().getString(R.string.tv_forecast));
		
		listView = (XListView) findViewById(R.id.listview);
		totalTextView = (TextView) findViewById(R.id.tv_total);
		
		editText = (EditText) findViewById(R.id.et_search_keyword);
		editText.setHint("姓名 手机号 楼盘");
		
		searchBtn = (Button) findViewById(R.id.btn_cancel_search);
     
     	clearTextButton = (ImageButton) findViewById(R.id.ib_clear_text);
		
		// The footer holds both the load-more text and its spinner; the paging code toggles their
		// visibility and text.
		moreView = inflater.inflate(R.layout.list_load_more, null);
		
		tv_loadMore = (TextView) moreView.findViewById(R.id.tv_loadmore);
		pb_loadMore = (ProgressBar) moreView.findViewById(R.id.pb_loadmore);
		listView.addFooterView(moreView);
		
		// The list view's own pull-up loading is off; paging is driven by onScrollStateChanged and
		// this custom footer.
		listView.setPullLoadEnable(false);
	}
	
	private void initVaule() {
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// Contract status starts as valid so the first initListView call does not show the
		// no-contract panel before any server answer.
		bContactValid = true;
		listArray = new ArrayList<ForecastEntity>();
		
		mapBuildingIdandName = new LinkedHashMap<String, String>();
		
		nCount = 0;
		
		// Passing true skips the not-authenticated and no-contract branches, so on first display
		// only the list or the empty panel can appear.
		initListView(true);
		initSearchBox();
	}
	
	/**
	 * Chooses one of four states in order: not authenticated, contract invalid, list has data,
	 * list empty. Both blocking states apply only when bFromOnCreate is false. It ends by
	 * dismissing the load progress dialog, so every load result that reaches here closes it.
	 */
	private void initListView(boolean bFromOnCreate) {
		bAuthed = CNativeData.getAuthStatus(this) == AuthStatus.Authed.ordinal() ? true : false;
		
		TextView tvToptip = (TextView) findViewById(R.id.tv_toptip);
		Button forecastBtn = (Button) findViewById(R.id.btn_auth);
		LinearLayout forecastLayout = (LinearLayout)findViewById(R.id.layout_go_forecast);
		
		// The button and the empty-state layout are reset first because earlier calls may have
		// swapped which one is visible.
		forecastBtn.setVisibility(View.VISIBLE);
		forecastLayout.setVisibility(View.GONE);
		
		if (!bAuthed && !bFromOnCreate) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.layout_no_contract).setVisibility(View.GONE);
			findViewById(R.id.layout_no_auth).setVisibility(View.VISIBLE);
			tvToptip.setText(getString(R.string.toptip_no_auth));
			forecastBtn.setText("去认证");
			forecastBtn.setTag("Auth");
			forecastBtn.setOnClickListener(onGoClickListener);
		} else if (!bContactValid && !bFromOnCreate) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.layout_no_contract).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_no_auth).setVisibility(View.GONE);
			tvToptip.setText(getString(R.string.toptip_no_auth));
			forecastBtn.setText("去认证");
			forecastBtn.setTag("Auth");
			forecastBtn.setOnClickListener(onGoClickListener);
		} else {
			findViewById(R.id.layout_no_contract).setVisibility(View.GONE);
			if (listArray.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_no_auth).setVisibility(View.GONE);

				 // A new adapter is built on every call, so a full load or refresh replaces the
				 // shown data rather than mutating the old adapter.
				 detailAdapter = new ForecastAdapter(this, listArray, onShowOffClickListener, screenWidth, listView);

				// Every entity carries the overall total, so the first one is enough; this branch
				// is only reached when the list is non-empty.
				totalAccount = listArray.get(0).totalCount;
				
				listView.setAdapter(detailAdapter);
				listView.setOnItemLongClickListener(itemLongClick);
				
				setFootViewTip();
				
				// The count shown is the number of records loaded so far, not totalAccount.
				totalTextView.setText("共有" + listArray.size() + "条报备");
			} else {
				// With no rows there is nothing more to page, so the total is zeroed;
				// scrollSetLoadMoreText then reports no matching data.
				totalAccount = 0;
				listView.setVisibility(View.GONE);
				
				findViewById(R.id.layout_no_auth).setVisibility(View.VISIBLE);
				tvToptip.setText(getString(R.string.toptip_no_forecast));
				
				forecastLayout.setVisibility(View.VISIBLE);
				forecastBtn.setVisibility(View.GONE);
				forecastBtn.setText("预登记");
				forecastBtn.setTag("Forecast");
				
				// The listener is set on the layout, not the button, so onGoClickListener sees a
				// non-button id and takes the authority-check path.
				forecastLayout.setOnClickListener(onGoClickListener);
			}
		}
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	void initListener() {
		listView.setOnScrollListener(this);
		 listView.setXListViewListener(new IXListViewListener() {
	            @Override
	            public void onRefresh() {
	                // Refresh mode 2 keeps the current search keyword, unlike onResume and
	                // deletion, which reload with an empty one.
	                loadFlag = 2;
	                isRefresh = true;
	                start = 0;
	                count = 10;
	                loadForecastData(editText.getText().toString().trim());
	            }
	            @Override
	            public void onLoadMore() {
	            }
	        });
		
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideInputMethod();
								
				// The clear button is shown only while the box holds text; it is updated before
				// the text is inspected below.
				clearTextButton.setVisibility(editText.getText().toString().isEmpty()?View.GONE:View.VISIBLE);
				
				// A few fixed keywords are handled locally to inspect or toggle the push service
				// instead of running a search; any other text, including empty text, becomes a
				// server search.
				if ("gtstatus".equals(editText.getText().toString().trim())) {
					boolean isturnOn=PushManager.getInstance().isPushTurnedOn(Forecast2Activity.this);
					showTipPPw(isturnOn,"");
				} else if ("gtoff".equals(editText.getText().toString().trim())) {
					PushManager.getInstance().turnOffPush(Forecast2Activity.this);
				}
				else if ("gton".equals(editText.getText().toString().trim())) {
					PushManager.getInstance().turnOnPush(Forecast2Activity.this);
				}
				else if ("gtid".equals(editText.getText().toString().trim())) {
					String clientid=PushManager.getInstance().getClientid(Forecast2Activity.this);
					// Passing the client id as non-empty makes showTipPPw take its copy branch
					// regardless of the boolean.
					showTipPPw(true, clientid);
				}
				else if (NetUtil.isNetConnected(Forecast2Activity.this)) {
					loadFlag = 0;
					start = 0;
					loadForecastData(editText.getText().toString().trim());
				} else {
					T.showShort(Forecast2Activity.this, "无可用的网络");
				}
			}
			
		});
		
		clearTextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
				// Clicking search after clearing reloads the full list with an empty keyword.
				searchBtn.performClick();
				
				clearTextButton.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private PopupWindow carPw;
	/**
	 * Shows a full-screen popup whose OK button depends on the inputs: a non-empty clientid offers
	 * copying it to the clipboard, otherwise gtstatus false offers turning push on, and true just
	 * closes. The popup is kept in carPw so each button's listener can dismiss it.
	 */
	public void showTipPPw(boolean gtstatus,final String clientid){
		View dialogView = mInflater.inflate(R.layout.ppw_car, null, false);
		Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_auth1_dialog_ok);
		Button quxiao=(Button)dialogView.findViewById(R.id.btn_zc_auth1_dialog_cancel);
		TextView carTipTv=(TextView) dialogView.findViewById(R.id.tv_car_tip);
        // The last argument makes the popup focusable so it receives touches and the back key.
        carPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,true); 
        carPw.setFocusable(true);
		
        if(!TextUtils.isEmpty(clientid)){
        	carTipTv.setText(clientid);
        	btnOk.setText("复制");
        	
			btnOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					share_copy(clientid);
					Toast.makeText(Forecast2Activity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
					if (carPw != null && carPw.isShowing()) {
						carPw.dismiss();
					}
				}
			});
        }
        else if(!gtstatus){
        	carTipTv.setText("个推已关闭，是否现在开启");
        	btnOk.setText("确定");
        	
			btnOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PushManager.getInstance().turnOnPush(Forecast2Activity.this);
					if (carPw != null && carPw.isShowing()) {
						carPw.dismiss();
					}
				}
			});
        }else{
        	carTipTv.setText("个推已开启");
        	btnOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (carPw != null && carPw.isShowing()) {
						carPw.dismiss();
					}
				}
			});
        }  
        
		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});
        carPw.showAtLocation(editText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);  
	}
	
	@SuppressWarnings("deprecation")
	private void share_copy(String content){
		ClipboardManager cm = (ClipboardManager)Forecast2Activity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
		// The older text-only clipboard call is used, hence the deprecation suppression.
		cm.setText(content);
	}
	
	/**
	 * Shared by the auth button and the empty-state layout; it tells them apart by view id.
	 */
	View.OnClickListener onGoClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_auth) {
				Intent intent= new Intent(Forecast2Activity.this, AuthActivity.class);
				startActivity(intent);
			} else {
				onRightSettingButton(v);
			}
		}
	};
	
	/**
	 * Runs the authority check only when a network is available; otherwise it shows a no-network
	 * toast and does nothing else.
	 */
	public void onRightSettingButton (View view)
	{
		if (!NetUtil.isNetConnected(this)) {
			T.showShort(this, "无可用的网络");
		} else {
			GetAuthrityAsyncTask getAuthrityAsyncTask = new GetAuthrityAsyncTask(this, view);
			getAuthrityAsyncTask.execute();
		}
	}
	
	/**
	 * Fetches the account's authority and auth status, stores the status locally through UserDb
	 * keyed by the user's phone, then on success either asks the user to authenticate, opens
	 * PreForecastActivity, or shows a forbidden dialog.
	 */
	private class GetAuthrityAsyncTask extends AsyncTask<Integer, Integer, ResponseData>
	{
		Context mContext;
		ProgressDialog mDlg;
		View mView;
		
		public GetAuthrityAsyncTask(Context context, View view) {
			this.mContext = context;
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
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			
			try{
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				// The results go into activity fields: authrity is read in onPostExecute, and
				// authStatus is saved to the database just below.
				authrity = "" + responseData.getValueInResult("authority");
				// The authResult value is expected as a numeric string; a parse failure falls into
				// the catch below, skipping the database write while responseData stays set.
				authStatus = Integer.parseInt((String) responseData.getValueInResult("authResult"));
				
				UserDb db = new UserDb(Forecast2Activity.this);
				db.open();
				db.insertInfoData(PushApplication.getInstance().getSpUtil().getUserPhone(), authStatus);
				db.close();
			} catch (Exception err) {
				L.e(TAG, err.toString());
			}
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			
			if (mDlg != null) mDlg.dismiss();
			
			if (responseData != null && responseData.isSuccess()) {
				// This check reads the auth status through CNativeData rather than the authStatus
				// just fetched.
				boolean bAuthed = CNativeData.getAuthStatus(Forecast2Activity.this) == AuthStatus.Authed.ordinal() ? true : false;
				if (!bAuthed) {
					showGoAuthDlg(mView);
				} else {
					// Network state is checked again here because it may have changed while the
					// request was running.
					if (PushApplication.hasAuthrity(authrity, AUTHRITY_YDJ)) {
						if (NetUtil.isNetConnected(mContext)) {
							Intent intent = new Intent(Forecast2Activity.this, PreForecastActivity.class);
							startActivity(intent);
						} else {
							T.showShort(mContext, "无可用的网络");
						}
					} else {
						CPopupView.showForbidDlg(mView, Forecast2Activity.this);
					}
				}
			}
		}
	}
	
	/**
	 * Full-screen popup telling the user that authentication is required, with one button to open
	 * AuthActivity and one to close it.
	 */
	public void showGoAuthDlg (View parent) {
		View dialogView = inflater.inflate(R.layout.sub_no_auth_v3, null, false);
		
		((ImageView)dialogView.findViewById(R.id.iv_auth_tip)).setImageResource(R.drawable.icon_default);
		((TextView)dialogView.findViewById(R.id.tv_auth_toptip)).setText("只有通过身份认证才可以预登记哦，快去进行认证吧！");
		
		// Declared final so the two button listeners can dismiss this popup.
		final PopupWindow pw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,true); 
    	pw.setFocusable(true);
    	
    	dialogView.findViewById(R.id.layout_no_auth).setVisibility(View.VISIBLE);
        
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_auth);
        btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
        		}
				
				Intent intent = new Intent(Forecast2Activity.this, AuthActivity.class);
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
        
        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Only a result code of 1007 from the share screen suppresses the next reload; any other
		// share result leaves doResume unchanged.
		if (requestCode == SHARE_REQUEST_CODE && resultCode == 1007) {
			
			doResume = false;
		} else if(requestCode == 4 && data != null) {
			// Request code 4 is handled as a camera result: the thumbnail Bitmap in the data extra
			// is written as a JPEG at quality 100 under a time-based file name, and that path is
			// stored as the picture cache path before the write.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			FileOutputStream out = null;
			String filename = F.CAMERA_PATH + "IMG_"+TimeUtil.getFileNameTime(System.currentTimeMillis())+".jpg";
			PushApplication.getInstance().getSpUtil().setPictureCachePath(filename);
	        try {  
	            out= new FileOutputStream(filename);  
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } finally {  
	            try {  
	                if (out != null) {
	                    out.flush();  
	                    out.close();  
	                }
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }
		} else if (requestCode == 3 && data != null) {
	        // Request code 3 is handled as a picked image: the content Uri is resolved to a file
	        // path through the media DATA column and saved as the picture cache path.
	        Uri selectedImage = data.getData();
	        String[] filePathColumn = { MediaStore.Images.Media.DATA};   
	        Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);  
	        c.moveToFirst();   
	        int columnIndex = c.getColumnIndex(filePathColumn[0]); 
	        String picturePath = c.getString(columnIndex);  
	        PushApplication.getInstance().getSpUtil().setPictureCachePath(picturePath);
	        c.close();   
		} else if (requestCode != SHARE_REQUEST_CODE && resultCode == 0) {
			String nameString = data.getStringExtra("name");
			String phoneString = data.getStringExtra("phone");
			if (!nameString.isEmpty())
			{
				nameEditText.setText(nameString);
			}
			
			if (!phoneString.isEmpty())
			{
				phoneEditText.setText(phoneString);
			}
			
			// Stops the onResume that follows from reloading the list, which would otherwise
			// happen right after the fields were filled.
			bFromContractActivity = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// 创建退出对话框
			AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
			mDialog.setTitle("提示");
			mDialog.setMessage("是否退出房江湖?");
			mDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Instead of finishing the activity, confirming sends the user to the
							// home screen, so this activity stays in the task.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							startActivity(intent);
						}
					});
			mDialog.setNegativeButton("取消", null);
			mDialog.show();
		}
	
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	private void initSearchBox() {
		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard search action and a hardware Enter key run the same path as
				// tapping the search button.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					searchBtn.performClick();	
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Starts GetForecastAsyncTask when online. Offline, it restores the footer text in place of
	 * the spinner and, in refresh mode, ends the pull refresh so the header does not stay in its
	 * loading state.
	 */
	private void loadForecastData(String search) {
		if (NetUtil.isNetConnected(this)) {
			GetForecastAsyncTask getForecastAsyncTask = new GetForecastAsyncTask(this, search);
			getForecastAsyncTask.execute();
		} else {
			T.showShort(this, "无可用的网络");
			tv_loadMore.setVisibility(View.VISIBLE);
			pb_loadMore.setVisibility(View.GONE);
			if (loadFlag == 2) {
				listView.stopRefresh();
				isRefresh = false;
			}
		}
	}
	
	/**
	 * Loads one page of records in two server calls: auth and contract status first, then the list
	 * only if both pass. The result handler branches on loadFlag, so loadFlag must not change
	 * between execute and onPostExecute.
	 */
	private class GetForecastAsyncTask extends AsyncTask<Integer, Integer, ResponseData>
	{
		Context mContext;
		String search;
		/**
		 * Captured when the task is created, so onPostExecute clears isLoadingMore based on the
		 * mode the task started with.
		 */
		boolean loadingMore = (loadFlag == 1);
		
		public GetForecastAsyncTask(Context context, String search) {
			this.mContext = context;
			// The dialog goes into the activity field so initListView can dismiss it; each task
			// replaces the previous reference.
			progressDialog = new ProgressDialog(context);
			this.search = search;
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
			if (loadFlag == 1)
			{
				isLoadingMore = true;
			}
			
			// Only full loads show the dialog; paging uses the footer spinner and refresh uses the
			// list's pull header.
			if (loadFlag != 1 && loadFlag != 2)
			{
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("更新报备信息...");
				progressDialog.setIndeterminate(false);
		        progressDialog.show();
			}
		}
		
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			// Both statuses default to 0, so a failed call or an unparsable field leaves
			// contactStatus at 0 and bContactValid false, and no list request is sent.
			int authStatus = 0;
			int contactStatus = 0;
			RequestData requestData = new RequestData();
			requestData.setModule("user");
			requestData.setMethodName("getBrokerAuth");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			
			try{
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
				authStatus = Integer.parseInt((String) responseData.getValueInResult("authResult"));
				contactStatus = Integer.parseInt((String) responseData.getValueInResult("contState"));
			} catch (Exception err) {
				err.printStackTrace();
			}
			// These assignments overwrite the activity's fields from the background thread;
			// initListView later uses bContactValid but rereads bAuthed from CNativeData.
			bAuthed = authStatus == AuthStatus.Authed.ordinal() ? true : false;
			bContactValid = contactStatus == 1 ? true : false;
			
			if (bAuthed && bContactValid) {
				RequestData requestData1 = new RequestData();
				requestData1.setModule("distriRecord");
				requestData1.setMethodName("getDistrList");
				LinkedHashMap<String, Object> parameterMap1 = new LinkedHashMap<String, Object>();
				parameterMap1.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
				// Offset is sent as text; for a load more it is the count already loaded, set in
				// onScrollStateChanged.
				parameterMap1.put("start", start + "");
				parameterMap1.put("key", search);
				requestData1.setParameterMap(parameterMap1);
	
				responseData = null;
				
				try{
					responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData1);
				} catch (Exception err) {
					err.printStackTrace();
				}
			} else {
				// Returning null here sends onPostExecute to showLoadFailed, which then shows the
				// not-authenticated or no-contract panel through initListView.
				responseData = null;
			}
			
			return responseData;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			
			if (loadingMore)
			{
				isLoadingMore = false;
			}
			
			if (responseData == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
				showLoadFailed();
			} else if (!responseData.isSuccess()) {
				L.e(TAG, responseData.getFMessage());
				T.showShort(mContext, responseData.getFMessage());
				showLoadFailed();
			} else {
				if (loadFlag == 0)
				{
        			// Full load replaces listArray with a new list; initListView then rebuilds the
        			// adapter around it.
        			listArray = CWebData.convertResponseData2ForecastEntity(responseData);
					initListView(false);
					
				} else if (loadFlag == 1)
				{
					// Load more appends to the existing list and adapter instead of rebuilding
					// them.
					loadMoreData(responseData);
				} else if (loadFlag == 2)
				{
					listArray = CWebData.convertResponseData2ForecastEntity(responseData);
					
					initListView(false);
					
					// In this branch loadFlag is already 2, so the refresh header is always
					// stopped after the list is rebuilt.
					if(loadFlag == 2) {
						listView.stopRefresh();
						isRefresh = false;
					}
				}
			}
		}
	}
	
	private void setAdapter (ResponseData responseData) {
	}
	
	/**
	 * On failure, full loads and refreshes redraw the state panels; a failed page load only puts
	 * the footer text back in place of the spinner.
	 */
	private void showLoadFailed() {
		if (loadFlag != 1) {
			initListView(false);
		} else {
			tv_loadMore.setVisibility(View.VISIBLE);
			pb_loadMore.setVisibility(View.GONE);
		}
		if (loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}
	}
	
	private void setFootViewTip() {
		// Example: 10 rows in the adapter and a total of 10 gives the all-loaded text; a total of
		// 25 gives the load-more text.
		if ((detailAdapter != null) && (detailAdapter.getCount() == totalAccount)) {
			tv_loadMore.setText("数据加载完毕");
		} else {
			tv_loadMore.setText("加载更多");
		}
	}
	
	/**
	 * Appends one page to listArray and notifies the adapter; an empty or null page leaves the
	 * list unchanged. The footer is reset first so the spinner disappears whatever the page holds.
	 */
	private void loadMoreData (ResponseData responseData) {
		tv_loadMore.setVisibility(View.VISIBLE);
		pb_loadMore.setVisibility(View.GONE);
		
		if (start == totalAccount)
		{
			tv_loadMore.setText("数据加载完毕");
		}
		
		ArrayList<ForecastEntity> dataList = CWebData.convertResponseData2ForecastEntity(responseData);
		if (dataList != null && dataList.size() > 0)
		{
			listArray.addAll(dataList);
			detailAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears and refills listArray in place, reusing the existing adapter, then updates
	 * totalAccount and the footer text from the new data.
	 */
	private void refreshData (ResponseData responseData) {
		if (listArray != null) {
			listArray.clear();
		}
		
		ArrayList<ForecastEntity> dataList = CWebData.convertResponseData2ForecastEntity(responseData);
		listArray.addAll(dataList);
		detailAdapter.notifyDataSetChanged();
		
		if (dataList != null && dataList.size() > 0)
		{
			totalAccount = dataList.get(0).totalCount;
			listView.setSelection(0);
			
			setFootViewTip();
		} else {
			totalAccount = 0;
			tv_loadMore.setText("无匹配数据");
		}
		
		if(loadFlag == 2) {
			listView.stopRefresh();
			isRefresh = false;
		}
	}
	
	//-------------------------------以下为滚动刷新实现---------------------------------
	
	/**
	 * 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
	 * 参数firstVisibleItem为當前第一個可見item的位置，visibleItemCount為當前一屏顯示了多少個項目，totalItemCount為總數。
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 滚动状态改变时调用。
	 * 参数mScrollState 这个参数代表滑动的状态。有三种状态：SCROLL_STATE_IDLE，SCROLL_STATE_TOUCH_SCROLL，SCROLL_STATE_FLING
	 * 当firstVisibleItem + visibleItemCount == totalItemCount，说明最后一个item是完全显示出来了
	 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚动到最后一条时开始加载更多
		int itemsLastIndex = detailAdapter.getCount();
		// Example: with 10 adapter rows lastIndex is 9; if the last visible position is 12, diff
		// is 3, which this code takes as the user having scrolled to the end of the list.
		int lastIndex = itemsLastIndex-1;
		int lastItem=view.getLastVisiblePosition();
		int diff=lastItem-lastIndex;
		
		// Paging starts only when scrolling has stopped and no refresh or page load is running, so
		// a fling does not fire repeated requests.
		if(diff==3) {
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isRefresh && !isLoadingMore) {
				loadFlag=1;
				// Subtracting 2 from the last visible position gives the loaded row count; in the
				// example above start becomes 10.
				start=lastItem-2;

				if (scrollSetLoadMoreText()) {

					// Example: count 10, 10 rows loaded and a total of 15 gives 20 > 15, so count
					// shrinks to 5, the rows still missing.
					if ( count + itemsLastIndex > totalAccount) {
						count=totalAccount - itemsLastIndex;
					}

					// Swaps the footer text for the spinner; loadMoreData or the offline path
					// swaps them back.
					tv_loadMore.setVisibility(View.GONE);
					pb_loadMore.setVisibility(View.VISIBLE);
					loadForecastData(editText.getText().toString().trim());
				}
			}

		}
	}
	
	/**
	 * Sets the footer text and returns whether another page should be requested: false when the
	 * total is 0 or start already equals the total, true otherwise.
	 */
	private boolean scrollSetLoadMoreText() {
		boolean isContinue = true;
		
		if (totalAccount == 0) {
			tv_loadMore.setText("无匹配数据");
			isContinue = false;
		} else if (start == totalAccount) {
			tv_loadMore.setText("数据加载完毕");
			isContinue = false;
		} else {
			tv_loadMore.setText("加载更多");
		}
		
		return isContinue;
	}
	
	View.OnClickListener onShowOffClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view's tag holds the row index as text, set by ForecastAdapter; it
			// indexes listArray directly, without the offset used in itemLongClick.
			int position = Integer.parseInt(v.getTag() + "");
			if (listArray != null && listArray.size() > 0) {
				ForecastEntity shareForecastEntity = listArray.get(position);
				Intent intent = new Intent(Forecast2Activity.this, ForecastShowoffActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", shareForecastEntity);
				intent.putExtras(bundle);
				// Started for a result so a share result of 1007 can stop onResume from reloading
				// on return.
				startActivityForResult(intent, SHARE_REQUEST_CODE);
			}
		}
	};
		
	AdapterView.OnItemLongClickListener itemLongClick = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int pos, long arg3) {
			// Position listArray.size()+1 is treated as the footer row and ignored; other
			// positions map to listArray index pos-1, which counts one row ahead of the data.
			if(pos==listArray.size()+1){
				return true;
			}
			Dialog alertDialog = new AlertDialog.Builder(Forecast2Activity.this).setMessage("删除报备？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ForecastEntity distri=listArray.get(pos-1);
							DeleteForecastAsyncTask asyncTask=new DeleteForecastAsyncTask(Forecast2Activity.this, distri);
							asyncTask.execute();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDialog.show();
			// Returning false leaves the long press unconsumed even though the confirm dialog is
			// shown.
			return false;
		}
	};
	
	/**
	 * Deletes one record on the server by its distribId and, on success, reloads the whole list
	 * from offset 0 with an empty search.
	 */
	private class DeleteForecastAsyncTask extends AsyncTask<Integer, Integer, ResponseData>
	{
		Context mContext;
		ForecastEntity forecastEntity;
		
		public DeleteForecastAsyncTask(Context context, ForecastEntity forecastEntity) {
			mContext = context;
			this.forecastEntity = forecastEntity;
		}

		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
		}
		
		
		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... arg0) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("deleteDistriRecord");
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("distribId", forecastEntity.distribId);
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			
			try{
				responseData = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
			} catch (Exception err) {
				err.printStackTrace();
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
					T.showLong(mContext, "删除成功");
					// A full reload resets paging so the list, total and footer reflect the server
					// state after deletion.
					loadFlag = 0;
					start = 0;
					loadForecastData("");
				} else {
					String error = responseData.getFMessage();
					// An empty server message falls back to a generic delete-failed text so the
					// toast is never blank.
					if (error.isEmpty()) error = "删除失败";
					T.showLong(mContext, error);
				}
			}
		}
	}
}
