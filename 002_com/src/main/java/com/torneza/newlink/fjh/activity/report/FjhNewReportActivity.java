/*
 * Drives a form that registers a customer against a new-house project and submits it as one
 * request. Intent extras or picker results fill in the project, the arrival-time range and the
 * customer. The user then picks a report way: index 1 chooses a phone from the customer's list in
 * the grid adapter, and index 2 types a phone and a name. The user can also mask the middle
 * digits, and goToSubmit copies the form into the shared NewReportRequestInfo before posting it.
 * Masking state lives in mPhoneHide (the project allows hidden numbers) and mPhoneHasHide (the
 * toggle is on), which the adapter, the typed field and the complete-number dialog all read.
 */
package com.torneza.newlink.fjh.activity.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.FjhApi;
import com.torneza.newlink.fjh.activity.visit.FocusPhoneCode;
import com.torneza.newlink.fjh.model.bean.AgentCustomerBean;
import com.torneza.newlink.fjh.model.bean.AgentSearchBean;
import com.torneza.newlink.fjh.model.bean.SinglePickerBean;
import com.torneza.newlink.fjh.model.request.BaseDialogBean;
import com.torneza.newlink.fjh.model.request.NewReportRequestInfo;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libbase.util.SimpleTextWatcher;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.SpreadGridView;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;
import com.torneza.newlink.ui.customer.list.NewHouseChooseCustomerListActivity;
import com.torneza.newlink.ui.customer.model.event.CustomerRefreshEvent;
import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;
import com.torneza.newlink.ui.house.project.NewHouseAddProjectPromptActivity;
import com.torneza.newlink.ui.work.model.NewReportBean;
import com.torneza.newlink.ui.work.report.NewReportActivity;
import com.torneza.newlink.ui.work.report.NewReportItemView;
import com.torneza.newlink.ui.work.report.history.ReportHistoryActivity;
import com.torneza.newlink.ui.work.report.history.ReportHistoryListFragment;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.picker.TimePicker;

/**
 * Implements the click, time-selected and phone-item callbacks itself, so the bound views, the
 * time picker and the grid adapter all call back into this instance.
 */
@PageId("keyuan/baobei")
@Route("lianjiaatom://reportcreater")
public class FjhNewReportActivity extends BaseActivity implements View.OnClickListener, TimePicker.OnTimeSelectListener, FjhNewReportSelPhoneNumAdapter.PhoneItemCheckedListener {

