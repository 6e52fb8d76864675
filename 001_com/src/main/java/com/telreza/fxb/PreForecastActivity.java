/*
 * Lets an agent pre-register a customer viewing for a property: pick a property, its property type
 * and a future viewing time, enter the customer's name, sex and phone, then submit it to the
 * server. onCreate binds the views, applies launch extras that may pre-fill the customer or the
 * property, then attaches listeners. The property and type choosers run as separate activities.
 * onActivityResult dispatches on their result codes and writes the fields saleHouse_id,
 * saleHouse_isSupport, saleHouse_supCheck and premisesType_id, which the submit button reads
 * later. Server calls run in AsyncTasks, and a successful submission is also stored in the local
 * forecast and customer tables.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;
import com.telreza.app.PushApplication;
import com.telreza.baidupush.client.Send2Web;
import com.telreza.bean.CWebData;
import com.telreza.common.util.DatePickerPopupWindow2;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
import com.telreza.contact.ContactInfo;
import com.telreza.contact.ContactListViewActivity;
import com.telreza.contact.CustomerListViewActivity;
import com.telreza.db.CustomerDb;
import com.telreza.db.ForecastDb;
import com.telreza.listadapter.BuildingEntity;
import com.telreza.listadapter.BuildingTypeEntity;
import com.telreza.listadapter.CustomerEntity;
import com.telreza.listadapter.ForecastEntity;
import com.widget.time.JudgeDate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in package-private fields shared by the click listeners and the inner task
 * classes; those classes are non-static, so they read and write these fields and start activities
 * on the outer instance directly.
 */
public class PreForecastActivity extends BaseActivity {
	ImageButton imageBtn_left; // 左侧返回按钮
	TextView tv_addFromContact; // 从手机通讯录录入客户信息
	TextView tv_addFromGuestRecord; // 从客户列表中录入客户信息
	LinearLayout lLayout_predictTakeLookTime;// 预计带看时间选项布局，用于开启DatePicker窗口
	TextView tv_predictTakeLookTime, tv_predictTakeLookTimeTag;
	TextView tv_supportHeadThreeTailFour; // 提示：该楼盘是否支持前三尾四登记
	TextView tv_premisesReportProtectTime; // 楼盘报备保护期天数
	TextView tv_saleHouse; // 看房楼盘选择按钮
	TextView tv_premisesType; // 物业类型
	Spinner saleHouseSpinner; // 楼盘选择
	RelativeLayout rLayout_chosePremises; // RelativeLayout选择楼盘
	RelativeLayout rLayout_chosePremisesType; // RelativeLayout选择楼盘物业类型
	ImageView img_chosePremises, img_chosePremisesType; // 选择楼盘物业类型

	Button btn_immediatelyInAdvanceCheckIn; // 预登记按钮

	private ImageView btnMan; // 男
	private ImageView btnWomen;// 女

	Button btn_wholeNumber, btn_headThreeTailFour;// 全号和前三尾四按钮

	EditText phonEditText; // 客户电话输入框
	EditText namEditText; // 客户姓名输入框

	private LayoutInflater inflater; // 布局加载器

	private DatePickerPopupWindow2 dateWindow;
	/**
	 * true selects male; the submission sends sex "1" for true and "2" for false.
	 */
	boolean bSelectSexMan;
	View view_warning;// 预登记警告弹出框布局
	PopupWindow pop_waring;// 预登记警告弹出框
	Button btn_popDismiss;

	private static final String TAG = PreForecastActivity.class
			.getSimpleName();
	/**
	 * Before each date picker opens, this map is filled with the keys y1, m1, d1, h1 and min1 from
	 * the time text on screen; it is set to null when that text does not parse.
	 */
	private Map<String, Integer> dateMap = new HashMap<String, Integer>();
	/**
	 * Launch extra that chooses what initData pre-fills: 0 nothing, 1 customer data, 2 property
	 * data; it defaults to 0 when absent.
	 */
	int pageSource;

	private PopupWindow pw;

	/**
	 * Message codes for handler: FAIL asks the user to choose a property first, and FAIL_choseTime
	 * rejects a viewing time that is not later than now.
	 */
	protected static final int FAIL = 0;
	protected static final int FAIL_choseTime = 1;

	View dialogView;
	/**
	 * Holds the most recent tip popup so its OK button dismisses the window it belongs to; each
	 * call to showCarTipPPw replaces it.
	 */
	private PopupWindow carPw = null;

