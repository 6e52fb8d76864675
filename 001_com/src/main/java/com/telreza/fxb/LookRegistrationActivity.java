/*
 * Lets the user look up a broker by mobile number and then, depending on the status the server
 * reports, either register or certify that broker or file a viewing pre-registration for them.
 * Tapping the search button checks the number and runs SearchPhoneStatusAsyncTask, whose result
 * goes through setResult: this stores status and brkId and relabels the result card and
 * operateBtn. The operate button then loads cities and opens the register/certify dialog for
 * status 1 or 2, or loads premises and opens LookRegistrationDialog for status 3. Every submission
 * passes through registeOrAuth, and RegisteOrAuthAsyncTask picks the server method from the
 * current status. After a successful submission, search is clicked again to refresh the card. The
 * date popup writes the chosen viewing time into yjDate, and the company field drives a suggestion
 * dropdown through fxslist and pw1.
 */
package com.telreza.fxb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.telreza.bean.Selection;
import com.telreza.common.util.DatePickerPopupWindow2;
import com.telreza.common.util.DensityUtil;
import com.telreza.common.util.FontManager;
import com.telreza.common.util.L;
import com.telreza.common.util.LookRegistrationDialog;
import com.telreza.common.util.NetUtil;
import com.telreza.common.util.SignUtils;
import com.telreza.common.util.T;
import com.telreza.common.util.TimeUtil;
import com.telreza.common.util.VerificationUtil;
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
 * @Description: 找客报备页面(扩展成报备)
 */
public class LookRegistrationActivity extends BaseActivity implements View.OnClickListener {

    protected static final int FAIL = 0;
    protected static final int SUCCESS = 1;

    // ---------------------私有变量-------------------------------------
    private static final String TAG = LookRegistrationActivity.class.getSimpleName();
    /**
     * Holds the keys y1, m1, d1, h1 and min1 of the previously shown time, and is passed to
     * DatePickerPopupWindow2 as the initial selection. showDatePopWin sets it to null when the
     * current text does not parse as "yyyy-MM-dd HH:mm".
     */
    private Map<String, Integer> dateMap = new HashMap<String, Integer>();
    /**
     * The time TextView that the date popup reads its starting value from and writes the confirmed
     * time back into. It is only assigned when the time view in LookRegistrationDialog is clicked.
     */
    private TextView dateView;
    private DatePickerPopupWindow2 dateWindow;
    /**
     * Expected viewing time in epoch millis. It is set only when the picked minute is after the
     * current one, and RegisteOrAuthAsyncTask raises it to the current time when it is still
     * earlier, including the initial 0.
     */
    private long yjDate;// 预计带看时间

    /**
     * Full-screen popup built by showDlg2; its cancel button dismisses it.
     */
    private PopupWindow pw;
    /**
     * Company suggestion dropdown, created once in showFenxiaoshangPopWin and reused. It is built
     * non-focusable, so typing keeps going into the company field while it is shown.
     */
    private PopupWindow pw1;
    DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");


    static View vActivity;
    private LayoutInflater inflater;
    private EditText editText;
    private Button searchBtn;
    private Button operateBtn;
    private TextView brkNameView;
    private TextView phoneView;
    private TextView companyView;
    private TextView infoView;
    private View searchResultView;
    private View bLineView;
    private View tLineView;
    private ImageButton imgBtnLeft;
    private TextView titleTextView;
    private LookRegistrationDialog lookRegistrationDialog;
    private View dialogView;
    private View mDialogView;
    private ListView listView;
    /**
     * Renders fxslist inside pw1; GetFenXiaoShangAsyncTask calls notifyDataSetChanged on it after
     * refilling the list.
     */
    private Myadapter myadapter;
    //state=1 注册，
    //state=2 认证
    //state=3 为用户预登记
    private int status;

    //城市列表
    private List<Selection> cityList;
    /**
     * Rebuilt on every showDlg1 call from cityList, so its positions always match cityList
     * indices.
     */
    private ArrayAdapter<Selection> cityAdapter;

    //楼盘列表
    private List<Selection> premisesList;
    private ArrayAdapter<Selection> premisesAdapter;
    /**
     * Flag string from the selected premises, compared against "1" to choose which phone-entry
     * hint toast showDlg2 shows.
     */
    private String premises_isSupport;
    /**
     * Flag string from the selected premises; "1" means duplicate checking applies, and only then
     * is premises_isSupport consulted.
     */
    private String premises_isSupCheck;
    private String premises_days;

    /**
     * Company input of the register/certify dialog. It is reassigned each time showDlg1 inflates a
     * new dialog, and pw1 anchors to whichever instance was assigned last.
     */
    private EditText companyAutoCompleteTextView;

    /**
     * Progress dialog shared with SearchCityAsyncTask, which creates, shows and dismisses it;
     * loadCity also dismisses it when offline.
     */
    ProgressDialog dlg;
    /**
     * Screen width in pixels, read in initData and used to size the register/certify dialog.
     */
    private int screenWidth;

    /**
     * Id of the premises picked in showDlg2: "" before any pick, and "-1" while the placeholder
     * entry is selected.
     */
    private String premisesId;
    private String premisesName;

    private String premisesTypeId;
    private String premisesTypeName;

    private List<Selection> premisesTypeList;
    private ArrayAdapter<Selection> premisesTypeAdapter;

