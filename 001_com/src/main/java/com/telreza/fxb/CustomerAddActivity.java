/*
 * Screen for creating or editing one customer record. initData reads the intent extras and builds
 * label-to-index maps for the two spinners, initView fills the form from the passed customer when
 * editing, and initListener attaches the phone, note and price checks. The click handlers named in
 * the layout update the sex flag and floor index, which the save handler reads later. On save the
 * form is validated and copied into the shared customer object, which is written to CustomerDb
 * only when editing and uploaded by AddCustomerAsyncTask when a network is available.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.EnumData;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.VerificationUtil;
import com.telreza.contact.ContactListViewActivity;
import com.telreza.db.CustomerDb;
import com.telreza.listadapter.CustomerEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomerAddActivity extends BaseActivity {
	public static final String TAG = CustomerAddActivity.class.getSimpleName();
	/**
	 * True for a new customer (the intent default), false when editing; it picks the title, the
	 * form prefill, the duplicate-phone check and the server method name.
	 */
	boolean bAdd;
	/**
	 * When set in edit mode, the phone is shown read-only in phoneTextView and the save handler
	 * skips phone validation.
	 */
	boolean bForecasted;
	/**
	 * Customer being edited, or a fresh entity when none was passed; the save handler and the
	 * async task both read and write this same object.
	 */
	CustomerEntity customer;
	Spinner propertyTypeSpinner;

	Spinner houseTypeSpinner;
	ImageView manImageButton;
	ImageView womenImageButton;	
	EditText phoneEditText;
	TextView phoneTextView;
	
	EditText nameEditText;
	EditText priceFromEditText;
	EditText priceToEditText;
	EditText noteEditText;

	RadioButton lowRadioButton;
	RadioButton middleRadioButton;
	RadioButton highRadioButton;
	Button btnLow;
	Button btnMid;
	Button btnHigh;
	
	/**
	 * Map each spinner entry's text to its position, so a stored label can be turned back into a
	 * spinner selection.
	 */
	Map<String, Integer> mapPropertyType;
	Map<String, Integer> mapHouseType;

	private InputMethodManager imm;

	/**
	 * Sex chosen in the form; the save handler stores it as 1 for man and 2 otherwise.
	 */
	boolean bSelectMan = false;
	/**
	 * Selected floor button: 0 low, 1 middle, 2 high; it starts at 1, so a customer is saved with
	 * the middle floor unless another button is pressed.
	 */
	int nFloorCheckIndex = 1;
	private int sdk = Build.VERSION.SDK_INT; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_add);
		
		initStatusStyle(R.drawable.bg_title_new);
		initData();
		initView();
		initListener(); 
		
		// Delayed 50 ms so the layout has been measured before nameEditText.getHeight() is read;
		// both sex icons are then sized to the name field's height.
		manImageButton.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ViewGroup.LayoutParams para1 = manImageButton.getLayoutParams();
				ViewGroup.LayoutParams para2 = womenImageButton.getLayoutParams();
				para1.height = nameEditText.getHeight();
				para2.height = nameEditText.getHeight();
				manImageButton.setLayoutParams(para1);
				womenImageButton.setLayoutParams(para2);

			}
		}, 50);

	}
	
	/**
	 * 初始化页面数据
	 * */
	void initData() {
		Intent intent = getIntent();
		// Missing extras fall back to add mode and not forecasted.
		this.bAdd = intent.getBooleanExtra("add_customer", true);
		bForecasted = getIntent().getBooleanExtra("isForecasted", false);
		this.customer = (CustomerEntity) intent.getSerializableExtra("customer");

		// Keeps customer non-null for the save path, even in add mode.
		if(this.customer == null) {
			customer = new CustomerEntity();
		}
		mapPropertyType = new HashMap<String, Integer>();
		mapHouseType = new HashMap<String, Integer>();
		String[] arrPropertyType = getResources().getStringArray(R.array.spinnerPropertyType);
		String[] arrHoustType = getResources().getStringArray(R.array.spinnerHouseType);
		// Positions are array indexes; if two entries share the same text, the later index wins.
		int i = 0;
		for (i = 0; i < arrPropertyType.length; i++) {
			mapPropertyType.put(arrPropertyType[i], i);
		}
		for (i = 0; i < arrHoustType.length; i++) {
			mapHouseType.put(arrHoustType[i], i);
		}
	}
	
	/**
	 * 初始化界面控件
	 * */
	void initView() {		
		TextView mainTitle = (TextView) findViewById(R.id.tv_main_title_bar);
		mainTitle.setText(getResources().getString(R.string.tv_customer));
		// Edit mode also hides the pick-from-contacts row.
		if (bAdd) {
			mainTitle.setText(getString(R.string.tv_customer_add));
		} else {
			mainTitle.setText(getString(R.string.tv_customer_edit));
	
			View v = findViewById(R.id.layout_getcontact);
			v.setVisibility(View.GONE);
		}
		
		ImageButton leftBackButton = (ImageButton) findViewById(R.id.imageBtn_left);
		PushApplication.setReturnIcon(this, leftBackButton);
		
		nameEditText = (EditText) findViewById(R.id.et_name);
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		phoneTextView = (TextView) findViewById(R.id.tv_phone);
		
		womenImageButton = (ImageView) findViewById(R.id.imgbtn_women);
		manImageButton  = (ImageView) findViewById(R.id.imgbtn_man);
		
		propertyTypeSpinner = (Spinner) findViewById(R.id.spinnerPropertyType);
		houseTypeSpinner    = (Spinner) findViewById(R.id.spinnerHouseType);
		btnLow = (Button) findViewById(R.id.btn_low);
		btnMid = (Button) findViewById(R.id.btn_mid);
		btnHigh = (Button) findViewById(R.id.btn_high);
		
		lowRadioButton = (RadioButton) findViewById(R.id.radioL);
		middleRadioButton = (RadioButton) findViewById(R.id.radioM);
		highRadioButton = (RadioButton) findViewById(R.id.radioH);
		priceFromEditText = (EditText) findViewById(R.id.et_price_from);
		priceToEditText = (EditText) findViewById(R.id.et_price_to);		
		noteEditText   = (EditText) findViewById(R.id.et_note);

		
		phoneEditText.setEnabled(true);
		// The whole prefill runs in one try, so any exception, such as a label missing from a
		// spinner map (a null index cannot unbox), is only logged and leaves the remaining fields
		// unfilled.
		if (!bAdd) {
			try {
				// 编辑时默认隐藏软键盘，弹出时平移窗口
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				
				//客户名称
				nameEditText.setText(customer.name);
				//手机号
				phoneEditText.setText(customer.phone);
				phoneTextView.setText(customer.phone);
				
				//bForecasted 时手机号只读显示
				if(bForecasted) {
					phoneTextView.setVisibility(View.VISIBLE);
					phoneEditText.setVisibility(View.GONE);
			
				} else {
					phoneTextView.setVisibility(View.GONE);
					phoneEditText.setVisibility(View.VISIBLE);
				}
				//性别
				if (customer.sex == 1) {
					bSelectMan = true;
					if (sdk<16) {
						manImageButton.setImageResource(R.drawable.sex_man);
						womenImageButton.setImageResource(R.drawable.sex_women_noselect);
					} else {
						manImageButton.setImageResource(R.drawable.sex_man);
						womenImageButton.setImageResource(R.drawable.sex_women_noselect);
					}
				} else {
					bSelectMan = false;
					if (sdk<16) {
						manImageButton.setImageResource(R.drawable.sex_man_noselect);
						womenImageButton.setImageResource(R.drawable.sex_women);
					} else {
						manImageButton.setImageResource(R.drawable.sex_man_noselect);
						womenImageButton.setImageResource(R.drawable.sex_women);
					}					
				}
				//物业类型
				propertyTypeSpinner.setSelection(mapPropertyType.get(EnumData.ConvertPropertyType(Integer.valueOf(customer.propertyType).intValue())));
				//房屋户型
				if (!VerificationUtil.verificationIsEmptyStr(customer.houseType)) {
					houseTypeSpinner.setSelection(mapHouseType.get(customer.houseType));
				}
				//楼层高低
				if (customer.floor.equals("低楼层")) {
					btnLow.setTextColor(getResources().getColor(R.color.orange));
					btnMid.setTextColor(getResources().getColor(R.color.black));
					btnHigh.setTextColor(getResources().getColor(R.color.black));
					nFloorCheckIndex = 0;
				} else if (customer.floor.equals("中楼层")) {
					btnLow.setTextColor(getResources().getColor(R.color.black));
					btnMid.setTextColor(getResources().getColor(R.color.orange));
					btnHigh.setTextColor(getResources().getColor(R.color.black));
					nFloorCheckIndex = 1;					
				} else if (customer.floor.equals("高楼层")) {
					btnLow.setTextColor(getResources().getColor(R.color.black));
					btnMid.setTextColor(getResources().getColor(R.color.black));
					btnHigh.setTextColor(getResources().getColor(R.color.orange));	
					nFloorCheckIndex = 2;					
				}
				//报价
				priceFromEditText.setText(customer.price_from);
				priceToEditText.setText(customer.price_to);
				
				//补充说明
				if(customer.note!=null) {
					noteEditText.setText(customer.note);
				}
				
			} catch(Exception ex) {
				L.e(TAG, ex.toString());
			}
			 
		} else {
			// Add mode focuses the name field and asks for the soft keyboard to be shown.
			nameEditText.setFocusable(true);
			nameEditText.setFocusableInTouchMode(true);
			nameEditText.requestFocus();
			//新增时弹出软键盘，平移窗口
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}	
	}
	
	/**
	 * 初始化点击事件
	 */
	void initListener() {
		// 输入电话监听
		phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validates only when the phone field loses focus; the boolean result is ignored
				// here, and saving is blocked only by the save handler.
				if (!hasFocus) {
					// 验证输入的电话号码是否合法
					VerificationUtil.isPhoneNumberValid(CustomerAddActivity.this,
							phoneEditText.getText().toString());
				}
			}
		});
		//判断手机号是否存在
		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each time the text is exactly 11 characters long, the local database is opened,
				// searched and closed again. This only warns; in add mode the save handler repeats
				// the check and refuses to save.
				if (phoneEditText.getText().toString()
						.length() == 11) {
					CustomerDb customerDb = new CustomerDb(
							CustomerAddActivity.this);
					customerDb.open();
					String phone = phoneEditText.getText()
							.toString();
					if (customerDb.isExist(phone)) {
						T.showLong(
								CustomerAddActivity.this,
								"已存在该手机号的客户");
					}
					customerDb.close();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		//输入补充说明监听
		noteEditText.addTextChangedListener(new TextWatcher() {
			// Text as it was before the current edit; afterTextChanged measures this, not the new
			// text.
			private CharSequence temp;// 监听前的文本
			private int selectionStart;// 光标开始位置
			private int selectionEnd;// 光标结束位置
			private boolean isEdit = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Warns on every change while the note is over 60 characters, before
				// afterTextChanged trims anything.
				if (noteEditText.getText().toString().length() > 60) {
					T.showShort(CustomerAddActivity.this, "超过最大输入数(60字符)");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {
				/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
				selectionStart = noteEditText.getSelectionStart();
				selectionEnd = noteEditText.getSelectionEnd();
				L.i("tester1", selectionStart + "");
				// Because temp is the text before the change, trimming starts on the edit after
				// the one that crossed 60. For example, with 61 characters already present, typing
				// a 62nd at the end puts the cursor at 62; the code point before it starts at 61,
				// so range 61 to 62 is deleted, 61 remain, and the cursor goes back to 61.
				if (temp.length() > 60) {
					T.showShort(CustomerAddActivity.this, "超过最大输入数(60字符)");
					int tempSelection = Character.offsetByCodePoints(s, selectionStart, -1);
					s.delete(tempSelection, selectionEnd);
					noteEditText.setText(s);
					noteEditText.setSelection(tempSelection);
				}

			}

		});
		
		//总价验证
		priceToEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs when focus leaves the upper price. Empty or non-numeric text makes
				// Integer.valueOf throw, which is only logged, so the comparison is skipped.
				if (!priceToEditText.hasFocus()) {
					try {
						int num1 = Integer.valueOf(priceFromEditText.getText().toString());
						int num2 = Integer.valueOf(priceToEditText.getText().toString());
						if (num1>num2) {
							T.showShort(CustomerAddActivity.this, "数字必须大于前者");
						}
					} catch (Exception e) {
						L.e("数字转换失败");;
					}
				}
			}
		});
	}	

		
	/**
	 * 隐藏软键盘
	 * */
	private void hideInputMethod() {
        // Uses the name field's window token; any view in this window would do.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
        }
    }
	
	/**
	 * Title-bar back: hides the keyboard before closing.
	 */
	public void onLeftButton(View view) {
		hideInputMethod();//隐藏软键盘
		finish();
	}
	/**
	 * 保存客户
	 * */
	@SuppressLint("NewApi")
	public void onRightSettingButton(View view) {
		// Checks run in order, and each failure returns before anything is saved: name present and
		// at most 12 characters, then phone present and valid unless forecasted, then the price
		// range.
		if (!(VerificationUtil.verificationEditText(this, nameEditText, "姓名为空"))) {
			return;
		} else {
			if (nameEditText.getText().toString().length()>12) {
				T.showShort(this, "姓名最大长度不能超过12字!");
				return;
			}
		}
		// 非 bForecasted 时验证手机号
		if (!bForecasted && (!(VerificationUtil.verificationEditText(this,
				phoneEditText, "手机号为空")) || !VerificationUtil
				.verificationPhone(this, phoneEditText.getText().toString()
						.trim()))) {
			return;
		}
		// 验证总价范围是否合法
		if (!priceFromEditText.getText().toString().isEmpty() && !priceToEditText.getText().toString().isEmpty()) {
			String priceFrome = priceFromEditText.getText().toString();   
			String priceTo = priceToEditText.getText().toString();
			if(Integer.valueOf(priceFrome) > Integer.valueOf(priceTo)) {
				T.showShort(this, "总价后者必须大于前者");
				return;
			}
		}
		
		CustomerDb customerDb = new CustomerDb(this);
		customerDb.open();
		String phone = phoneEditText.getText().toString().trim();
		// Duplicate phones block saving only when adding, so an edit may keep its own phone.
		if (bAdd && customerDb.isExist(phone)) {
			T.showShort(this, "已存在该手机号的客户");
		} else {
			customer.name = nameEditText.getText().toString();
			customer.phone = phoneEditText.getText().toString();
			customer.sex = bSelectMan ? 1 : 2;
			// Reverse of the prefill: the spinner label goes back through EnumData to its number,
			// stored as a string.
			customer.propertyType = "" + EnumData.ConvertPropertyType((String) propertyTypeSpinner.getSelectedItem());
			customer.houseName = "";
			customer.houseType = (String) houseTypeSpinner.getSelectedItem();
			
			// Turns the floor index back into the same labels that initView matches.
			if (nFloorCheckIndex == 0) {
				customer.floor = "低楼层";
			} else if (nFloorCheckIndex == 1) {
				customer.floor = "中楼层";
			} else if (nFloorCheckIndex == 2) {
				customer.floor = "高楼层";
			}
			
			customer.price_from = priceFromEditText.getText().toString();
			customer.price_to = priceToEditText.getText().toString();
			customer.note = noteEditText.getText().toString();
			// createTime is reset to the current epoch milliseconds on every save, edits included.
			customer.createTime = System.currentTimeMillis() + "";
			customer.status = "";
			
			// Only edits are written to the local database here; a new customer is only sent to
			// the server.
			if(!bAdd) {
				customerDb.updateInfoData(customer);
			} 
			
			customerDb.close();
			// The upload starts only with a network connection, and the screen closes either way,
			// so the task's toasts and database writes come after finish.
			if (NetUtil.isNetConnected(this)){
				AddCustomerAsyncTask addCustomerAsyncTask = new AddCustomerAsyncTask(this);
				addCustomerAsyncTask.execute();				
			} else {				
				T.showShort(this, "无可用的网络");
			}
				
			finish();//添加完成后关闭此页面
		}
	}
	
	/**
	 * 顶部保存客户
	 * @param view
	 */
	public void onSaveClick(View view) {
		onRightSettingButton(view);
	}
	
	/**
	 * 顶部取消
	 * @param view
	 */
	public void onCancelClick(View view) {
		finish();
	}
	
	/**
	 * 选择性别
	 * @param view
	 */
	public void OnSexClick(View view) {
		// Any view other than the man icon selects woman.
		if (view.getId() == manImageButton.getId()) {
			bSelectMan = true;
			if (sdk<16) {
				manImageButton.setImageResource(R.drawable.sex_man);
				womenImageButton.setImageResource(R.drawable.sex_women_noselect);
			} else {
				manImageButton.setImageResource(R.drawable.sex_man);
				womenImageButton.setImageResource(R.drawable.sex_women_noselect);
			}
		} else {
			bSelectMan = false;
			if (sdk<16) {
				manImageButton.setImageResource(R.drawable.sex_man_noselect);
				womenImageButton.setImageResource(R.drawable.sex_women);
			} else {
				manImageButton.setImageResource(R.drawable.sex_man_noselect);
				womenImageButton.setImageResource(R.drawable.sex_women);
			}
		}
	}
	
	/**
	 * 选择楼层
	 * @param view
	 */
	public void onFloorClick(View view) {
		// Highlights the pressed button in orange, sets the others to black, and records its index
		// for saving.
		if (view.getId() == R.id.btn_low) {
			btnLow.setTextColor(getResources().getColor(R.color.orange));
			btnMid.setTextColor(getResources().getColor(R.color.black));
			btnHigh.setTextColor(getResources().getColor(R.color.black));
			nFloorCheckIndex = 0;
		} else if (view.getId() == R.id.btn_mid) {
			btnLow.setTextColor(getResources().getColor(R.color.black));
			btnMid.setTextColor(getResources().getColor(R.color.orange));
			btnHigh.setTextColor(getResources().getColor(R.color.black));
			nFloorCheckIndex = 1;
		} else if (view.getId() == R.id.btn_high) {
			btnLow.setTextColor(getResources().getColor(R.color.black));
			btnMid.setTextColor(getResources().getColor(R.color.black));
			btnHigh.setTextColor(getResources().getColor(R.color.orange));
			nFloorCheckIndex = 2;
		}
	}
	
	/**
	 * 点击获取联系人
	 * @param view
	 */
	public void onGetContactClick(View view) {
		// Request code 0; the result arrives in onActivityResult.
		Intent intent = new Intent(this, ContactListViewActivity.class);
		startActivityForResult(intent, 0);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 with data is handled. An empty name or phone leaves its field
		// unchanged, and spaces are removed from the phone, so "1 23 45" becomes "12345", which
		// also fires the phone TextWatcher.
		if(resultCode == 0 && data != null){
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			if(!name.isEmpty()) {
				nameEditText.setText(name);
			}
			if(!phone.isEmpty()) {
				phone = phone.replaceAll(" ", ""); 
				phoneEditText.setText(phone);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 客户添加异步
	 */
	private class AddCustomerAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;
		
		public AddCustomerAsyncTask(Context context) {
			mContext  = context;
			mDlg = new ProgressDialog(context);
		}
		
		@Override
		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();
		}
		
		@Override
		protected @SuppressLint("NewApi") ResponseData doInBackground(Integer... params) {
		
			RequestData requestData = new RequestData();
			requestData.setModule("customer");
			
			
			if(bAdd) {
				requestData.setMethodName("addCustomer");
			} else {
				requestData.setMethodName("editCustomer"); 
			}
		
			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			
			// New customers are tied to the logged-in account id from the stored settings; edits
			// are addressed by the customer's own id.
			if (bAdd) {
				parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			} else {
				parameterMap.put("cst_id", customer.customerId);
			}
			parameterMap.put("cst_phone", customer.phone);
			parameterMap.put("cst_name", customer.name);
			parameterMap.put("cst_sex", String.valueOf(customer.sex));
			parameterMap.put("proType", customer.propertyType);
			parameterMap.put("layout", customer.houseType );
			parameterMap.put("floorType", customer.floor);
			// The price range is sent as totalPrices for the lower bound and totalPricee for the
			// upper bound.
			parameterMap.put("totalPrices", customer.price_from);
			parameterMap.put("totalPricee", customer.price_to);
			parameterMap.put("remark", customer.note);
			parameterMap.put("createtime", customer.createTime);
			
			requestData.setParameterMap(parameterMap);
			
			ResponseData responseData = null;
			// Any exception becomes a null result, which onPostExecute reports as a connection
			// failure.
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseData;
		}
		
		@Override
		protected @SuppressLint("NewApi") void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// Three outcomes: a null result shows a connection failure, success updates the
			// customer, and any other response shows the server's message.
			if(data == null){
				L.i("连接服务器失败");
				T.showLong(CustomerAddActivity.this, "连接服务器失败");
			} else if (data.isSuccess()) {
				CustomerDb customerDb = new CustomerDb(CustomerAddActivity.this);
				customerDb.open();
				
				// On success the customer is marked updated and given the server's cid; the
				// database is written only for edits, so in add mode these values stay only on the
				// in-memory object.
				customer.updated = "1";
				customer.customerId = (String) data.getResult().get("cid");
				if(!bAdd) {
					customerDb.updateInfoData(customer);
				} 
				
				customerDb.close();
				
			
			} else {
				T.showShort(CustomerAddActivity.this, data.getFMessage());
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// StatService page tracking is paired: onResume here and onPause below.
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