    public static final String TAG = NewReportActivity.class.getSimpleName();
    @BindView(R.id.et_customer_phone)
    MyEditText mCustomerPhone;
    @BindView(R.id.project)
    NewReportItemView project;
    @BindView(R.id.male_select)
    RadioButton mRbMaleSelect;
    @BindView(R.id.female_select)
    RadioButton mRbFemaleSelect;
    @BindView(R.id.female_edit)
    RadioButton mRbFemaleEdit;
    @BindView(R.id.gv_sel_phonenum)
    SpreadGridView mSGVSelPhone;
    @BindView(R.id.phone_hide)
    NewReportItemView mPhoneHideItemView;
    @BindView(R.id.scrollContent)
    ScrollView mScrollView;
    @BindView(R.id.phone_hide_divider)
    FrameLayout mPhoneHideDivider;
    @BindView(R.id.tv_go_complete_phone)
    TextView mGoCompletePhone;
    /**
     * Range of valid arrival times in seconds, as passed in the extras; createTimerPicker
     * multiplies both by ONE_SECOND before use.
     */
    private long beginTimeL;
    private long endTimeL;
    @BindView(R.id.male_edit)
    RadioButton mRbMaleEdit;
    @BindView(R.id.report_way)
    NewReportItemView mReportWay;
    @BindView(R.id.rg_sex_edit)
    RadioGroup mRgSexEdit;
    @BindView(R.id.rg_sex_select)
    RadioGroup mRgSexSelect;
    @BindView(R.id.rl_sex_select)
    View mRlSexSelect;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.et_own_name)
    MyEditText mCustomerName;
    @BindView(R.id.summit_btn)
    LinearLayout summit_btn;
    @BindView(R.id.arrivetime)
    NewReportItemView arrivetime;
    @BindView(R.id.customer)
    NewReportItemView customer;
    @BindView(R.id.customer_edit)
    View mCustomerEdit;
    @BindView(R.id.et_leader_name)
    EditText mEtLeaderName;
    @BindView(R.id.et_leader_phone)
    EditText mEtLeaderPhone;
    private ArrayList<NewHouseAgentItem> mItemList = new ArrayList<>();
    private StringBuilder mCoopNameList = new StringBuilder();
    private String mProjName;
    /**
     * Uses the default locale for weekday names, while mDateFormat fixes Locale.CHINA. Both are
     * shared static SimpleDateFormat instances, which are not thread safe.
     */
    public static final DateFormat sSimpleDateFormat = new SimpleDateFormat("MM月dd日  E HH:mm");
    public static final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日  E", Locale.CHINA);
    private TimePicker mNewTimerPicker;
    /**
     * Phone number whose lookup last filled and locked the name field; afterTextChanged compares
     * the current text against it to decide whether to unlock.
     */
    private String mSugPhone;
    /**
     * Arrival times snap to 30-minute steps, both in getValidTime and in the picker's minute
     * column.
     */
    public static final int TIME_MINUTE_OFFSET = 30;
    /**
     * 1s
     */
    private static final int ONE_SECOND = 1000;

    /**
     * Set from the "come_from" extra; COME_FROM_CUSTOM_DETAIL makes a successful submit return
     * RESULT_OK instead of resetting the form.
     */
    public int mComeFrom;
    public static final int COME_FROM_CUSTOM_DETAIL = 1;

    public static final String KEY_COME_FROM = "come_from";
    private HttpCall<Result<ListVo<AgentCustomerBean>>> mGetAgentCustomerCall;
    /**
     * 请求codeid
     */
    public static final int REQUEST_ADD_PROJECT = 0;
    public static final int REQUEST_ADD_CUSTOM = 1;

    private HttpCall<Result<NewReportBean>> mSubmitCall;
    private HttpCall<Result<AgentSearchBean>> mSearchAgentCall;
    /**
     * One request object filled piecemeal by the extras, the pickers and goToSubmit; reset
     * replaces it with a fresh instance.
     */
    private NewReportRequestInfo mRequestInfo = new NewReportRequestInfo();

    private List<NewHouseAgentItem> mChannelList = new ArrayList<>();
    private HttpCall<Result<ListVo<NewHouseAgentItem>>> mReportChannelCall;
    private List<AgentCustomerBean> mAgentCustomerList = new ArrayList<>();
    private String mBuildType;
    private int mChannelTypeIndex = -1;
    /**
     * 是否隐号报备二次信息采集
     */
    private boolean mPhoneHide;

    /**
     * Whether the user has switched masking on. It only matters when mPhoneHide is true, and the
     * phone_hide item toggles it.
     */
    private boolean mPhoneHasHide;
    /**
     * Re-entrancy guard, set just before setTelePhone rewrites the field, so that the nested
     * onTextChanged does not rewrite it again.
     */
    private boolean autoInput;

    /**
     * Customer from the "data" extra or the chooser. Its phones and phoneWrapList are read at the
     * same index as the adapter's selected position.
     */
    private ReportRequestInfo customerBean;
    private MyAlertDialog mMyAlertDialog;
    @BindView(R.id.customer_select)
    View mCustomerSelect;
    private RelativeLayout channel;
    private String mBuildTypeName;
    /**
     * 报备途径控件
     */
    private OptionPicker mReportWayPicker;
    private List<SinglePickerBean> mReportWayList;
    /**
     * -1 means none chosen, 1 means pick a phone from the customer's list, and 2 means type a
     * phone and a name. It is always one more than the picker row index.
     */
    private int mSelectReportWayIndex = -1;
    private String[] mReportWayArray;
    private FjhNewReportSelPhoneNumAdapter mAdapter;

    /**
     * Type of the last entry examined in sugNameByPhone; types 1 and 7 leave customer_id unset
     * there.
     */
    private int mCustomerPhoneType = 1;

    /**
     * Opens this screen when CurrentAppConfig reports the Fjh app and the general
     * NewReportActivity otherwise, passing the same bundle to either.
     */
    public static void startReportActivity(Context context, Bundle bundle) {
        if (CurrentAppConfig.isFjhApp()) {
            IntentUtil.goToOthersInPlugin(context, FjhNewReportActivity.class, bundle);
        } else {
            IntentUtil.goToOthersInPlugin(context, NewReportActivity.class, bundle);

        }
    }

    /**
     * Same choice as startReportActivity, but the chosen screen reports back under requestCode.
     */
    public static void startReportActivityForResult(Activity context, Bundle bundle, int requestCode) {
        if (CurrentAppConfig.isFjhApp()) {
            IntentUtil.goToOthersForResult(context, FjhNewReportActivity.class, bundle, requestCode);
        } else {
            IntentUtil.goToOthersForResult(context, NewReportActivity.class, bundle, requestCode);
        }
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        if (bundle != null) {
            customerBean = (ReportRequestInfo) bundle.getSerializable("data");
            mProjName = bundle.getString("name");
            mRequestInfo.project_id = bundle.getString("id");
            mRequestInfo.resblockId = bundle.getString("resblock_id");
            mBuildType = bundle.getString("build_type");
            mBuildTypeName = bundle.getString("info");
            beginTimeL = bundle.getLong("begin_date");
            endTimeL = bundle.getLong("end_date");
            bundle.getFloat("begin_day_time");
            bundle.getFloat("end_day_time");
            mComeFrom = bundle.getInt("come_from");
            mPhoneHide = bundle.getBoolean("phone_hide", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("xface", "plugin NewReportActivity oncreate");
        Log.d("xface", "context = " + this.toString());
        Log.d("xface", "getBaseContext = " + getBaseContext().toString());
        super.onCreate(savedInstanceState);
        DigStatisticsManager.savePvEvent("home/register");
        setContentView(R.layout.fjh_activity_newhouse_new_report);
        ButterKnife.bind(this);
        initView();
        mScrollView.smoothScrollTo(0, 0);
        initListeners();
        initData();
    }

    private void initView() {

        setTitle(R.string.new_report_title);
        setRightTitle(R.string.new_report_title_record);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Returning false leaves touch handling to the scroll view itself.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //adapter初始化
        mAdapter = new com.torneza.newlink.fjh.activity.report.FjhNewReportSelPhoneNumAdapter(this);
        //绑定点击监听
        mAdapter.setPhoneItemCheckedListener(this);
        //设置适配器
        mSGVSelPhone.setAdapter(mAdapter);

        // Without a project name there is no time range yet; onActivityResult builds the picker
        // once a project is chosen.
        if (mProjName != null) {
            createTimerPicker(beginTimeL, endTimeL);
        }
        checkPhoneHideStatus();
        mCustomerPhone.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }
                // A change at position 0 that replaces as many characters as it inserts, on text
                // longer than 10, swaps a whole number (for example one 11-digit number set over
                // another). The lookup then runs at once instead of waiting for focus loss.
                if (s.length() > 10 && start == 0 && before == count) {
                    sugNameByPhone();
                }

                // Masking or unmasking is worked out on every edit. setTelePhone writes back only
                // when the result differs, and resetting autoInput afterwards reopens the guard
                // for the next user edit.
                String telePhone = formatInputTelephone(s, start, count, mPhoneHasHide);
                setTelePhone(mCustomerPhone, telePhone, s.toString());
                autoInput = false;
            }

            @Override
            public void afterTextChanged(String s) {
                // Once a lookup has locked the name field (not focusable), changing the phone to
                // anything but the looked-up number clears the name and the customer id and
                // unlocks the field.
                if (!s.equals(mSugPhone) && !mCustomerName.isFocusable()) {
                    mRequestInfo.customer_id = null;
                    mCustomerName.setText("");
                    mCustomerName.setFocusable(true);
                    mCustomerName.setFocusableInTouchMode(true);
                }
            }
        });
        mCustomerPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup also runs when the phone field loses focus.
                if (!hasFocus) {
                    sugNameByPhone();
                }
            }
        });


    }

    /**
     * 根据电话联想客户姓名
     */
    private void sugNameByPhone() {
        // Sends the trimmed phone to getAgentCustomer for the current agent; an empty field sends
        // nothing.
        String phone = mCustomerPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            mProgressBar.show();
            mGetAgentCustomerCall = ApiClient.create(FjhApi.class).getAgentCustomer(AgentConfig.getAgentId(), phone);
            mGetAgentCustomerCall.enqueue(new SimpleCallback<Result<ListVo<AgentCustomerBean>>>() {
                @Override
                public void onResponse(HttpCall<Result<ListVo<AgentCustomerBean>>> call, Result<ListVo<AgentCustomerBean>> response) {
                    mProgressBar.dismiss();
                    // No data or an empty list leaves the form untouched.
                    if (response == null || response.data == null || !CollectionUtil.isNotEmpty(response.data.voList)) {
                        return;
                    }
                    mAgentCustomerList = response.data.voList;
                    for (int i = 0; i < mAgentCustomerList.size(); i++) {
                        String customerId = mAgentCustomerList.get(i).customer_id;
                        String name = mAgentCustomerList.get(i).name;
                        String customer_phone = mAgentCustomerList.get(i).phone;
                        // Overwritten for each entry, so after the loop it holds the type of the
                        // last entry in the list.
                        mCustomerPhoneType = mAgentCustomerList.get(i).type;
                        if (customer_phone.equals(phone)) {
                            // Exact matches of type 1 or 7 fill only the name; other types also
                            // set customer_id and phone on the request.
                            if (mCustomerPhoneType != 1 && mCustomerPhoneType != 7) {
                                mRequestInfo.customer_id = customerId;
                                mRequestInfo.phone = customer_phone;
                            }
                            // The field is made focusable before setText and locked after it; the
                            // locked state is what afterTextChanged tests.
                            mCustomerName.setFocusable(true);
                            mSugPhone = phone;
                            mCustomerName.setText(name);
                            mCustomerName.setFocusable(false);
                        }
                    }
                }
            });
        }
    }


    /**
     * Called through the adapter with the tapped row and checks that row's raw phone from
     * customerBean. No customer, or one with no phones, does nothing.
     */
    private void customerPhoneChecked(int position) {
        if (customerBean == null
                || customerBean.phones.size() <= 0) {
            return;
        }
        initGoCompletePhoneView(customerBean.phones.get(position));
    }

    private void initGoCompletePhoneView(String phone) {
        // The first clause reduces to !(mPhoneHide && mPhoneHasHide). The link shows unless hidden
        // reporting is on with masking enabled, and only for a non-empty number containing '*'.
        if (!(mPhoneHide && !(mPhoneHide && !mPhoneHasHide)) && !TextUtils.isEmpty(phone) && phone.contains("*")) {
            mGoCompletePhone.setVisibility(View.VISIBLE);
            mGoCompletePhone.setOnClickListener(this);
        } else {
            mGoCompletePhone.setVisibility(View.GONE);
        }
    }

    /**
     * 如果用户输入完整电话号码则不处理，
     * 如果用户退格，删除中间4位数，则恢复成完整电话号码
     */
    private String formatInputTelephone(CharSequence s, int start, int count, boolean hide) {
        // Example with hide on: typing the fourth digit of "1381" inserts "****" before the last
        // character, giving "138****1". A deletion (count 0) at start 3 to 6 in "138****5678"
        // leaves "138***5678", and every '*' is then removed, giving "1385678".
        String tele = s.toString();

        StringBuilder builder = new StringBuilder();
        builder.append(tele);

        if (count > 0 && tele.length() == 4 && hide) {
            builder.insert(builder.length() - 1, "****");
            tele = builder.toString();
        }

        if (count == 0 && builder.toString().contains("*")) {
            // The non-short-circuit | evaluates all four comparisons but gives the same result as
            // ||.
            boolean addStr = (start == 3)|(start == 4)|(start == 5)|(start == 6);
            if (addStr) {
                tele = builder.toString().replace("*", "");
            }
        }

        return tele;
    }

    /**
     * Writes tele back only when it differs from the current text and no rewrite is in progress.
     * setText fires onTextChanged again, and autoInput stops that from looping; the cursor moves
     * to the end.
     */
    private void setTelePhone(EditText editText, String tele, String s) {
        if (!tele.equals(s) && autoInput == false) {
            autoInput = true;
            editText.setText(tele);
            editText.setSelection(tele.length());
        }
    }

    private void initListeners() {
        // Once the leader phone has 11 or more characters, every further edit starts searchAgent,
        // which fills in the leader name.
        mEtLeaderPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(String s) {
                if (s.length() >= 11) {
                    searchAgent(s);
                }
            }
        });
    }

    /**
     * initReportWayData must run first because initReportWay indexes mReportWayArray. The mode set
     * there decides what intCustomerDataView and refreshSexEnable show.
     */
    private void initData() {
        initReportWayData();
        initReportWay(customerBean);
        intCustomerDataView();
    }

    /**
     * 初始化报备途径
     */
    private void initReportWay(ReportRequestInfo customerBean) {
        // A customer with at least one phone defaults to mode 1 (pick from the list), labelled
        // with the first array entry.
        if (customerBean != null && customerBean.phones.size() > 0) {
            findViewById(R.id.customer_divider).setVisibility(View.VISIBLE);
            mSelectReportWayIndex = 1;
            mReportWay.setText4String(mReportWayArray[0]);
        }
    }

    @Override
    @OnClick({R.id.summit_btn, R.id.input, R.id.project, R.id.report_way, R.id.customer, R.id.arrivetime,
            R.id.phone_hide, R.id.tv_go_complete_phone, R.id.btn_back, R.id.tv_bar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            case R.id.project:// 项目名称
                IntentUtil.goToOthersForResult(this, NewHouseAddProjectPromptActivity.class, null, REQUEST_ADD_PROJECT);
                break;
            case R.id.report_way:
                // Report way, customer and arrival time all need a chosen project first.
                if (TextUtils.isEmpty(mProjName)) {
                    ToastUtil.toast(LibConfig.getContext(), R.string.new_report_no_projName);
                    return;
                }
                createReportWayView();
                break;
            case R.id.customer:// 客户
                if (TextUtils.isEmpty(mProjName)) {
                    ToastUtil.toast(LibConfig.getContext(), R.string.new_report_no_projName);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", customerBean);
                bundle.putInt("type", 1);
                IntentUtil.goToOthersForResult(this, NewHouseChooseCustomerListActivity.class, bundle, REQUEST_ADD_CUSTOM);
                break;
            case R.id.arrivetime:// 到场时间
                if (TextUtils.isEmpty(mProjName)) {
                    ToastUtil.toast(LibConfig.getContext(), R.string.new_report_no_projName);
                } else if (mNewTimerPicker != null) {
                    // arrive_time is in seconds and the picker works in milliseconds. The picker
                    // is null when the project's range allowed no arrival time.
                    mNewTimerPicker.setSelectedDate(mRequestInfo.arrive_time * ONE_SECOND);//选中上一次的时间
                    mNewTimerPicker.show();
                } else {
                    ToastUtil.toast(mContext, "时间区间无效");
                }
                break;

            case R.id.tv_bar_right:// 报备记录
                new ClickEvent("20805").post();
                IntentUtil.goToOthers(mContext, ReportHistoryActivity.class);
                break;
            case R.id.summit_btn:// 提交报备
                goToSubmit();
                break;
            case R.id.phone_hide:
                //电话隐号控件
                mPhoneHasHide ^= true;
                changePhoneHide();
                setFormatTelephone(mCustomerPhone, mPhoneHasHide, mCustomerPhone.getText().toString());
                break;
            case R.id.tv_go_complete_phone:
                String selphone = "";
                // The number to complete is the selected list phone in mode 1 or the typed text in
                // mode 2. The dialog opens only for an 11-character number containing "****".
                if (mSelectReportWayIndex == 1 && mAdapter.getSelectPhone() != null) {
                    //直接报备手机号
                    selphone = mAdapter.getSelectPhone();
                } else if (mSelectReportWayIndex == 2) {
                    //输入报备手机号
                    selphone = mCustomerPhone.getText().toString();
                }
                //显示弹窗，可以输入。。。
                if (!TextUtils.isEmpty(selphone) && selphone.length() == 11 && selphone.contains("****")) {
                    showMyAlertDialog(selphone);
                }
                break;
            default:
                break;
        }
    }


    private void showMyAlertDialog(String selphone) {
        // The dialog is built on each call, so its view is set up from the given number.
        if (selphone.contains("*")) {
            FocusPhoneCode focusPhoneCode = new FocusPhoneCode(this);
            focusPhoneCode.setDatas(selphone);
            mMyAlertDialog = new MyAlertDialog(this);
            // Auto-dismiss is off, so the positive handler closes the dialog itself, whether or
            // not it accepted the entry.
            mMyAlertDialog.setAutoDismiss(false);
            mMyAlertDialog.setSubTitle(R.string.record_customer_input_phone);
            mMyAlertDialog.setView(focusPhoneCode);
            mMyAlertDialog.setPositiveButton(R.string.record_zhiye_dialog_position, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String code = focusPhoneCode.getPhoneCode();
                    // Only a full 11-character entry is applied; shorter input just closes the
                    // dialog.
                    if (code.length() == 11) {
                        if (mSelectReportWayIndex == 1 && mAdapter.getSelectPhone() != null) {
                            //报备手机号列表
                            ArrayList<String> phones = customerBean.phones;
                            List<String> datas = new ArrayList<>();
                            for (int i = 0; i < phones.size(); i++) {
                                StringBuilder stringBuilder = new StringBuilder();
                                if (i != mAdapter.getSelectPosition()) {
                                    stringBuilder.append(phones.get(i));
                                } else {//选中的
                                    stringBuilder.append(code);
                                }
                                datas.add(stringBuilder.toString());
                            }
                            mAdapter.setDatas(datas);
                            mAdapter.setSelectedPos(mAdapter.getSelectPosition());
                            mAdapter.notifyDataSetChanged();
                        } else if (mSelectReportWayIndex == 2) {
                            mCustomerPhone.setText(code);
                        }

                        mGoCompletePhone.setVisibility(View.GONE);
                    }
                    mMyAlertDialog.dismiss();
                }
            });
            mMyAlertDialog.setNegativeButton(R.string.record_zhiye_dialog_negative, null);
            mMyAlertDialog.setCancelable(false);
        }
        mMyAlertDialog.show();
    }

    /**
     * Rounds up to the next half hour. At 10:47, 47 % 30 = 17, so 13 minutes are added to reach
     * 11:00; at 10:30 the remainder is 0 and the time stays. Seconds are not touched.
     */
    private long getValidTime(long minTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minTime);
        int minute = calendar.get(Calendar.MINUTE) % TIME_MINUTE_OFFSET;
        calendar.add(Calendar.MINUTE, (minute == 0) ? 0 : (-minute + TIME_MINUTE_OFFSET));
        return calendar.getTimeInMillis();
    }

    /**
     * 设置时间选择控件
     */
    private void createTimerPicker(long beginDate, long endDate) {
        // Inputs are seconds. An arrival time is allowed when begin < end and the range either
        // ends in the future or ends today; otherwise the picker is cleared and the arrivetime
        // click shows the invalid-range toast.
        boolean canSetArriveTime;
        beginDate = beginDate * ONE_SECOND;
        endDate = endDate * ONE_SECOND;
        boolean isToday = DateUtil.isToday(endDate);
        canSetArriveTime = beginDate < endDate && (System.currentTimeMillis() < endDate || isToday);
        if (!canSetArriveTime) {
            mNewTimerPicker = null;
            return;
        }
        // Example: with the range start already past and the time now 14:10, the start becomes
        // 14:10, which snaps to 14:30.
        beginDate = Math.max(beginDate, System.currentTimeMillis());//当前时间在beginDate之后，则以当前时间为选中日期
        beginDate = getValidTime(beginDate);
        // When the range ends today, its end is widened to the end of today, so today's later
        // slots stay selectable.
        if (isToday) {
            endDate = DateUtil.getDayEndTime(System.currentTimeMillis()).getTimeInMillis();
        }

        //初始化默认选中时间
        arrivetime.setText4String(sSimpleDateFormat.format(beginDate));
        mNewTimerPicker = new TimePicker.Builder(mContext, 31, this)
                .setContainsEndDate(false) //显示时间是否包含结束时间
                .setTimeMinuteOffset(TIME_MINUTE_OFFSET)   // 时间间隔
                .setRangDate(beginDate, endDate)
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker timePicker, int type, int value, long formatDate) {
                        // The date column shows "今天" for today and the month, day and weekday
                        // otherwise.
                        if (type == TimePicker.TYPE_MIXED_DATE) {
                            //当天是否为今天，是则显示为今天
                            if (DateUtil.getDayOffset(formatDate, System.currentTimeMillis()) == 0) {
                                return "今天";
                            }
                            return mDateFormat.format(formatDate);
                        }
                        return super.format(timePicker, type, value, formatDate);
                    }
                }).create();
        mNewTimerPicker.getPickerDialog().setCanceledOnTouchOutside(true);
        mNewTimerPicker.getTopBar().getTitleView().setText(R.string.please_select_time);
        // Selecting the first slot up front stores it in arrive_time, so a submit without opening
        // the picker still carries a time.
        this.onTimeSelect(mNewTimerPicker, new Date(beginDate));

    }


    /**
     * 显示合作渠道选择对话框
     */

    private void showChannelTypeDialog() {
        // Does nothing once the activity is finishing; otherwise passes the current channel index
        // and list to initDialog.
        if (isFinishing()) {
            return;
        }
        initDialog(mChannelTypeIndex, mChannelList);

    }


    /**
     * 初始化对话框
     *
     * @param selectPosition 默认选中的项
     * @param list           列表数据
     */
    private void initDialog(int selectPosition, List<NewHouseAgentItem> list) {

        // Each row's label joins the channel name and the org name with three spaces, and the
        // row's id carries over.
        List<BaseDialogBean> dataList = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            BaseDialogBean bean = new BaseDialogBean();
            bean.name = list.get(i).name + "   " + list.get(i).orgName;
            bean.id = list.get(i).id;
            dataList.add(bean);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Project picks come back under REQUEST_ADD_PROJECT; every other request code goes to the
        // default branch.
        switch (requestCode) {
            case REQUEST_ADD_PROJECT:

                if (resultCode == Activity.RESULT_OK) {
                    NewHousesSugItem newHouseListBean = (NewHousesSugItem) data
                            .getSerializableExtra("data");
                    mProjName = newHouseListBean.text;
                    mRequestInfo.project_id = newHouseListBean.projectId;
                    mRequestInfo.resblockId = newHouseListBean.resblockId;
                    mBuildTypeName = newHouseListBean.buildTypeName;

                    StringBuffer buffer = new StringBuffer();
                    if (!TextUtils.isEmpty(mProjName)) {
                        buffer.append(mProjName);
                        if (!TextUtils.isEmpty(mBuildTypeName)) {
                            buffer.append(" ");
                            buffer.append(mBuildTypeName);
                        }
                    }

                    project.setText4String(buffer.toString());
                    mBuildType = newHouseListBean.buildType;
                    mPhoneHide = newHouseListBean.phoneHide;
                    // The toggle resets because the new project may not allow hiding.
                    // checkPhoneHideStatus then clears any masked typed number, and the picker is
                    // rebuilt from the new project's range.
                    mPhoneHasHide = false;
                    checkPhoneHideStatus();
                    createTimerPicker(newHouseListBean.beginTime, newHouseListBean.endTime);
                }
                break;
            default:
                // 选择客户返回
                if (resultCode == 9992) {
                    customerBean = (ReportRequestInfo) data.getSerializableExtra("data");
                    intCustomerDataView();
                    refreshSexEnable();
                }
                break;
        }

    }

    /**
     * Shows the masking item only when the project allows hidden numbers. Otherwise a typed number
     * containing '*' can no longer be completed, so the toggle goes off, the list is unmasked and
     * the field is emptied.
     */
    private void checkPhoneHideStatus() {
        if (mPhoneHide) {
            mPhoneHideItemView.setVisibility(View.VISIBLE);
            mPhoneHideDivider.setVisibility(View.VISIBLE);
            mPhoneHideItemView.setText4String("");
        } else {
            mPhoneHideItemView.setVisibility(View.GONE);
            mPhoneHideDivider.setVisibility(View.GONE);
            String tele = mCustomerPhone.getText().toString();
            if (tele.contains("*")) {
                mPhoneHasHide = false;
                changePhoneHide();
                mCustomerPhone.setText("");
            }
        }
    }

    /**
     * Validates the phone for the current mode and copies it into mRequestInfo.phone on success.
     * It returns true without setting a phone when the mode is neither 1 nor 2, or when mode 1 has
     * no selected phone.
     */
    private boolean checkPhoneValue() {
        if (mSelectReportWayIndex == 1 && mAdapter.getSelectPhone() != null) {
            //非隐号报备 且 未输入完整电话号
            if (!(mPhoneHide && !(mPhoneHide && !mPhoneHasHide)) && mAdapter.getSelectPhone().contains("****")) {
                if (mGoCompletePhone.getVisibility() == View.GONE) {
                    mGoCompletePhone.setVisibility(View.VISIBLE);
                }
                ToastUtil.toast(FjhNewReportActivity.this, R.string.new_report_complete_phone);
                return false;
            } else {//正常状态
                //是否是客户电话本才是没客户id
                int type = customerBean.phoneWrapList.get(mAdapter.getSelectPosition()).type;
                if (type == 1 || type == 7) {
                    mRequestInfo.phone = mAdapter.getSelectPhone();
                } else {
                    mRequestInfo.phone = customerBean.phones.get(mAdapter.getSelectPosition());
                }
                return true;
            }
        } else if (mSelectReportWayIndex == 2) {
            if (TextUtils.isEmpty(mCustomerPhone.getText().toString())) {
                ToastUtil.toast(FjhNewReportActivity.this, R.string.record_customer_phone_hint);
                return false;
            } else if ((mPhoneHide && !(mPhoneHide && !mPhoneHasHide)) || !mCustomerPhone.getText().toString().contains("****")) {
                mRequestInfo.phone = mCustomerPhone.getText().toString();
                return true;
            } else {
                if (mGoCompletePhone.getVisibility() == View.GONE) {
                    mGoCompletePhone.setVisibility(View.VISIBLE);
                }
                ToastUtil.toast(FjhNewReportActivity.this, R.string.new_report_complete_phone);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Fills the leader fields from the logged-in agent on every call, replacing anything typed,
     * then sets the customer name, the sex radios and the project label. Sex "2" checks female;
     * any other value, including null, checks male.
     */
    private void intCustomerDataView() {


        AgentInfoVo agentInfoVo = BaseSharedPreferences.getInstance().getLoginResultInfo();
        mEtLeaderPhone.setText(agentInfoVo.mobile);
        mEtLeaderName.setText(agentInfoVo.name);

        if (customerBean != null) {
            //有电话列表
            if (customerBean.phones != null && customerBean.phones.size() > 0) {
                changePhoneHide();
            }

            customer.setText4String(customerBean.name);
            if ("2".equals(customerBean.sex)) {
                mRbFemaleSelect.setChecked(true);
                mRbMaleSelect.setChecked(false);
            } else {
                mRbMaleSelect.setChecked(true);
                mRbFemaleSelect.setChecked(false);
            }
        } else {

            customer.setText4String("");
        }

        refreshSexEnable();

        // The label is the project name plus a space and the build type name; the build type is
        // never shown on its own.
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(mProjName)) {
            buffer.append(mProjName);
            if (!TextUtils.isEmpty(mBuildTypeName)) {
                buffer.append(" ");
                buffer.append(mBuildTypeName);
            }
        }
        project.setText4String(buffer.toString());
    }

    /**
     * Shows the phone-list section in mode 1 and the typed section in mode 2, and hides both
     * otherwise. In mode 1 the sex row shows only if the customer has phones, and the complete
     * link is re-evaluated for the current pick.
     */
    private void refreshSexEnable() {

        if (mSelectReportWayIndex == 1) {
            findViewById(R.id.customer_divider).setVisibility(View.VISIBLE);
            mCustomerSelect.setVisibility(View.VISIBLE);
            mCustomerEdit.setVisibility(View.GONE);
            //有电话列表
            if (customerBean != null && customerBean.phones.size() > 0) {
                initGoCompletePhoneView(mAdapter.getSelectPhone());
                mRlSexSelect.setVisibility(View.VISIBLE);
            } else {
                mRlSexSelect.setVisibility(View.GONE);
            }
        } else if (mSelectReportWayIndex == 2) {
            mCustomerEdit.setVisibility(View.VISIBLE);
            mCustomerSelect.setVisibility(View.GONE);
            initGoCompletePhoneView(mCustomerPhone.getText().toString());
        } else {
            mCustomerEdit.setVisibility(View.GONE);
            mCustomerSelect.setVisibility(View.GONE);
        }
    }

    /**
     * The icon follows the toggle. In mode 1 with a customer, the grid is refilled with masked or
     * raw phones and the selection is kept. Masking keeps the first 3 and last 4 characters with
     * one '*' per character between, so "13812345678" gives "138****5678"; each phone needs at
     * least 4 characters for the substrings.
     */
    private void changePhoneHide() {
        mPhoneHideItemView.setItemIcon(mPhoneHasHide ? R.drawable.checkbox_checked_orange : R.drawable.checkbox_normal_gray);
        mPhoneHideItemView.setText4String("");
        if (customerBean != null && mSelectReportWayIndex == 1) {
            List<String> datas;
            ArrayList<String> phones = customerBean.phones;
            if (mPhoneHasHide) {
                datas = new ArrayList<>();
                for (String phone : phones) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(phone.substring(0, 3));
                    for (int i = 0; i < phone.length() - 7; i++) {
                        builder.append("*");
                    }
                    builder.append(phone.substring(phone.length() - 4, phone.length()));
                    datas.add(builder.toString());
                }
                mAdapter.setDatas(datas);
            } else {
                mAdapter.setDatas(phones);
            }
            mAdapter.setSelectedPos(mAdapter.getSelectPosition());
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 提交报备
     */
    private void goToSubmit() {
        // The project name is the only check made before fields are written, so values set before
        // a later failing check stay on mRequestInfo until the next try.
        if (TextUtils.isEmpty(mProjName)) {
            ToastUtil.toast(LibConfig.getContext(), R.string.new_report_no_projName);
            return;
        }
        mRequestInfo.buildType = mBuildType;
        if (mItemList != null && mItemList.size() > 0) {
            // Joins the cooperation ids with commas and no trailing comma: ids 5, 8 and 9 give
            // "5,8,9".
            StringBuilder ids = new StringBuilder();
            int i = 0;
            for (NewHouseAgentItem agentItem : mItemList) {
                i++;
                if (i < mItemList.size()) {
                    ids.append(agentItem.id).append(",");
                } else {
                    ids.append(agentItem.id);
                }
            }
            mRequestInfo.cooperation_ids = ids.toString();
        }

        if (!TextUtils.isEmpty(input.getText().toString())) {
            mRequestInfo.remark = input.getText().toString();
        }
        //选择报备客户电话
        if (mSelectReportWayIndex == 1) {
            //未选择客户
            if (customerBean == null || TextUtils.isEmpty(customerBean.customerId)) {
                ToastUtil.toast(LibConfig.getContext(), R.string.new_report_no_customer);
                return;
            }
            mRequestInfo.customer_id = customerBean.customerId;
            //输入报备客户电话
        } else {
            //客户姓名不能为空
            if (TextUtils.isEmpty(mCustomerName.getText().toString())) {
                ToastUtil.toast(LibConfig.getContext(), "请输入客户姓名");
                return;
            }
            mRequestInfo.customer_name = mCustomerName.getText().toString();
        }
        if (!TextUtils.isEmpty(mEtLeaderPhone.getText().toString())) {
            mRequestInfo.visit_agent_contact = mEtLeaderPhone.getText().toString().trim();
        }
        // Besides returning false, checkPhoneValue may reveal the complete-number link and show a
        // toast.
        if (!checkPhoneValue()) {
            return;
        }
        if (!TextUtils.isEmpty(mEtLeaderName.getText().toString())) {
            mRequestInfo.visit_agent_name = mEtLeaderName.getText().toString().trim();
        }

        //选择报备客户电话
        if (mSelectReportWayIndex == 1) {
            // Picked customers send an empty sex. Typed ones send "1" when the male radio is
            // checked and "2" otherwise. Other modes leave sex as it was.
            mRequestInfo.sex = "";
        } else if (mSelectReportWayIndex == 2) {//输入报备客户电话
            if(mRgSexEdit.getCheckedRadioButtonId() == R.id.male_edit){
                mRequestInfo.sex = "1";//男
            }else{
                mRequestInfo.sex = "2";//女
            }
        }

        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.toast(LibConfig.getContext(), getResources().getString(R.string.newhouse_no_net));
            return;
        }
        mProgressBar.show(R.string.new_report_submitting);
        Map<String, String> params = RequestMapGenerateUtil.getBodyParams(mRequestInfo);
        // An earlier submit still in flight is cancelled, so only the latest response reaches the
        // callback.
        if (mSubmitCall != null) {
            mSubmitCall.cancel();
        }
        mSubmitCall = ApiClient.create(FjhApi.class).newReportSubmit(params);
        mSubmitCall.enqueue(new SimpleCallback<Result<NewReportBean>>() {
            @Override
            public void onResponse(HttpCall<Result<NewReportBean>> httpCall, Result<NewReportBean> response) {

                dismissLoading();
                if (response != null) {
                    // errno 0 means success. Otherwise the server's error text is shown, or a
                    // generic busy message when that text is empty.
                    if (response.errno == 0) {
                        doDialogTips(response);
                    } else if (!TextUtils.isEmpty(response.error)) {
                        ToastUtil.toast(LibConfig.getContext(), response.error);
                    } else {
                        ToastUtil.toast(LibConfig.getContext(), getResources().getString(R.string.newhouse_net_busy));
                    }
                } else {
                    ToastUtil.toast(mContext, getResources().getString(R.string.newhouse_net_busy));
                }
            }
        });
    }

    private void searchAgent(String phone) {
        // Each call starts a new search and keeps only the latest call for cancelling in
        // onDestroy. A failure shows the server error, or a fallback string when there is no
        // response.
        mSearchAgentCall = ApiClient.create(FjhApi.class).searchAgent(phone);
        mSearchAgentCall.enqueue(new SimpleCallback<Result<AgentSearchBean>>() {
            @Override
            public void onResponse(HttpCall<Result<AgentSearchBean>> httpCall, Result<AgentSearchBean> agentSearchBeanResult) {
                if (agentSearchBeanResult != null && agentSearchBeanResult.errno == 0 && agentSearchBeanResult.data != null) {
                    mEtLeaderName.setText(agentSearchBeanResult.data.name);
                } else {
                    ToastUtil.toast(mContext, agentSearchBeanResult == null ? mContext.getString(R.string.search_agnet_fail) : agentSearchBeanResult.error);
                }
            }
        });
    }


    /**
     * Success dialog, kept as a field so that the button in the rules view can dismiss it.
     */
    MyAlertDialog dialog;

    /**
     * 报备成功弹窗
     */
    private void doDialogTips(Result<NewReportBean> result) {

        // Rules turn the result into a dialog that only its own button can close. Without rules,
        // the server message or a default text is shown and the page closes; result.data must be
        // non-null.
        if (result.data.rules != null && CollectionUtil.isNotEmpty(result.data.rules)) {
            dialog = new MyAlertDialog(FjhNewReportActivity.this)
                    .setIcon(R.drawable.icon_alert_positive)
                    .setMessage("报备成功")
                    .setView(getRulesView(result.data.rules));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            ToastUtil.toast(LibConfig.getContext(), TextUtils.isEmpty(result.data.message) ?
                    getResources().getString(R.string.new_report_submit_success) : result.data.message);
            finishPage();
        }
    }

    /**
     * Each rule becomes a 15 dp grey line prefixed with "·" in the inflated container.
     */
    private View getRulesView(List<String> rules) {
        View view = LayoutInflater.from(this).inflate(R.layout.report_dialog_layout, null);
        LinearLayout ll_view_container = (LinearLayout) view.findViewById(R.id.ll_view_container);
        Iterator<String> it = rules.iterator();
        while (it.hasNext()) {
            TextView tv_rule = new TextView(this);
            tv_rule.setText("·" + it.next());
            tv_rule.setTextColor(Color.parseColor("#9297A6"));
            tv_rule.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            ll_view_container.addView(tv_rule);
        }
        TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes only if the dialog is still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finishPage();
                }
            }
        });
        return view;
    }

    /**
     * Posts a history refresh event and a customer refresh event. Opened from customer detail, it
     * sets RESULT_OK; otherwise it resets the form first. Both paths end with finish().
     */
    private void finishPage() {
        EventBus.getDefault().post(new ReportHistoryListFragment.RefreshEvent());
        if (mComeFrom == COME_FROM_CUSTOM_DETAIL) {
            Intent intent = new Intent();
            //新增成功
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else {
            reset();
        }
        EventBus.getDefault().post(new CustomerRefreshEvent());
        this.finish();
    }

    //重置数据
    private void reset() {
        // Clears the project, customer, cooperation list, time label and remark.
        // intCustomerDataView then redraws the emptied customer section and reloads the leader
        // fields.
        mRequestInfo = new NewReportRequestInfo();
        mProjName = null;
        project.setText4String("");
        customerBean = null;
        intCustomerDataView();
        mItemList.clear();
        arrivetime.setText4String("");
        input.setText("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent returns; the form is not re-read here.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending submit, channel, customer lookup and agent search calls are cancelled before
        // the activity goes away.
        if (mSubmitCall != null) {
            mSubmitCall.cancel();
        }
        if (mGetAgentCustomerCall != null) {
            mGetAgentCustomerCall.cancel();
        }
        if (mSearchAgentCall != null) {
            mSearchAgentCall.cancel();
        }
        if (mReportChannelCall != null) {
            mReportChannelCall.cancel();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open time picker and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNewTimerPicker != null
                && mNewTimerPicker.getPickerDialog().isShowing()) {
            mNewTimerPicker.getPickerDialog().dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTimeSelect(TimePicker timePicker, Date date) {
        arrivetime.setText4String(sSimpleDateFormat.format(date));
        // Stored in seconds: 5400000 ms becomes 5400.
        mRequestInfo.arrive_time = date.getTime() / ONE_SECOND;
    }

    /**
     * 初始化报备途径信息
     */
    private void initReportWayData() {
        // Picker beans get ids 0 to n-1, matching their array positions, and the mode resets to
        // -1.
        mReportWayArray = UIUtil.getStringArray(this, R.array.new_report_way);
        mReportWayList = new ArrayList<>();
        mSelectReportWayIndex = -1;
        for (int i = 0; i < mReportWayArray.length; i++) {
            SinglePickerBean bean = new SinglePickerBean();
            bean.id = i;
            bean.pickerItem = mReportWayArray[i];
            mReportWayList.add(bean);
        }
    }

    /**
     * 报备途径对话框
     */
    private void createReportWayView() {
        // A fresh one-column picker is built on every click.
        mReportWayPicker = new OptionPicker.Builder(this, 1, new OptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(OptionPicker picker, int[] selectedIndex, OptionDataSet[] item) {
                SinglePickerBean bean = (SinglePickerBean) item[0];
                mReportWay.setText4String(bean.pickerItem);
                // The picker value is the 0-based id, so row 0 maps to mode 1 and row 1 to mode 2.
                mSelectReportWayIndex = Integer.parseInt(bean.getValue()) + 1;
                //刷新性别是否可选
                refreshSexEnable();
            }
        }).create();
        mReportWayPicker.getTopBar().getTitleView().setText(UIUtil.getString(this, R.string.select_report_way));
        mReportWayPicker.setData(mReportWayList);
        // Reopening preselects the row of the current mode.
        if (mSelectReportWayIndex - 1 >= 0) {
            mReportWayPicker.setSelectedWithValues(String.valueOf(mSelectReportWayIndex - 1));
        }
        mReportWayPicker.show();
    }

    /**
     * With hide on, 4 to 7 characters become the first 3 plus "****" ("13812" gives "138****"). 8
     * or more keep the first 3 and last 4 with one '*' per character between, and 3 or fewer stay
     * as typed. With hide off, every '*' is removed; the cursor then moves to the end.
     */
    private void setFormatTelephone(EditText editText, boolean hide, String tele) {
        if (hide) {
            if ((tele.length() > 3) && (tele.length() < 8)) {
                tele = tele.substring(0, 3) + "****";
            } else if (tele.length() > 7) {
                StringBuilder builder = new StringBuilder();
                builder.append(tele.substring(0, 3));
                for (int i = 0; i < tele.length() - 7; i++) {
                    builder.append("*");
                }
                builder.append(tele.substring(tele.length() - 4, tele.length()));
                tele = builder.toString();
            }
        } else {
            if (tele.contains("*")) {
                tele = tele.replace("*", "");
            }
        }
        editText.setText(tele);
        editText.setSelection(tele.length());
    }

    @Override
    public void onPhoneItemChecked(int position) {
        customerPhoneChecked(position);
    }
}