    /**
     * City id from the register/certify dialog's city spinner. It is sent with every company-name
     * lookup.
     */
    private String getfxsCutyId;
    /**
     * Last suggestion the user tapped. afterTextChanged compares the field text with it, so
     * filling the field from the list does not start another lookup.
     */
    private String fxsStr;

    /**
     * Time views of the showDlg2 layout, reassigned each time that dialog is inflated.
     */
    TextView tv_predictTakeLookTime;
    TextView tv_predictTakeLookTimeTag;

    private PopupWindow pwTime;

    /**
     * Broker id (f_fid) from the last search. It is sent as fid and broker_id whenever status is
     * not 1.
     */
    private String brkId = null;

    // --------------------生命周期-------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both use the views and the
        // inflater that it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookregistration);
        initView();
        initData();
        initListener();
        // Applied last so the fonts reach every view the layout has already inflated.
        FontManager.changeFonts(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are started here and stopped in onPause, so each visible period is
        // counted once.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 初始化UI方法
     */
    @Override
    void initView() {
        // The inflater is fetched first because showFenxiaoshangPopWin at the end of this method
        // needs it.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        editText = (EditText) findViewById(R.id.et_search_keyword);
        searchBtn = (Button) findViewById(R.id.btn_cancel_search);
        operateBtn = (Button) findViewById(R.id.btn_zc_ydj);
        brkNameView = (TextView) findViewById(R.id.tv_zc_ydj_name);
        phoneView = (TextView) findViewById(R.id.tv_zc_ydj_phone);
        companyView = (TextView) findViewById(R.id.tv_zc_ydj_company);
        infoView = (TextView) findViewById(R.id.tv_zc_ydj_info);
        searchResultView = findViewById(R.id.layout_search_result);
        editText.setHint("经纪人手机号");
        // Opens the phone keypad, since the search key is a broker's mobile number.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        imgBtnLeft = (ImageButton) findViewById(R.id.imageBtn_left);
        titleTextView = (TextView) findViewById(R.id.tv_main_title_bar);
        tLineView = findViewById(R.id.layout_search_result_tline);
        bLineView = findViewById(R.id.layout_search_result_bline);
        // Builds the suggestion popup up front, so pw1 and myadapter already exist when the first
        // company lookup returns.
        showFenxiaoshangPopWin();

    }

    /**
     * 初始化数据
     */
    @Override
    void initData() {
        PushApplication.setReturnIcon(this, imgBtnLeft);
        titleTextView.setText(getResources().getString(R.string.tv_zc_ydj));
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // screenWidth is read once here; showDlg1 later subtracts 20 px from it for the dialog
        // width.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        //取楼盘列表
        premisesList = new ArrayList<Selection>();
        premisesTypeList = new ArrayList<Selection>();
        premisesId = "";    // 楼盘id
        premisesName = "";  // 楼盘名称
        premisesTypeId = "";    // 物业id
        premisesTypeName = "";  // 物业名称
        premises_isSupport = "";
        premises_isSupCheck = "";
        premises_days = "";
    }

    /**
     * 初始化监听器
     */
    @Override
    void initListener() {
        // Both buttons go to this activity's onClick(View), which switches on the view id.
        searchBtn.setOnClickListener(this);
        operateBtn.setOnClickListener(this);
    }

    /**
     * 根据手机号码判断状态
     */
    private void doSearch() {
        // 如果网络可用
        if (NetUtil.isNetConnected(this)) {
            // 异步获取服务，获取状态信息
            SearchPhoneStatusAsyncTask task = new SearchPhoneStatusAsyncTask(this);
            // The task reads the search field when it is constructed, so the number sent is the
            // one present at the moment of the tap.
            task.execute();
        } else {
            T.showShort(this, "无可用的网络");
        }
    }

    /**
     * Attaches the lookup watcher to the company field of the newly inflated dialog. Each text
     * change that differs from fxsStr starts a GetFenXiaoShangAsyncTask with the text and the
     * current city id, and its result refills fxslist and shows pw1.
     */
    private void setAutoAdapter() {
        companyAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Runs before every edit, so the warning toast repeats on each keystroke while no
                // city id is set.
                if (getfxsCutyId.isEmpty()) {
                    T.showShort(LookRegistrationActivity.this, "城市未选择!");
                }
            }

            public void afterTextChanged(Editable s) {
                // Example: tapping the suggestion "ABC" sets fxsStr to "ABC" and then the field
                // text; the resulting callback sees equal text and sends nothing, while typing one
                // more letter does start a lookup.
                if (!s.toString().equals(fxsStr)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("value", s.toString());
                    map.put("cityId", getfxsCutyId);
                    GetFenXiaoShangAsyncTask getFenXiaoShangAsyncTask =
                            new GetFenXiaoShangAsyncTask(LookRegistrationActivity.this, map);
                    getFenXiaoShangAsyncTask.execute();
                }
            }
        });
    }

    /**
     * 用户注册或认证
     *
     * @param map
     */
    private void registeOrAuth(Map<String, Object> map) {
        // Single submit path for the register/certify dialog, for showDlg2 and for
        // onClickListener1. The task decides which server method to call from status at run time,
        // not from the keys in the map.
        if (NetUtil.isNetConnected(this)) {
            RegisteOrAuthAsyncTask task = new RegisteOrAuthAsyncTask(this, map);
            task.execute();

        } else {
            T.showShort(this, "无可用的网络");
        }
    }


    /**
     * Receives what 0 from the date popup's OK button when the picked time is not later than now,
     * and shows a toast asking for a later time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(LookRegistrationActivity.this, "请选择当前之后时间", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Register/certify dialog from showDlg1. RegisteOrAuthAsyncTask checks whether it is showing
     * to decide whether to close it and refresh the search.
     */
    private AlertDialog dialog = null;

    /**
     * 提交注册信息步骤1
     */
    public void showDlg1(View parent) {
        // A fresh layout is inflated on every call, so each field and listener below belongs to
        // this dialog instance only.
        View dialogView = inflater.inflate(R.layout.zc_ydj_dialog1, null, false);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et_zc_ydj1_dialog_name);
        final ImageView rb_zc_ydj2_dialog_female = (ImageView) dialogView.findViewById(R.id.rb_zc_ydj1_dialog_female);
        final ImageView rb_zc_ydj2_dialog_male = (ImageView) dialogView.findViewById(R.id.rb_zc_ydj1_dialog_male);
        // Male is preselected. The two images act as a radio pair through their selected state, so
        // sex is normally 1 or 2.
        rb_zc_ydj2_dialog_male.setSelected(true);
        // When certifying an existing broker (status 2), the name is prefilled from the result
        // card.
        if (status == 2) {
            editText.setText(brkNameView.getText().toString());
        }
        final Spinner citySpinner = (Spinner) dialogView.findViewById(R.id.spn_zc_ydj1_dialog_city);
        final View sexView = dialogView.findViewById(R.id.layout_zc_ydj_sex);
        final TextView tv_zc_ydj1_dialog_sex = (TextView) dialogView.findViewById(R.id.tv_zc_ydj1_dialog_sex);
        final LinearLayout sexGroup = (LinearLayout) dialogView.findViewById(R.id.rg_zc_ydj1_dialog_sex);
        // If cityList is null or empty, no adapter is set and the spinner stays empty.
        if (cityList != null && cityList.size() > 0) {
            cityAdapter = new ArrayAdapter<Selection>(LookRegistrationActivity.this, R.layout.spinner_normal_show, cityList);
            cityAdapter.setDropDownViewResource(R.layout.drop_down_item);
            citySpinner.setAdapter(cityAdapter);
        }
        // 添加监听器，选中后设置城市
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cityList directly, which works because cityAdapter was
                // built from that same list.
                Selection selection = cityList.get(position);
                getfxsCutyId = selection.getId();

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The sex row is hidden for certification, but sex is still read from the image state on
        // submit, so it is sent as 1 unless changed earlier.
        sexView.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
        companyAutoCompleteTextView = (EditText) dialogView.findViewById(R.id.et_zc_ydj1_dialog_company);
        // Must run after companyAutoCompleteTextView is assigned, because the watcher is attached
        // to that field.
        setAutoAdapter();
        rb_zc_ydj2_dialog_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting one image deselects the other; clicking an image that is already
                // selected changes nothing.
                if (!rb_zc_ydj2_dialog_female.isSelected()) {
                    rb_zc_ydj2_dialog_female.setSelected(true);
                    rb_zc_ydj2_dialog_male.setSelected(false);
                }
            }
        });
        rb_zc_ydj2_dialog_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rb_zc_ydj2_dialog_male.isSelected()) {
                    rb_zc_ydj2_dialog_male.setSelected(true);
                    rb_zc_ydj2_dialog_female.setSelected(false);
                }
            }
        });
        // After 50 ms, gives each child of the sex row the measured height of the sex label. The
        // delay lets layout finish first, since getHeight returns 0 before that.
        sexGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sexGroup.getChildCount(); i++) {
                    ViewGroup.LayoutParams params = sexGroup.getChildAt(i).getLayoutParams();
                    params.height = tv_zc_ydj1_dialog_sex.getHeight();
                    sexGroup.getChildAt(i).setLayoutParams(params);
                }
            }
        }, 50);


        final Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_ydj1_dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String name = editText.getText().toString();
                // Sex codes sent to the server: 1 for male, 2 for female, 0 when neither image is
                // selected.
                int sex = 0;
                if (rb_zc_ydj2_dialog_female.isSelected()) {
                    sex = 2;
                } else if (rb_zc_ydj2_dialog_male.isSelected()) {
                    sex = 1;
                }
                String companyName = companyAutoCompleteTextView.getText().toString();
                // The city sent is read from the spinner's current item rather than from
                // getfxsCutyId.
                String cityId = ((Selection) citySpinner.getSelectedItem()).getId();

                // Removing spaces shortens the string only if it contained any. Example: "Li Ming"
                // (7 chars) becomes "LiMing" (6), so 6 >= 7 fails and the "name has spaces" toast
                // appears.
                String nameFilter = name.replace(" ", "");// 过滤空格
                // Checks run in order and only the first failure is reported; the request is sent
                // only when all of them pass.
                if (name.isEmpty()) {
                    T.showShort(LookRegistrationActivity.this, "姓名未填写!");
                } else if (!(nameFilter.length() >= name.length())) {
                    T.showShort(LookRegistrationActivity.this, "姓名有空格!");
                } else if (name.length() > 12) {
                    T.showShort(LookRegistrationActivity.this, "姓名最大长度不能超过12字!");
                } else if (companyName.isEmpty()) {
                    T.showShort(LookRegistrationActivity.this, "公司未填写!");
                } else if (status == 1 && sex == 0) {
                    T.showShort(LookRegistrationActivity.this, "性别未选择!");
                } else if (cityId.isEmpty()) {
                    T.showShort(LookRegistrationActivity.this, "城市未选择!");
                } else {
                    // These keys are the ones RegisteOrAuthAsyncTask reads: name, sex (as an
                    // Integer), cityId and companyName.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", name);
                    map.put("sex", sex);
                    map.put("cityId", cityId);
                    map.put("companyName", companyName);
                    registeOrAuth(map);
                }
            }
        });
        final Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_ydj1_dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes the dialog and also the suggestion dropdown, which would otherwise
                // stay on screen over the activity.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (pw1 != null && pw1.isShowing()) {
                    pw1.dismiss();
                }
            }
        });
        // Passing zero view spacing removes the default dialog padding around the custom layout.
        dialog =
                new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.show();
        // The width is applied after show(). Example: a 1080 px screen gives a 1060 px dialog; the
        // transparent background leaves only the layout's own background visible.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = screenWidth - 20;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 加载城市数据
     *
     * @param v
     */
    private void loadCity(View v) {
        // The task creates dlg in its constructor. When offline, dlg is dismissed only if an
        // earlier one is still showing; onClick has set it to null just before this call.
        if (NetUtil.isNetConnected(this)) {
            SearchCityAsyncTask task = new SearchCityAsyncTask(this, v);
            task.execute();
        } else {
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            T.showShort(this, "无可用的网络");
        }
    }

    /**
     * 加载楼盘信息
     *
     * @param v
     */
    private void loadPremises(View v) {
        // Premises are fetched fresh on every tap of operateBtn while status is 3.
        if (NetUtil.isNetConnected(this)) {
            SearchPremisesAsyncTask task = new SearchPremisesAsyncTask(this, v);
            task.execute();
        } else {
            T.showShort(this, "无可用的网络");
        }
    }

    /**
     * 选择楼盘，submit report
     *
     * @param parent
     */
    public void showAuthDlg(View parent) {
        // Full-screen dialog fed with the current premisesList; its clicks come back to
        // onClickListener1, and the half-transparent backdrop dims the activity behind it.
        lookRegistrationDialog = new LookRegistrationDialog(this, onClickListener1,premisesList);
        lookRegistrationDialog.show();
        Window win = lookRegistrationDialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        lookRegistrationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));

    }

    /**
     * 预登记弹窗中的点击监听
     */
    View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Records the clicked time view as dateView before opening the picker, so the
                // picker starts from its text and writes the confirmed time back into it.
                case R.id.tv_zc_ydj2_dialog_time:
                    dateView = (TextView) v;
                    showDatePopWin(v);
                    break;
                case R.id.btn_zc_ydj2_dialog_cancel:
                    if (lookRegistrationDialog != null && lookRegistrationDialog.isShowing()) {
                        lookRegistrationDialog.dismiss();
                    }
                    break;
                case R.id.btn_zc_ydj2_dialog_ok:
                    // The submission map is taken from the clicked OK view's tag, where
                    // LookRegistrationDialog is expected to have put it; it is then sent like the
                    // other submissions.
                    Map<String,Object> map = (Map<String,Object>)v.getTag();
                    registeOrAuth(map);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the time views of showDlg2. Unlike onClickListener1 it does not assign dateView, so
     * the picker reads and writes whichever view dateView last held.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_zc_ydj2_dialog_timeTag:
                    showDatePopWin(v);
                    break;
                case R.id.tv_zc_ydj2_dialog_time:
                    showDatePopWin(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 带看预登记弹窗
     */
    public void showDlg2(View parent, View.OnClickListener mOnClickListener) {
        // Inflated on every call; the spinners and time views are stored in fields so that
        // SearchPremisesTypeAsyncTask and the date popup can reach them.
        View dialogView = inflater.inflate(R.layout.zc_ydj_dialog2, null, false);
        final EditText phoneText = (EditText) dialogView.findViewById(R.id.et_zc_ydj2_dialog_phone);
        final EditText nameText = (EditText) dialogView.findViewById(R.id.et_zc_ydj2_dialog_name);
        tv_predictTakeLookTimeTag = (TextView) dialogView.findViewById(R.id.tv_zc_ydj2_dialog_timeTag);
        tv_predictTakeLookTime = (TextView) dialogView.findViewById(R.id.tv_zc_ydj2_dialog_time);
        tv_predictTakeLookTime.setText("");

        tv_predictTakeLookTimeTag.setOnClickListener(mOnClickListener);
        tv_predictTakeLookTime.setOnClickListener(mOnClickListener);
        prsSpinner = (Spinner) dialogView.findViewById(R.id.spn_zc_ydj2_dialog);
        prsTypeSpinner = (Spinner) dialogView.findViewById(R.id.spn_zc_ydj2_dialog2);
        final RadioGroup sexGroup = (RadioGroup) dialogView.findViewById(R.id.rg_zc_ydj2_dialog_sex);

        // A placeholder with id "-1" is inserted at the front of the shared premisesList, and the
        // OK handler treats that id as "no premises chosen".
        premisesList.add(0, new Selection("-1", "请选择楼盘"));
        if (premisesList != null && premisesList.size() > 0) {
            premisesAdapter = new ArrayAdapter<Selection>(LookRegistrationActivity.this, R.layout.spinner_normal_show_white_center, premisesList);
            premisesAdapter.setDropDownViewResource(R.layout.drop_down_item);
            prsSpinner.setAdapter(premisesAdapter);
        }
        prsSpinner.setSelection(0);
        prsTypeSpinner.setSelection(0);
        prsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 当option1选中时，更新option2，即楼盘类型
                premisesId = ((Selection) prsSpinner.getSelectedItem()).getId();
                premisesName = ((Selection) prsSpinner.getSelectedItem()).getName();
                premises_isSupCheck = ((Selection) prsSpinner.getSelectedItem()).getSupCheck();
                premises_isSupport = ((Selection) prsSpinner.getSelectedItem()).getIsSupport();
                // Every selection, including the placeholder, stores the premises fields and
                // starts a property-type lookup for that id; its result replaces prsTypeSpinner's
                // adapter.
                SearchPremisesTypeAsyncTask taskType = new SearchPremisesTypeAsyncTask(LookRegistrationActivity.this, premisesId);
                taskType.execute();
                // 根据楼盘的查重设置提示手机号录入规则
                if ("1".equals(premises_isSupCheck)) {
                    if ("1".equals(premises_isSupport)) {
                        Toast.makeText(LookRegistrationActivity.this, "该项目手机号录入支持前三尾四，中间四位可用“0000”代替", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LookRegistrationActivity.this, "该项目手机号录入仅支持全号查重", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (arg2 != 0) {
                        Toast.makeText(LookRegistrationActivity.this, "该项目手机号录入不支持查重", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        prsTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                premisesTypeName = ((Selection) prsSpinner.getSelectedItem()).getSupCheck();
                premisesTypeId = ((Selection) prsSpinner.getSelectedItem()).getSupCheck();
                premises_days = ((Selection) prsSpinner.getSelectedItem()).getSupCheck();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Full-screen, focusable popup so its fields can take keyboard input. Integer.MIN_VALUE is
        // 0x80000000, which as an ARGB color is half-transparent black, and ADJUST_RESIZE keeps
        // the fields visible above the keyboard.
        pw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Button btnOk = (Button) dialogView.findViewById(R.id.btn_zc_ydj2_dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String name = nameText.getText().toString();
                String phone = phoneText.getText().toString();
                // Continues only when a real premises is selected, meaning the id is neither "-1"
                // nor null; otherwise a "please choose premises" toast is shown.
                if (!("-1".equals(premisesId) || premisesId == null)) {
                    int checkId = sexGroup.getCheckedRadioButtonId();
                    int sex = 0;
                    if (checkId == R.id.rb_zc_ydj2_dialog_female) {
                        sex = 2;
                    } else if (checkId == R.id.rb_zc_ydj2_dialog_male) {
                        sex = 1;
                    }
                    // VerificationUtil decides whether the phone is valid; when it returns false,
                    // none of the checks below run and nothing is sent.
                    if (VerificationUtil.verificationPhone(LookRegistrationActivity.this, phone)) {
                        if (name.isEmpty()) {
                            T.showShort(LookRegistrationActivity.this, "姓名未填写!");
                        } else if (name.length() > 11) {
                            T.showShort(LookRegistrationActivity.this, "姓名字数必须在12字内!");
                        } else if (premisesId.isEmpty()) {
                            T.showShort(LookRegistrationActivity.this, "楼盘未选择!");
                        } else if (sex == 0) {
                            T.showShort(LookRegistrationActivity.this, "性别未选择!");
                        } else {
                            // This map carries phone and premisesId, but no cityId or companyName,
                            // so those parameters go to the server as null.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("name", name);
                            map.put("phone", phone);
                            map.put("premisesId", premisesId);
                            map.put("sex", sex);
                            registeOrAuth(map);
                        }
                    }
                } else {
                    T.showShort(LookRegistrationActivity.this, "请选择楼盘!");
                }
            }
        });
        final Button btnCancel = (Button) dialogView.findViewById(R.id.btn_zc_ydj2_dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        // Shown at the top of the parent view; the phone field then gets focus and the soft
        // keyboard is toggled so typing can start at once.
        pw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        phoneText.setFocusable(true);
        phoneText.setFocusableInTouchMode(true);
        phoneText.requestFocus();
        InputMethodManager imm = (InputMethodManager) phoneText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    Spinner prsSpinner;
    Spinner prsTypeSpinner;


    public void onLeftButton(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_search:
                // The number is validated before searching, so doSearch only runs for input that
                // VerificationUtil accepts.
                String phone = editText.getText().toString();
                if (VerificationUtil.verificationPhone(this, phone)) {
                    doSearch();
                }
                break;
            case R.id.btn_zc_ydj:
                // Status 1 or 2 goes through city loading to showDlg1, and status 3 goes through
                // premises loading to showAuthDlg; any other status, including 0 before a search,
                // does nothing.
                if (status == 1 || status == 2) {
                    // Clearing dlg means loadCity's offline branch cannot dismiss a progress
                    // dialog left from an earlier load.
                    dlg = null;
                    loadCity(v);
                } else if (status == 3) {
                    loadPremises(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only with a successful search response. It sets status and brkId, which the operate
     * button and RegisteOrAuthAsyncTask depend on.
     */
    private void setResult(ResponseData data) {

        Map<String, Object> map = data.getResult();
        //根据f_type的值展示界面
        status = Integer.parseInt(String.valueOf(map.get("f_type")));
        searchResultView.setVisibility(View.VISIBLE);
        tLineView.setVisibility(View.VISIBLE);
        bLineView.setVisibility(View.VISIBLE);
        // String.valueOf turns a missing f_fid into the text "null", which would then be sent as
        // fid and broker_id.
        brkId = String.valueOf(map.get("f_fid"));
        switch (status) {
            //经纪人没注册
            case 1:
                brkNameView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the company line's space, so the card layout
                // does not shift between statuses.
                companyView.setVisibility(View.INVISIBLE);
                brkNameView.setText(editText.getText().toString());
                infoView.setText("该账号还未注册、认证");
                operateBtn.setText("注册/认证");
                break;
            //经纪人已经注册，未认证
            case 2:
                brkNameView.setVisibility(View.VISIBLE);
                companyView.setVisibility(View.INVISIBLE);
                phoneView.setVisibility(View.VISIBLE);
                brkNameView.setText(String.valueOf(map.get("f_brokerName")));
                phoneView.setText(editText.getText().toString());
                infoView.setText("已于" + map.get("f_regtime") + " 注册未认证");
                operateBtn.setText("帮他认证");
                break;
            //已经认证过了
            case 3:
                brkNameView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.VISIBLE);
                companyView.setVisibility(View.VISIBLE);
                brkNameView.setText(String.valueOf(map.get("f_brokerName")));
                phoneView.setText(editText.getText().toString());
                companyView.setText(String.valueOf(map.get("f_disName")));
                infoView.setText("已于" + map.get("f_authTime")
                        + " 认证成功");
                operateBtn.setText("带看预登记");
                break;
            //默认情况
            default:
                // Any unknown status hides the whole card, but status keeps the parsed value, so
                // onClick still goes by it.
                searchResultView.setVisibility(View.GONE);
                tLineView.setVisibility(View.GONE);
                bLineView.setVisibility(View.GONE);
                break;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of the currently focused view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 填写公司时的分销商候选列表弹窗
     */
    private void showFenxiaoshangPopWin() {
        // Called once from initView. The list and the popup are reused for every company lookup,
        // and only fxslist changes between lookups.
        mDialogView = inflater.inflate(R.layout.zc_ydj_dialog3, null);
        pw1 = new PopupWindow(mDialogView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        listView = (ListView) mDialogView.findViewById(R.id.lv_fxs);
        pw1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each call replaces the mode set before it, so ADJUST_RESIZE is the mode in effect.
        pw1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        myadapter = new Myadapter();
        listView.setAdapter(myadapter);

    }


    // 封装数据列表
    private List<String> fxslist = new ArrayList<String>();

    /**
     * Adapter over fxslist. Taps are handled by a listener on each row's TextView instead of the
     * ListView item callbacks, which is why getItem and getItemId carry no data.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fxslist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView supplies one; only the text and the click
            // listener are refreshed for the new position.
            View view = convertView;
            if (view == null) {
                view = View.inflate(LookRegistrationActivity.this, R.layout.spinner_list_item, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.tv_item_spinner);
            textView.setTextColor(getResources().getColor(R.color.orange));
            textView.setText(fxslist.get(position));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fxsStr is set before setText, so the watcher's afterTextChanged sees equal
                    // text and skips a new lookup.
                    fxsStr = fxslist.get(position);
                    companyAutoCompleteTextView.setText(fxslist.get(position));
                    pw1.dismiss();
                }
            });

            return view;
        }
    }

    /**
     * 注册或认证的异步任务
     */
    private class RegisteOrAuthAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Sends register, certify or pre-registration data depending on status. On success it
         * closes whichever submit dialog is open and re-runs the search so the card reflects the
         * new state.
         */
        Context mContext;
        ProgressDialog mDlg;
        Map<String, Object> mMap;
        /**
         * Captured on the UI thread at construction. This is the searched broker number, not the
         * phone typed into a pre-registration dialog.
         */
        String phoneNum = editText.getText().toString();

        public RegisteOrAuthAsyncTask(Context context, Map<String, Object> map) {
            mContext = context;
            mDlg = new ProgressDialog(context);
            mMap = map;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("处理中,请稍候...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            // Network is checked again in the background, because it may have dropped since
            // registeOrAuth checked it.
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            // Module and method follow status: 1 uses discover/insertMobileAndBroker, 2 uses
            // discover/updateBroker, and 3 uses distriRecord/assistApplyRecord.
            RequestData requestData = new RequestData();
            //当状态为3时用户预登记
            requestData.setModule(status != 3 ? "discover" : "distriRecord");
            //状态等于1时执行注册
            //转态等于2时执行认证
            //状态等于3时执行预报备
            requestData.setMethodName(status == 1 ? "insertMobileAndBroker"
                    : status == 2 ? "updateBroker" : "assistApplyRecord");
            // LinkedHashMap keeps the parameters in insertion order, both for the request and for
            // the map handed to SignUtils.sign.
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("phoneNum", phoneNum);
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            parameterMap.put("cityId", mMap.get("cityId"));
            parameterMap.put("companyName", mMap.get("companyName"));
            parameterMap.put("name", mMap.get("name"));
            // Concatenation turns the Integer into text; a missing sex key is sent as "null".
            parameterMap.put("sex", "" + mMap.get("sex"));

            // For certification and pre-registration the extra keys are taken straight from the
            // map, so a key the caller did not put in goes out with a null value.
            if (status != 1) {
                parameterMap.put("disId", mMap.get("disId"));
                parameterMap.put("fid", brkId);
                parameterMap.put("broker_id", brkId);
                parameterMap.put("phonenumber", "" + mMap.get("phone"));
                parameterMap.put("houseID", mMap.get("premisesId"));
                parameterMap.put("property", mMap.get("premisesType_id"));
                // Example: if no time was ever picked, yjDate is 0, which is before now, so the
                // current millis are sent.
                if (yjDate < System.currentTimeMillis()) {
                    yjDate = System.currentTimeMillis();
                }
                parameterMap.put("yjDate", yjDate + "");
            }
            // 调用调用签名方法
            if (status == 1) {
                // Only registration is signed: createTime is added first, so the signature covers
                // it together with all earlier parameters, and then it is stored under "sign".
                parameterMap.put("createTime", System.currentTimeMillis() + "");
                parameterMap.put("sign", SignUtils.sign(parameterMap));
            }

            requestData.setParameterMap(parameterMap);
            ResponseData data = null;
            try {
                // A thrown exception is logged and turned into a null result, which onPostExecute
                // reports as a failed connection.
                data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return data;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                // 预登记弹窗打开时
                if (lookRegistrationDialog != null &&
                        lookRegistrationDialog.isShowing()) {
                    T.showLong(mContext, "操作成功");
                    // 关闭请求登记窗口
                    lookRegistrationDialog.dismiss();
                    searchBtn.performClick();
                }
                // 注册认证弹窗打开时
                if (dialog != null &&
                        dialog.isShowing()) {
                    T.showLong(mContext, "操作成功");
                    // 关闭请求登记窗口
                    dialog.dismiss();
                    searchBtn.performClick();
                }
            }
        }
    }

    /**
     * 按名称模糊查询分销商的异步任务
     */
    private class GetFenXiaoShangAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Looks up distributor names matching the typed company text within the chosen city and
         * feeds them into the suggestion dropdown.
         */
        Context mContext;

        Map<String, Object> mMap;

        public GetFenXiaoShangAsyncTask(Context context, Map<String, Object> map) {
            mContext = context;
            mMap = map;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            RequestData requestData = new RequestData();
            requestData.setModule("user");
            requestData.setMethodName("findPartnerListByName");

            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("value", mMap.get("value"));
            parameterMap.put("cityId", mMap.get("cityId"));

            requestData.setParameterMap(parameterMap);
            ResponseData data = null;
            try {
                data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return data;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);

            // Only a null response is reported. A non-null response replaces fxslist whenever its
            // list is non-null, without checking the success flag.
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else {

                List<Map<String, Object>> maps = data.getResponsedata();
                if (maps != null) {
                    fxslist.clear();
                    for (int i = 0; i < maps.size(); i++) {
                        Map<String, Object> mapss = maps.get(i);
                        fxslist.add((String) mapss.get("name"));
                    }
                    if (myadapter != null) {
                        myadapter.notifyDataSetChanged();
                    }
                    // Shows the dropdown only if it is hidden; when it is already open, the
                    // notifyDataSetChanged above updates it in place.
                    if (pw1 != null && !pw1.isShowing()) {
                        // The offset places the popup above the field: y = -(100 dp in px) - field
                        // height. Example: at density 2 with an 80 px field, y = -200 - 80 = -280
                        // px.
                        new DensityUtil(mContext);
                        pw1.showAsDropDown(companyAutoCompleteTextView, 0,
                                -DensityUtil.dip2px(100.0F) - companyAutoCompleteTextView.getHeight());
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the broker status of the searched number and passes a successful result
     * to setResult.
     */
    private class SearchPhoneStatusAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        ProgressDialog mDlg;
        /**
         * Reads the search field when the task is created on the UI thread, not later in
         * doInBackground.
         */
        String phoneNUm = editText.getText().toString();

        public SearchPhoneStatusAsyncTask(Context context) {
            mContext = context;
            mDlg = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("搜索中...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            RequestData requestData = new RequestData();
            requestData.setModule("discover");
            requestData.setMethodName("findBrokerInfo");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("phoneNum", phoneNUm);
            requestData.setParameterMap(parameterMap);
            ResponseData data = null;
            try {
                data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return data;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                setResult(data);
            }
        }
    }

    /**
     * Fetches the premises available to the logged-in account, then opens the pre-registration
     * dialog with them.
     */
    private class SearchPremisesAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        Context mContext;
        ProgressDialog mDlg;
        View view;

        public SearchPremisesAsyncTask(Context context, View v) {
            mContext = context;
            mDlg = new ProgressDialog(context);
            view = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("加载楼盘数据...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            RequestData requestData = new RequestData();
            requestData.setModule("discover");
            requestData.setMethodName("findBrokerPremises");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);
            ResponseData data = null;
            try {
                data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return data;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                // 如果正确获取楼盘信息
                premisesList = CWebData.convertResponseData2SelectionEntity(data);
                showAuthDlg(view);
            }
        }
    }

    /**
     * 加载楼盘物业类型异步回调请求
     */
    private class SearchPremisesTypeAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Fetches the property types of one premises id and rebinds prsTypeSpinner with them,
         * preceded by a placeholder entry.
         */
        Context mContext;
        ProgressDialog mDlg;
        String house_id;

        public SearchPremisesTypeAsyncTask(Context context, String premisesId) {
            mContext = context;
            mDlg = new ProgressDialog(context);
            // The id is fixed when the task is created, so a later spinner change starts a
            // separate task rather than changing this one.
            house_id = premisesId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDlg.setMessage("加载楼盘数据...");
            mDlg.setIndeterminate(false);
            mDlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            RequestData requestData = new RequestData();
            requestData.setModule("distriRecord");
            requestData.setMethodName("getPropertyList");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("preid", house_id);
            requestData.setParameterMap(parameterMap);
            ResponseData data = null;
            try {
                data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return data;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                // 如果正确获取物业类型信息
                premisesTypeList = CWebData.convertResponseData2SelectionEntity(data);
                if (premisesTypeList != null) {
                    // A "-1" placeholder goes first, so the spinner starts on "please choose a
                    // property type".
                    premisesTypeList.add(0, new Selection("-1", "请选择物业类型"));
                }
                if (premisesTypeList != null && premisesTypeList.size() > 0) {
                    premisesTypeAdapter = new ArrayAdapter<Selection>(LookRegistrationActivity.this, R.layout.spinner_normal_show_white_center, premisesTypeList);
                    premisesTypeAdapter.setDropDownViewResource(R.layout.drop_down_item);
                    // prsTypeSpinner is the spinner stored by the last showDlg2 call, so the
                    // result goes into the most recently inflated dialog.
                    prsTypeSpinner.setAdapter(premisesTypeAdapter);
                }
            }
        }
    }

    /**
     * 获取城市列表的异步任务
     */
    private class SearchCityAsyncTask extends AsyncTask<Integer, Integer, ResponseData> {
        /**
         * Loads the city list and then opens the register/certify dialog. It uses the activity
         * field dlg instead of its own progress dialog, so loadCity can dismiss it too.
         */
        Context mContext;
        View view;

        public SearchCityAsyncTask(Context context, View v) {
            dlg = new ProgressDialog(context);
            mContext = context;
            view = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setMessage("加载城市数据中...");
            dlg.setIndeterminate(false);
            dlg.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(Integer... arg0) {
            if (!NetUtil.isNetConnected(mContext)) {
                return new ResponseData(ResponseData.FAIL, "无可用的网络");
            }
            RequestData requestData = new RequestData();
            requestData.setModule("discover");
            requestData.setMethodName("findAllCity");
            LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
            parameterMap.put("acc_id", PushApplication.getInstance().getSpUtil().getId());
            requestData.setParameterMap(parameterMap);
            ResponseData data = null;
            try {
                data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, requestData);
            } catch (Exception e) {
                L.e(TAG, e.toString());
            }
            return data;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ResponseData data) {
            super.onPostExecute(data);
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            if (data == null) {
                L.e("连接服务器失败");
                T.showLong(mContext, "连接服务器失败");
            } else if (!data.isSuccess()) {
                L.e(TAG, data.getFMessage());
                T.showLong(mContext, data.getFMessage());
            } else {
                // cityList must be filled before showDlg1 runs, because showDlg1 builds its
                // spinner adapter from it.
                cityList = CWebData.convertResponseData2SelectionEntity(data);
                showDlg1(view);
            }
        }
    }

    /**
     * 日期弹出框
     *
     * @param v
     */
    private void showDatePopWin(View v) {
        // 当前时间
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A new picker window and layout are built on every call; the OK and Cancel listeners
        // belong to this window only.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.pop_predicttakelooktime, null, true);
        Button BtnTimeOk = (Button) parent.findViewById(R.id.BtnTimeOK);
        Button BtnTimeCancel = (Button) parent.findViewById(R.id.BtnTimeCancel);
        // Captured when the popup opens, not when OK is pressed. Both values are parsed with the
        // minute pattern, so the comparison works in whole minutes.
        final String currentTime = TimeUtil.getTimeToMinute(System.currentTimeMillis());
        String beforeChoseTimeOrDefaultTime = dateView.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Seeds the picker from the view's existing text only when that text parses. Calendar
        // months start at 0, hence the +1: March is read as 2 and stored as 3.
        if (JudgeDate.isDate(beforeChoseTimeOrDefaultTime, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(dateFormat.parse(beforeChoseTimeOrDefaultTime));
                if (dateMap == null) {
                    dateMap = new HashMap<String, Integer>();
                }
                dateMap.put("y1", calendar.get(Calendar.YEAR));
                dateMap.put("m1", calendar.get(Calendar.MONTH) + 1);
                dateMap.put("d1", calendar.get(Calendar.DAY_OF_MONTH));
                dateMap.put("h1", calendar.get(Calendar.HOUR_OF_DAY));
                dateMap.put("min1", calendar.get(Calendar.MINUTE));
            } catch (ParseException e) {
                dateMap = null;
                L.e(TAG, e.toString());
            }
        } else {
            dateMap = null;
        }
        // 选择窗口初始化
        dateWindow = new DatePickerPopupWindow2(this, dateMap, parent);
        dateWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 确定按钮点击事件
        BtnTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户选取的日期是否为当前时间之后
                long choseTime = TimeUtil.convertFormatTimeToTimeMillis(
                        dateWindow.getTime().toString(),
                        "yyyy-MM-dd HH:mm"
                );
                long nowTime = TimeUtil.convertFormatTimeToTimeMillis(
                        currentTime,
                        "yyyy-MM-dd HH:mm"
                );
                // Example: the popup opened at 10:15; picking 10:15 is rejected because it is not
                // greater, while 10:16 is stored in yjDate and written into dateView.
                if (choseTime > nowTime) {
                    yjDate = choseTime;
                    dateView.setText(dateWindow.getTime());
                    dateWindow.dismiss();
                } else {
                    // On rejection the picker is reset and the warning goes through the handler;
                    // the popup stays open for another choice.
                    dateWindow.setDefaultDate();
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            }
        });
        // 取消按钮
        BtnTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the picker without touching yjDate or the view text.
                dateWindow.dismiss();
            }
        });
    }
}