	EditText et_head, et_tail;
	/**
	 * Duplicate-check rule sent with the submission: "0" takes the full number from phonEditText,
	 * and "1" builds the number from et_head and et_tail.
	 */
	String phone_rule;
	LinearLayout lLayout_head_tail;
	/**
	 * Set once the customer came from contacts or the customer list; if it is still false at a
	 * successful submit, PushApplication.CustomerDbTag is raised.
	 */
	private boolean CustomerTag = false;
	/**
	 * Created on the main thread, so toasts posted through it show on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAIL:
				Toast.makeText(PreForecastActivity.this, "请先选择楼盘", Toast.LENGTH_SHORT).show();
				break;
			case FAIL_choseTime:
				Toast.makeText(PreForecastActivity.this, "请选择当前之后时间", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
	/**
	 * GetContactTask appends every local customer row here, and the list's size decides whether
	 * the customer list or the empty hint is shown; entries from earlier runs stay in the list.
	 */
	private ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>(); // 联系人列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_customer_forecast);
		initStatusStyle(R.drawable.bg_title_new);
		// Order matters: initView must bind the views before initData writes to them and before
		// initListener attaches handlers to them.
		initView();
		initData();
		initListener();
		FontManager.changeFonts(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause so the statistics library can track when this
		// page is in the foreground.
		StatService.onResume(this);// 百度统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	void initView() {
		// Kept as a field for showCarTipPPw, which inflates its tip layout with it.
		inflater = LayoutInflater.from(this);
		((TextView) findViewById(R.id.tv_main_title_bar)).setText("预登记");

		view_warning = getLayoutInflater().inflate(
				R.layout.preforecast_pop_warning, null);
		// Fixed size of 620 by 1024 pixels; only the dismiss button is looked up from this warning
		// layout here.
		pop_waring = new PopupWindow(view_warning, 620, 1024);// 构造一个PopupWindow，参数依次是加载的View，宽高
		btn_popDismiss = (Button) view_warning.findViewById(R.id.btn_popDismiss);

		tv_addFromContact = (TextView) findViewById(R.id.tv_addFromContact);
		tv_addFromGuestRecord = (TextView) findViewById(R.id.tv_addFromGuestRecord);
		tv_predictTakeLookTime = (TextView) findViewById(R.id.tv_predictTakeLookTime);
		lLayout_predictTakeLookTime = (LinearLayout) findViewById(R.id.lLayout_predictTakeLookTime);

		tv_predictTakeLookTimeTag = (TextView) findViewById(R.id.tv_predictTakeLookTimeTag);// 预计

		tv_supportHeadThreeTailFour = (TextView) findViewById(R.id.tv_supportHeadThreeTailFour);
		tv_premisesReportProtectTime = (TextView) findViewById(R.id.tv_premisesReportProtectTime);
		rLayout_chosePremises = (RelativeLayout) findViewById(R.id.rLayout_chosePremises);
		rLayout_chosePremisesType = (RelativeLayout) findViewById(R.id.rLayout_chosePremisesType);
		tv_saleHouse = (TextView) findViewById(R.id.tv_saleHouse);
		tv_premisesType = (TextView) findViewById(R.id.tv_premisesType);
		phonEditText = (EditText) findViewById(R.id.et_customerPhone);
		namEditText = (EditText) findViewById(R.id.et_customerName);
		img_chosePremises = (ImageView) findViewById(R.id.img_chosePremises);
		img_chosePremisesType = (ImageView) findViewById(R.id.img_chosePremisesType);
		lLayout_head_tail = (LinearLayout) findViewById(R.id.lLayout_head_tail);// 隐藏前三尾四
		et_tail = (EditText) findViewById(R.id.et_tail);
		et_head = (EditText) findViewById(R.id.et_head);

		// Both inputs start empty; initData may then fill them from launch extras.
		phonEditText.setText("");
		namEditText.setText("");

		btnMan = (ImageView) findViewById(R.id.imgbtn_man);
		btnWomen = (ImageView) findViewById(R.id.imgbtn_women);

		btn_wholeNumber = (Button) findViewById(R.id.btn_wholeNumber);
		btn_headThreeTailFour = (Button) findViewById(R.id.btn_headThreeTailFour);

		imageBtn_left = (ImageButton) findViewById(R.id.imageBtn_left);
		btn_immediatelyInAdvanceCheckIn = (Button) findViewById(R.id.btn_immediatelyInAdvanceCheckIn);
	}

	@Override
	void initData() {
		// Default text that the picker opens on. Submission also requires this view to be visible,
		// and only the picker's OK button sets that.
		tv_predictTakeLookTime.setText(TimeUtil.getTimeToMinute(System
				.currentTimeMillis())); // 预计带看时间默认现在
		bSelectSexMan = true; // 默认选择为男性
		phone_rule = "0"; // 默认全号查重

		// 性别按钮高度与姓名输入框保持一致
		btnMan.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams params1 = btnMan.getLayoutParams();
				ViewGroup.LayoutParams params2 = btnWomen.getLayoutParams();
				params1.height = namEditText.getHeight();
				params2.height = namEditText.getHeight();
				btnMan.setLayoutParams(params1);
				btnWomen.setLayoutParams(params2);
			}
		}, 50);

		Intent intent = getIntent();
		pageSource = intent.getIntExtra("pageSource", 0);
		switch (pageSource) {
		case 0:// 默认什么都不显示
			// An empty id means no property is chosen; the type listeners and the submit check
			// both compare against "".
			saleHouse_id = "";
			saleHouse_isSupport = "";
			saleHouse_supCheck = "";
			break;
		case 1:// 从通讯录/客户列表中获得用户信息
			phonEditText.setText(intent.getStringExtra("customerPhone"));
			namEditText.setText(intent.getStringExtra("customerName"));
			// Sex extra: 1 selects male and 2 female; any other value, including the default 0,
			// keeps the male default set above.
			if (intent.getIntExtra("customerSex", 0) == 1) {
				bSelectSexMan = true;
				btnMan.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_man));
				btnWomen.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_women_noselect));
			} else if (intent.getIntExtra("customerSex", 0) == 2) {
				bSelectSexMan = false;
				btnMan.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_man_noselect));
				btnWomen.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_women));
			}
			// The customer is already filled in, so focus moves to the property field, which is
			// the next thing to choose.
			tv_saleHouse.setFocusable(true);
			tv_saleHouse.setFocusableInTouchMode(true);
			tv_saleHouse.requestFocus();

			saleHouse_id = "";
			saleHouse_isSupport = "";
			saleHouse_supCheck = "";
			break;
		case 2:// 从楼盘预览界面获得楼盘信息
			tv_saleHouse.setText(intent.getStringExtra("premisesName"));
			saleHouse_id = intent.getStringExtra("premisesId");

			tv_premisesType.setText(intent.getStringExtra("premisesTypeName"));

			// "1" means the property accepts registration by the first three and last four digits.
			saleHouse_isSupport = intent.getStringExtra("premises_isSupport");

			phonEditText.setFocusable(true);
			phonEditText.setFocusableInTouchMode(true);
			phonEditText.requestFocus();

			InputMethodManager imm = (InputMethodManager) phonEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);

			// On this path the checking flag arrives as a boolean extra, while onActivityResult
			// reads it as a "0"/"1" string.
			if (intent.getBooleanExtra("premises_supCheck", false)) {
				if (saleHouse_isSupport.equals("1")) {
					tv_supportHeadThreeTailFour.setText("该楼盘支持前三尾四查重");
				} else {
					tv_supportHeadThreeTailFour.setText("该楼盘支持全号查重");
				}
			} else {
				tv_supportHeadThreeTailFour.setText("该楼盘不支持查重");
			}

			// 为物业类型控件赋值
			GetPremisesTypeAsyncTask task = new GetPremisesTypeAsyncTask(this);
			task.execute();

			break;

		default:
			break;
		}
	}

	/**
	 * Shows a full-screen, focusable tip popup anchored at the top of the parent; the cancel
	 * button is hidden, so OK is the only way to close it.
	 */
	public void showCarTipPPw(View parent, String tip) {

		View dialogView = inflater.inflate(R.layout.ppw_car, null, false);
		TextView carTipTv = (TextView) dialogView.findViewById(R.id.tv_car_tip);
		carTipTv.setText(tip);

		carPw = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		carPw.setFocusable(true);

		Button btnOk = (Button) dialogView
				.findViewById(R.id.btn_zc_auth1_dialog_ok);
		Button btnCancel = (Button) dialogView
				.findViewById(R.id.btn_zc_auth1_dialog_cancel);

		btnCancel.setVisibility(View.GONE);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carPw != null && carPw.isShowing()) {
					carPw.dismiss();
				}
			}
		});

		carPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	void initListener() {
		// 全号查重点击
		btn_wholeNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 手机查重规则为全号选择
				phone_rule = "0";
				// 全号按钮处于被选择模式
				btn_wholeNumber.setTextColor(getResources().getColor(
						R.color.white));
				btn_headThreeTailFour.setTextColor(getResources().getColor(
						R.color.black));
				btn_headThreeTailFour
						.setBackgroundResource(R.drawable.shape_corner_border_white);
				btn_wholeNumber
						.setBackgroundResource(R.drawable.shape_corner_border_orange);
				// 显示全号输入框
				phonEditText.setVisibility(View.VISIBLE);
				// 隐藏前三位+****+后四位表达
				lLayout_head_tail.setVisibility(View.GONE);
			}
		});
		// 前三尾四查重点击
		btn_headThreeTailFour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// 项目不支持前三尾四方式查重
				if (tv_supportHeadThreeTailFour.getText().toString()
						.equals("该楼盘支持全号查重")
						&& saleHouse_isSupport.equals("0")) {

					showCarTipPPw(view, "抱歉，本项目不支持前三尾四方式预登记");
				} else {

					// 手机查重规则为前三尾四
					phone_rule = "1";
					// 前三尾四按钮处于被选择状态
					btn_headThreeTailFour.setTextColor(getResources().getColor(
							R.color.white));
					btn_wholeNumber.setTextColor(getResources().getColor(
							R.color.black));
					btn_headThreeTailFour
							.setBackgroundResource(R.drawable.shape_corner_border_orange);
					btn_wholeNumber
							.setBackgroundResource(R.drawable.shape_corner_border_white);
					// 隐藏全号输入框
					phonEditText.setVisibility(View.GONE);
					String phoneStr = phonEditText.getText().toString();
					// 显示前三位+****+后四位表达
					lLayout_head_tail.setVisibility(View.VISIBLE);

					// 覆值
					if (!VerificationUtil.verificationIsEmptyStr(phoneStr)
							&& phoneStr.length() == 11) {
						et_head.setText(phoneStr.substring(0, 3));
						et_tail.setText(phoneStr.substring(7));
					}
				}
			}
		});

		// 点击选择楼盘
		rLayout_chosePremises.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Putting the placeholder back makes submission fail the type check until a type
				// is chosen again for the new property; premisesType_id keeps its old value until
				// then.
				tv_premisesType.setText("选择物业类型");
				tv_premisesReportProtectTime.setVisibility(View.GONE);

				GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(
						PreForecastActivity.this);
				task.execute();
			}
		});

		// 点击选择楼盘
		tv_saleHouse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				tv_premisesType.setText("选择物业类型");
				tv_premisesReportProtectTime.setVisibility(View.GONE);

				GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(
						PreForecastActivity.this);
				task.execute();
			}
		});

		// 点击选择楼盘
		img_chosePremises.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_premisesType.setText("选择物业类型");
				tv_premisesReportProtectTime.setVisibility(View.GONE);

				GetBuildingListAsyncTask task = new GetBuildingListAsyncTask(
						PreForecastActivity.this);
				task.execute();
			}
		});

		// 点击选择物业类型
		rLayout_chosePremisesType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Types can only be fetched for a chosen property; otherwise handler shows the
				// choose-a-property toast.
				if (!saleHouse_id.equals("")) {
					GetPremisesTypeListAsyncTask task = new GetPremisesTypeListAsyncTask(
							PreForecastActivity.this);
					task.execute();
				} else {
					Message msg = new Message();
					msg.what = FAIL;
					handler.sendMessage(msg);
				}
			}
		});

		// 点击选择物业类型
		tv_premisesType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!saleHouse_id.equals("")) {
					GetPremisesTypeListAsyncTask task = new GetPremisesTypeListAsyncTask(
							PreForecastActivity.this);
					task.execute();
				} else {
					Message msg = new Message();
					msg.what = FAIL;
					handler.sendMessage(msg);
				}
			}
		});

		// 点击选择物业类型
		img_chosePremisesType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!saleHouse_id.equals("")) {
					GetPremisesTypeListAsyncTask task = new GetPremisesTypeListAsyncTask(
							PreForecastActivity.this);
					task.execute();
				} else {
					Message msg = new Message();
					msg.what = FAIL;
					handler.sendMessage(msg);
				}
			}
		});

		// 点击通过联系人录入
		tv_addFromContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CustomerTag = true;
				Intent intent = new Intent(PreForecastActivity.this,
						ContactListViewActivity.class);
				// onActivityResult tells results apart by result code, not by this request code; a
				// contact pick is handled in its result-code-0 branch.
				startActivityForResult(intent, 0);
			}
		});

		// 点击通过从客户记录中录入
		tv_addFromGuestRecord.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				CustomerTag = true;
				// First syncs the server's customer list into the local table, and then
				// GetContactTask reads the table back; the tapped view is kept as the anchor for
				// the empty-list hint.
				GetCustomerListAsyncTask getCustomerTask = new GetCustomerListAsyncTask(
						PreForecastActivity.this, view);
				getCustomerTask.execute();

			}
		});

		phonEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Once the number reaches 11 characters, the local customer table is queried on
				// the UI thread, and a match fills in the name and sex (1 male, any other value
				// female). Typing the 11th digit and pasting a full number both trigger it.
				if (phonEditText.getText().toString().length() == 11) {
					CustomerDb db = new CustomerDb(PreForecastActivity.this);
					db.open();
					Cursor cursor = db
							.fetchDataByNameOrPhoneDistinct(phonEditText
									.getText().toString());

					// Only the first matching row is used.
					if (cursor != null && cursor.moveToNext()) {
						String name = cursor.getString(cursor
								.getColumnIndex("f_name"));
						int sex = cursor.getInt(cursor
								.getColumnIndex("f_sex"));

						namEditText.setText(name);

						if (sex == 1) {
							bSelectSexMan = true;
							btnMan.setImageDrawable(getResources().getDrawable(
									R.drawable.sex_man));
							btnWomen.setImageDrawable(getResources().getDrawable(
									R.drawable.sex_women_noselect));
						} else {
							bSelectSexMan = false;
							btnMan.setImageDrawable(getResources().getDrawable(
									R.drawable.sex_man_noselect));
							btnWomen.setImageDrawable(getResources().getDrawable(
									R.drawable.sex_women));
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					db.close();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnMan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bSelectSexMan = true;
				btnMan.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_man));
				btnWomen.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_women_noselect));
			}
		});
		btnWomen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bSelectSexMan = false;
				btnMan.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_man_noselect));
				btnWomen.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_women));
			}
		});

		// 预登记按钮
		btn_immediatelyInAdvanceCheckIn
				.setOnClickListener(new OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// Checks run in order and stop at the first failure: name length,
						// property, type placeholder, visible viewing time, then the phone checks
						// for the current rule.
						if (namEditText.getText().length() > 12) {
							T.showShort(
									PreForecastActivity.this,
									"姓名最大长度不能超过12字!");
						} else if ("".equals(saleHouse_id)
								|| saleHouse_id == null) {
							T.showShort(
									PreForecastActivity.this,
									"请选择楼盘!");
						} else if ("选择物业类型".equals(tv_premisesType.getText()
								.toString())) {
							T.showShort(
									PreForecastActivity.this,
									"请选择物业!");
						} else if (tv_predictTakeLookTime.getVisibility() != View.VISIBLE) {
								T.showShort(
										PreForecastActivity.this,
										"请选择预计带看时间");
						} else if (phone_rule.equals("0")) {

							// 如果是全号查重方式
							// 手机号不为空并且格式正确,姓名不为空
							if (VerificationUtil.verificationEditText(
									PreForecastActivity.this, phonEditText,
									"手机号输入为空")
									&& VerificationUtil.verificationEditText(
											PreForecastActivity.this,
											namEditText, "客户姓名输入为空")
									&& VerificationUtil
											.isPhoneNumberValid(
													PreForecastActivity.this,
													phonEditText.getText()
															.toString())) {
								// 网络可以用,继续操作
								if (NetUtil
										.isNetConnected(PreForecastActivity.this)) {
									// The viewing-time label is converted to epoch milliseconds
									// with the same pattern the picker writes, and "0" passes the
									// full-number rule to the server.
									AddPreForecastAsyncTask addTask = new AddPreForecastAsyncTask(
											PreForecastActivity.this,
											tv_saleHouse.getText().toString(),
											saleHouse_id, phonEditText.getText()
													.toString(), namEditText
													.getText().toString(),
											TimeUtil
													.convertFormatTimeToTimeMillis(
															tv_predictTakeLookTime
																	.getText()
																	.toString(),
															"yyyy-MM-dd HH:mm"),
											premisesType_id, "0");
									addTask.execute();
								} else {
									T.showShort(
											PreForecastActivity.this,
											"无可用的网络");
								}
							}
						} else {
							// 验证前三尾四号码
							String phone = et_head.getText().toString()
									+ "0000" + et_tail.getText().toString();
							if (VerificationUtil.isPhoneNumberValid(
									PreForecastActivity.this, phone)
									&& VerificationUtil.verificationEditText(
											PreForecastActivity.this,
											namEditText, "客户姓名输入为空")) {

								// 网络可以用,继续操作
								if (NetUtil
										.isNetConnected(PreForecastActivity.this)) {
									// Same submission as the full-number branch, but with the
									// zero-filled number and rule "1".
									AddPreForecastAsyncTask addTask = new AddPreForecastAsyncTask(
											PreForecastActivity.this,
											tv_saleHouse.getText().toString(),
											saleHouse_id, phone, namEditText
													.getText().toString(),
											TimeUtil
													.convertFormatTimeToTimeMillis(
															tv_predictTakeLookTime
																	.getText()
																	.toString(),
															"yyyy-MM-dd HH:mm"),
											premisesType_id, "1");
									addTask.execute();
								} else {
									T.showShort(
											PreForecastActivity.this,
											"无可用的网络");
								}
							} else {
								// This message also appears when the name check fails, because
								// both checks share one condition.
								T.showShort(
										PreForecastActivity.this,
												"前三尾四号码格式输入不正确");
							}
						}
					}
				});
		// 返回按钮监听
		imageBtn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PreForecastActivity.this.finish();
			}
		});
		// 预计带看时间三个按钮
		lLayout_predictTakeLookTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePopWin(v);
			}
		});
		tv_predictTakeLookTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePopWin(v);
			}
		});
		tv_predictTakeLookTimeTag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePopWin(v);
			}
		});
	}

	public void onClick(View v) {
	}

	/**
	 * 显示选择日期的窗口
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDatePopWin(View v) {
		// Hides the keyboard first so it does not cover the picker shown at the bottom of the
		// screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(namEditText.getWindowToken(), 0);

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 格式化
		// create a PopUpWindow for datepicker
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.pop_predicttakelooktime, null,
				true);
		Button BtnTimeOk = (Button) dialogView.findViewById(R.id.BtnTimeOK);
		Button BtnTimeCancel = (Button) dialogView
				.findViewById(R.id.BtnTimeCancel);

		final String currentTime = TimeUtil.getTimeToMinute(System
				.currentTimeMillis()); // 获取当前时间
		// 得到之前选择的时间或者默认时间
		String beforeChosedTimeOrDefault = tv_predictTakeLookTime.getText()
				.toString();
		// 日历控件
		Calendar calendar = Calendar.getInstance();
		// 判断当前的到的时间的格式以及可用性
		boolean beforeChosedTimeOrDefaultUsable = JudgeDate.isDate(
				beforeChosedTimeOrDefault, "yyyy-MM-dd HH:mm");
		// Only text in the form yyyy-MM-dd HH:mm seeds the picker. Calendar months count from 0,
		// which is why 1 is added, so January is stored as 1.
		if (beforeChosedTimeOrDefaultUsable) {
			try {
				calendar.setTime(df.parse(beforeChosedTimeOrDefault));

				dateMap.put("y1", calendar.get(Calendar.YEAR));
				dateMap.put("m1", calendar.get(Calendar.MONTH) + 1);// 月份是从0开始算起，所以默认月份要加1
				dateMap.put("d1", calendar.get(Calendar.DAY_OF_MONTH));
				dateMap.put("h1", calendar.get(Calendar.HOUR_OF_DAY));
				dateMap.put("min1", calendar.get(Calendar.MINUTE));
			} catch (ParseException e) {
				// The picker receives null in place of a starting date whenever the shown text
				// cannot be used.
				dateMap = null;
				L.e(TAG, e.toString());// 日期格式化出错
			}
		} else {
			dateMap = null;
		}
		// 将之前时间以及选择格格式注入到DatePickerPopupWindow中
		dateWindow = new DatePickerPopupWindow2(this, dateMap, dialogView);
		// show the window
		dateWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// 为时间选择框增加两个点击事件
		BtnTimeOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				long choseTime = TimeUtil.convertFormatTimeToTimeMillis(
						dateWindow.getTime().toString(), "yyyy-MM-dd HH:mm");

				long nowTime = TimeUtil.convertFormatTimeToTimeMillis(
						currentTime, "yyyy-MM-dd HH:mm");

				// Both values are truncated to the minute by the pattern, so a time in the current
				// minute is rejected and only strictly later minutes are accepted.
				if (choseTime > nowTime) {

					tv_predictTakeLookTime.setText(dateWindow.getTime());
					tv_predictTakeLookTime.setVisibility(View.VISIBLE);
					dateWindow.dismiss();
				} else {
					// On rejection the picker is reset and stays open for another choice, while
					// handler shows the toast.
					dateWindow.setDefaultDate();// 重新赋值时间选择框的时间
					Message msg = new Message();
					msg.what = FAIL_choseTime;
					handler.sendMessage(msg);
				}
			}
		});
		BtnTimeCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateWindow.dismiss();
			}
		});
	}

	/**
	 * Opens the type chooser with the cached mapBuildingTypeIdandName. Request code 2 is not what
	 * routes the answer: it is handled by result code 2 in onActivityResult.
	 */
	public void startChosePremisesTypeActivity() {

		BuildingTypeEntity mBuildingTypeEntity = new BuildingTypeEntity();
		mBuildingTypeEntity.mapBuildingTypeIdandName = mapBuildingTypeIdandName;

		Intent intent = new Intent(PreForecastActivity.this,
				PreForecastChosePremisesTypeActivity.class);
		intent.putExtra("buildingType", mBuildingTypeEntity);
		startActivityForResult(intent, 2);// 开启物业类型选择界面
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, because each chooser reports its kind through the result code it
		// returns. 0 is also the value of RESULT_CANCELED, so a cancelled return with null data
		// matches no branch and changes nothing.
		if (resultCode == 0 && data != null) {// 手机通讯录界面
			String nameString = data.getStringExtra("name");
			String phoneString = data.getStringExtra("phone");
			int sex = data.getIntExtra("sex", 0);
			if (!nameString.isEmpty()) {
				namEditText.setText(nameString);
			}
			if (!phoneString.isEmpty()) {
				// Spaces from the contact's formatting are removed before the 11-digit split into
				// head and tail.
				phonEditText.setText(phoneString.replaceAll(" ", ""));
				// 根据全号码,自动替换上前三
				String phoneStr = phonEditText.getText().toString();
				if (!VerificationUtil.verificationIsEmptyStr(phoneStr)
						&& phoneStr.length() == 11) {
					et_head.setText(phoneStr.substring(0, 3));
					et_tail.setText(phoneStr.substring(7));
				}

			}
			if (sex == 1) {
				bSelectSexMan = true;
				btnMan.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_man));
				btnWomen.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_women_noselect));
			} else if (sex == 2) {
				bSelectSexMan = false;
				btnMan.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_man_noselect));
				btnWomen.setImageDrawable(getResources().getDrawable(
						R.drawable.sex_women));
			}

		} else if (resultCode == 1) {// 楼盘选择界面

			tv_saleHouse.setText(data.getStringExtra("premisesName"));
			saleHouse_id = data.getStringExtra("premisesId");

			saleHouse_isSupport = data.getStringExtra("premisesIsSupport"); // 0表示不支持前三尾四表达
			saleHouse_supCheck = data.getStringExtra("premisesSupCheck"); // 0表示不支持查重操作

			// supCheck "1" turns on checking, and isSupport then picks which rule the label
			// advertises. When only full-number checking is allowed and the head-tail rule is
			// active, the form switches back to the full-number input.
			if (saleHouse_supCheck.equals("1")) { // 表示楼盘支持查重
				if (saleHouse_isSupport.equals("1")) {
					tv_supportHeadThreeTailFour.setText("该楼盘支持前三尾四查重");
				} else {
					tv_supportHeadThreeTailFour.setText("该楼盘支持全号查重");
					// 如果当前为前三尾四查重方式,需要设置当前全号查重选项选中
					if (phone_rule.equals("1")) {
						// 手机查重规则为全号
						phone_rule = "0";
						// 前三尾四按钮背景修改
						btn_headThreeTailFour
								.setBackgroundResource(R.drawable.shape_corner_border_white);
						// 全号按钮背景修改
						btn_wholeNumber
								.setBackgroundResource(R.drawable.shape_corner_border_orange);
						// 显示全号输入框
						phonEditText.setVisibility(View.VISIBLE);
						// 隐藏前三位+****+后四位表达
						lLayout_head_tail.setVisibility(View.GONE);
					}
				}
			} else {
				tv_supportHeadThreeTailFour.setText("该楼盘不支持查重");
			}

		} else if (resultCode == 2) { // 物业类型选择
			// Stores the type id that the submission sends and shows the protection period
			// returned by the chooser.
			tv_premisesType.setText(data.getStringExtra("premisesTypeName"));
			premisesType_id = data.getStringExtra("premisesTypeId");
			tv_premisesReportProtectTime.setText("该楼盘报备默认保护期为"
					+ data.getStringExtra("premisesTypeProtectTime") + "天");
			tv_premisesReportProtectTime.setVisibility(View.VISIBLE);

		} else if (resultCode == -1) {
			// -1 is the value of RESULT_OK; this branch only re-runs onResume, which reports the
			// page to StatService again.
			onResume();
		}
	}

	/**
	 * Full-screen hint shown when no local customers exist, anchored at the bottom of the given
	 * parent; its dismiss button closes it.
	 */
	public void showDlaog(View parent, Context context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.preforecast_pop_hint, null,
				false);

		pw = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		// 设置touch事件监听,如果点击到其他区域popupwindow消失
		pw.setBackgroundDrawable(new BitmapDrawable());

		Button btnNo = (Button) dialogView.findViewById(R.id.btn_popDismiss);

		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}
		});

		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 联系人接口
	 */
	private class GetContactTask extends AsyncTask<String, String, String> {

		Context context; // 上下文
		View tvView;

		public GetContactTask(Context context, View tvView) {
			super();
			this.context = context;
			this.tvView = tvView;
		}

		@Override
		protected String doInBackground(String... params) {

			CustomerDb db = new CustomerDb(context);
			db.open();

			Cursor cursor = db.fetchAllData();

			if (cursor != null) {
				while (cursor.moveToNext()) {

					String name = cursor.getString(cursor
							.getColumnIndex("f_name"));
					String phone = cursor.getString(cursor
							.getColumnIndex("f_phone"));
					int sex = cursor.getInt(cursor
							.getColumnIndex("f_sex"));

					ContactInfo mInfo = new ContactInfo();
					mInfo.contactName = name;
					mInfo.userNumber = phone;
					mInfo.isChecked = false;
					mInfo.sex = sex;

					contactList.add(mInfo);
				}
				cursor.close();
			}
			db.close();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// A non-empty list opens the customer list; otherwise the hint popup is shown,
			// anchored on the view that was tapped.
			if (contactList.size() > 0) {

				Intent intent = new Intent(PreForecastActivity.this,
						CustomerListViewActivity.class);

				startActivityForResult(intent, 0);

			} else {
				showDlaog(tvView, context);
			}
		}
	}

	/*
	 * 自动同步客户列表， 将本地自动注册成功的客户添加到客户列表中
	 */
	private class GetCustomerListAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext; // 上下文
		View tvView;

		public GetCustomerListAsyncTask(Context context, View view) {
			super();
			mContext = context;
			tvView = view;
		}

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			RequestData requestData = new RequestData();
			requestData.setModule("customer");
			requestData.setMethodName("queryCustomerList");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

			// The account id comes from the application's stored preferences; the same value
			// identifies the agent in every request in this file.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 判断请求接口是否成功
			if (responseData != null && responseData.isSuccess()) {

				L.i("获取客户列表成功");

				CustomerDb db = new CustomerDb(PreForecastActivity.this);
				db.open();
				// The insert count only decides whether a log line is written.
				if (db.insertInfoData(responseData) > 0) {
					L.i("写入数据库成功");
				}
				db.close();
			}
			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			// 调用父类函数
			super.onPostExecute(data);

			new GetContactTask(PreForecastActivity.this, tvView)
					.execute(new String[] { "" });

		}
	}

	/**
	 * Submits the pre-registration through generateDistribRecord. Form values are copied in the
	 * constructor, except sex, which is read from bSelectSexMan when doInBackground runs.
	 */
	private class AddPreForecastAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext; // 上下文
		// 提交信息
		String houseName;
		String houseId;
		String phone;
		String name;
		long predictTime;
		String premisesType; // 物业类型
		/**
		 * Same values as phone_rule: "0" full number, "1" first three and last four digits.
		 */
		String phoneRule; // 手机查重规则:全号查重---0,前三尾四查重---1
		ProgressDialog mDlg; // 正在提交dialog

		public AddPreForecastAsyncTask(Context context, String houseNameString,
				String houseIdString, String phoneString, String nameString,
				long predictTakeLookTime, String propertyId, String numberRule) {
			super();
			mContext = context;
			houseName = houseNameString;
			houseId = houseIdString;
			phone = phoneString;
			name = nameString;
			predictTime = predictTakeLookTime;
			premisesType = propertyId;
			phoneRule = numberRule;

			// Created here from the passed context, shown in onPreExecute and dismissed in
			// onPostExecute.
			mDlg = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			System.out.println("pretExecute------");

			super.onPreExecute();

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("提交中...");
			mDlg.setIndeterminate(false);

			mDlg.show();
		};

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("generateDistribRecord");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("houseID", houseId);
			parameterMap.put("phonenumber", phone);
			parameterMap.put("name", name);
			parameterMap.put("sex", bSelectSexMan ? "1" : "2");
			// The viewing time is sent as epoch milliseconds in string form.
			parameterMap.put("yjDate", "" + predictTime);
			parameterMap.put("property", premisesType);
			parameterMap.put("phoneRule", phoneRule);

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			mDlg.dismiss();

			// null means the request threw or returned nothing; in that case the activity stays
			// open so the user can try again, whereas a server error closes it.
			if (data == null) {
				L.e("连接服务器失败");
				T.showLong(mContext, "连接服务器失败");
			} else if (data.isSuccess()) {// 成功

				ForecastEntity forecastEntity = new ForecastEntity();
				forecastEntity.phone = phone;
				forecastEntity.name = name;
				forecastEntity.houseName = houseName;
				// The local forecast row keeps the time as formatted text rather than
				// milliseconds.
				forecastEntity.dateDaikan = TimeUtil.getTime(predictTime);

				ForecastDb db = new ForecastDb(PreForecastActivity.this);
				db.open();
				db.insertInfoData(forecastEntity);
				db.close();

				// 在客户数据库中添加当前客户信息

				CustomerEntity customerEntity = new CustomerEntity();
				customerEntity.name = name;
				customerEntity.phone = phone;
				customerEntity.updated = "1";
				// The cid from the server result becomes the local customer id, and the insert is
				// skipped when a row with that id already exists, so repeat submissions add no
				// duplicates.
				customerEntity.customerId = (String) data.getResult().get("cid");

				CustomerDb customerDb = new CustomerDb(
						PreForecastActivity.this);
				customerDb.open();
				if (!customerDb.isExist(customerEntity.customerId)) {
					customerDb.insertInfoData(customerEntity);
				}
				customerDb.close();

				T.showLong(mContext, "预登记提交成功！审核中");
				// 在客户操作页面增加记录
				if (!CustomerTag) {
					PushApplication.CustomerDbTag = true;
				}
				L.v("提交预登记成功");
				PreForecastActivity.this.finish();

			} else {
				L.e(data.getFMessage());

				String strErrorString = data.getFMessage();
				// An empty server message is replaced with a generic one.
				strErrorString = (strErrorString.isEmpty() ? "服务器未处理" : strErrorString);
				T.showLong(mContext, strErrorString);

				PreForecastActivity.this.finish();
			}
		}
	}

	// 管理楼盘信息
	BuildingEntity mBuildingEntity;
	/**
	 * Maps a property name to "id,isSupport,supCheck"; GetBuildingListAsyncTask rebuilds it and
	 * hands it to the property chooser.
	 */
	Map<String, String> mapBuildingIdandName;

	// 选中楼盘信息
	String saleHouse_id;
	/**
	 * "1" when the chosen property accepts first-three-last-four registration, "0" when it does
	 * not.
	 */
	String saleHouse_isSupport;
	String saleHouse_supCheck; // 0表示不支持查重,1表示可以查重

	// 选中物业类型
	String premisesType_id;

	// 管理楼盘物业类型信息
	BuildingTypeEntity mBuildingTypeEntity;
	/**
	 * Maps a type name to "id,days"; GetPremisesTypeListAsyncTask fills it for the type chooser.
	 */
	Map<String, String> mapBuildingTypeIdandName;
	/**
	 * Maps a type name to "days,id", the reverse order, and is filled and read only by
	 * GetPremisesTypeAsyncTask.
	 */
	Map<String, String> mapBuildingType;

	/**
	 * 获取当前楼盘物业列表,用于页面预览物业类型
	 */
	private class GetPremisesTypeAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		/**
		 * This task shows no progress dialog; it runs in the background when the screen opens with
		 * a property already given.
		 */
		Context mContext;

		// 用于多次请求,必须有上下文
		public GetPremisesTypeAsyncTask(Context context) {
			mContext = context;
		}

		protected void onPreExecute() {

		};

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("getPropertyList");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			// Uses the property id read from the launch extras by initData.
			parameterMap.put("preid", saleHouse_id);

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			// 调用父类函数
			super.onPostExecute(data);
			if (data == null) {
				L.e("连接服务器失败,不能获取物业列表");
				T.showShort(mContext, "连接服务器失败，不能获取物业列表");
			} else if (data.isSuccess())// 成功
			{

				L.v("获取物业列表成功");

				List<ContentValues> listContentValues = CWebData
						.convertResponseData2ContentValues(data);

				mapBuildingType = new LinkedHashMap<String, String>();
				for (ContentValues contentValues : listContentValues) {
					if (contentValues.containsKey("id")
							&& contentValues.containsKey("name")) {
						String id = contentValues.getAsString("id");
						String name = contentValues.getAsString("name");
						// getAsLong returns null when days is missing or not numeric, and that
						// null is concatenated as the text "null".
						Long days = contentValues.getAsLong("days");

						mapBuildingType.put(name, days + "," + id);
					}
				}

			} else {

				T.showShort(mContext, data.getFMessage());
				L.e(data.getFMessage());
			}

			// 选择物业类型相关操作
			// 根据当前数据动态绑定物业类型

			String str_tv_premisesType = mapBuildingType == null ? null
					: mapBuildingType.get(tv_premisesType.getText().toString());
			if (!TextUtils.isEmpty(str_tv_premisesType)) {
				String[] premisesTypeParts = str_tv_premisesType.split(",");
				// 保存pop选择的物业ID
				premisesType_id = premisesTypeParts[1];
				// 绑定页面tv_premisesReportProtectTime物业对应天数
				tv_premisesReportProtectTime.setText("该楼盘报备默认保护期为"
						+ premisesTypeParts[0] + "天");
			}

			tv_premisesReportProtectTime.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取当前楼盘物业列表,用于初次请求
	 */
	private class GetPremisesTypeListAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {
		Context mContext;
		ProgressDialog mDlg;

		// 用于多次请求,必须有上下文
		public GetPremisesTypeListAsyncTask(Context context) {
			mContext = context;
			// The dialog is created with the activity context so it can be shown over this screen
			// while the list loads.
			mDlg = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取物业列表，请稍后...");
			mDlg.setIndeterminate(false);

			mDlg.show();
		};

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {
			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("getPropertyList");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
			parameterMap.put("preid", saleHouse_id);

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			// 调用父类函数
			super.onPostExecute(data);
			mDlg.dismiss();

			if (data == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else if (data.isSuccess())// 成功
			{

				L.v("获取物业列表成功");

				List<ContentValues> listContentValues = CWebData
						.convertResponseData2ContentValues(data);

				mapBuildingTypeIdandName = new LinkedHashMap<String, String>();
				for (ContentValues contentValues : listContentValues) {
					if (contentValues.containsKey("id")
							&& contentValues.containsKey("name")) {
						String id = contentValues.getAsString("id");
						String name = contentValues.getAsString("name");
						Long days = contentValues.getAsLong("days");

						// Stored as "id,days", e.g. "12,30"; the type chooser receives this map
						// wrapped in BuildingTypeEntity.
						mapBuildingTypeIdandName.put(name, id + "," + days);
					}
				}

			} else {

				T.showShort(mContext, data.getFMessage());
				L.e(data.getFMessage());
			}

			// Only a successful response opens the chooser; errors have already been reported
			// above.
			if (data == null || !data.isSuccess()) {
				return;
			}

			// 开启物业类型选择界面
			BuildingTypeEntity mBuildingTypeEntity = new BuildingTypeEntity();
			mBuildingTypeEntity.mapBuildingTypeIdandName = mapBuildingTypeIdandName;

			Intent intent = new Intent(PreForecastActivity.this,
					PreForecastChosePremisesTypeActivity.class);
			intent.putExtra("buildingType", mBuildingTypeEntity);
			startActivityForResult(intent, 2);

		}
	}

	/**
	 * 获取当前楼盘列表
	 */
	private class GetBuildingListAsyncTask extends
			AsyncTask<Integer, Integer, ResponseData> {

		Context mContext; // 上下文
		ProgressDialog mDlg;

		// 用于多次请求,必须有上下文
		public GetBuildingListAsyncTask(Context context) {
			mContext = context;
			mDlg = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			System.out.println("pretExecute------");
			super.onPreExecute();

			mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDlg.setMessage("正在获取楼盘列表，请稍后...");
			mDlg.setIndeterminate(false);

			mDlg.show();
		};

		@SuppressLint("NewApi")
		@Override
		protected ResponseData doInBackground(Integer... params) {

			RequestData requestData = new RequestData();
			requestData.setModule("distriRecord");
			requestData.setMethodName("getPremisesList");

			LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();

			// Besides the account id, the request sends isUnlimited "0" and the stored coord
			// value.
			parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
			parameterMap.put("isUnlimited", "0");
			parameterMap.put("coord", PushApplication.getInstance().getSpUtil().getBaiduGpsTag());

			requestData.setParameterMap(parameterMap);

			ResponseData responseData = null;
			try {
				responseData = Send2Web.httpPostJson(
						HttpUtils.SERVER_PATH, requestData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return responseData;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ResponseData data) {
			// 调用父类函数
			super.onPostExecute(data);
			mDlg.dismiss();

			if (data == null) {
				L.e("连接服务器失败");
				T.showShort(mContext, "连接服务器失败");
			} else if (data.isSuccess())// 成功
			{

				L.v("获取楼盘列表成功");

				List<ContentValues> listContentValues = CWebData
						.convertResponseData2ContentValues(data);

				mapBuildingIdandName = new LinkedHashMap<String, String>();
				for (ContentValues contentValues : listContentValues) {
					if (contentValues.containsKey("id")
							&& contentValues.containsKey("name")) {
						String id = contentValues.getAsString("id");
						String name = contentValues.getAsString("name");
						String supCheck = contentValues.getAsString("supCheck");
						String isSupport = contentValues
								.getAsString("isSupport");

						// A value such as "5,1,0" holds id 5, isSupport 1 and supCheck 0; a
						// missing flag becomes the text "null", because getAsString returns null.
						mapBuildingIdandName.put(name, id + "," + isSupport
								+ "," + supCheck);
					}
				}

			} else {

				T.showShort(mContext, data.getFMessage());
				L.e(data.getFMessage());
			}

			// 开启选择楼盘列表界面
			BuildingEntity mBuildingEntity = new BuildingEntity();
			mBuildingEntity.mapBuildingIdandName = mapBuildingIdandName;

			Intent intent = new Intent(PreForecastActivity.this,
					PreForecastChosePremisesActivity.class);
			intent.putExtra("building", mBuildingEntity);
			startActivityForResult(intent, 1);
		}

	}

}
