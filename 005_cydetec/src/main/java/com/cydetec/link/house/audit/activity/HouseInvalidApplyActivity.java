/*
 * Drives a form for invalidating a house listing, either creating a new application or modifying
 * an existing one, in a sale flow (delType "1") or a rent flow (delType "2"). A non-null
 * HouseInvalidateReasonVo in the intent switches the page to modify mode: initView prefills the
 * views from it, the options request passes "1", the title changes, and saving calls the update
 * API and returns the edited values as an activity result. When the options response arrives,
 * fillView maps each option list from name to value and builds the picker dialogs, whose callbacks
 * show or hide sub-layouts. On save, the confirm methods read only the visible views, turn
 * displayed names back into option values and date text into timestamps, store them in shared
 * fields, and publishInvalidApply sends those fields.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.CommonDialogUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.HouseInvalidVo;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateReasonVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.ViewUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 房源失效申请页面。
 */
public class HouseInvalidApplyActivity extends PluginBaseLinkActivity<HouseInvalidVo> implements View.OnClickListener {

    // activity跳转参数
    private static final String HOUSE_ID = "houseId";
    /**
     * Intent key for the serialized HouseInvalidateReasonVo. If it is present, the page runs in
     * modify mode (see isReviewStatus), and houseId and delType are then taken from the VO, not
     * from their own extras.
     */
    private static final String HOUSE_INVALIDATE_REASON_VO = "house_invalidate_reason_vo";
    private static final String DEL_TYPE = "deltype";

    /**
     * 房源方式 1-售卖 2-出租
     */
    private static final String DEL_TYPE_BUY = "1";
    /**
     * delType is compared as a string against these two values. A delType that matches neither
     * builds no rent-only dialogs and skips both the sale checks and the rent checks in
     * confirmInvalidApply.
     */
    private static final String DEL_TYPE_RENT = "2";

    /**
     * The month-only format displays deal dates for sales, the day format displays rent dates, and
     * the server format is used to parse display text back into timestamps once getTimeStamp or
     * getRentTimeStamp has appended the day and " 00:00". The slash format only fills dealDateStr
     * in the result returned after an update.
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_CLIENT = "yyyy年MM月";
    private static final String DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT = "yyyy年MM月dd日";
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = "yyyy年MM月dd日 HH:mm";
    private static final String DEFAULT_DATE_FORMAT_FOR_MODIFY = "yyyy/MM";

    /**
     * The two entries of the lease-time picker. fillRentReason also writes them back, depending on
     * whether both lease bounds are non-zero.
     */
    private static final String TEXT_KNOWN = "知道";
    private static final String TEXT_UNKNOWN = "不知道";

    /**
     * 新建失效申请的入口，必带参数为房源id和房源方式
     *
     * @param context 打开房源失效申请页面的context
     */
    public static void startActivity(Context context, @NonNull String houseId, @NonNull String delType) {
        // Both checks reject null as well as empty strings, because TextUtils.isEmpty treats null
        // as empty. So a bad caller fails here, before any activity is launched.
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        if (TextUtils.isEmpty(delType)) {
            throw new IllegalArgumentException("delType == null");
        }
        Intent intent = new Intent(context, HouseInvalidApplyActivity.class);
        intent.putExtra(HOUSE_ID, houseId);
        intent.putExtra(DEL_TYPE, delType);
        context.startActivity(intent);
    }

    /**
     * 修改失效申请或者再次操作失效申请的入口
     *
     * @param activity    上一个页面的activity
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Activity activity, @NonNull HouseInvalidateReasonVo vo, int requestCode) {
        // Only the VO is passed, with no houseId or delType extras. fillReasonData later reads
        // both from the VO and throws if either one, or the VO id, is empty.
        Intent intent = new Intent(activity, HouseInvalidApplyActivity.class);
        intent.putExtra(HOUSE_INVALIDATE_REASON_VO, vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /*
    公用View
     */
    private View mInvalidApplySaveView;   //保存
    /**
     * The description container is shown for both sale deal flows and every rent sub-flow.
     * confirmRentResult reads the description only while this container is visible.
     */
    private View mPriceExceptionDescriptionContent;  //成交价格异常描述
    private EditText mPriceExceptionDescriptionEditText; //成交价格异常描述的输入框
    private EditText mInvalidRemarkEditText;   //失效申请备注
    private View mInvalidReasonLayout;   //失效原因选项
    /**
     * The text of this view is the single source of the selected first-level reason.
     * confirmInvalidApply and buildSubReasonDialog both read it back and look up its id through
     * invalidReasonOptionMap.
     */
    private TextView mSelectInvalidReasonView;  //展示失效原因
    /**
     * The visibility of this row decides whether confirmRentResult requires a second-level reason.
     * buildSubReasonDialog makes it visible only when at least one sub-reason matches the chosen
     * reason.
     */
    private View mSubReasonForRentLayout; //二级原因，只有租售项用
    private TextView mSubReasonForRentTextView; //二级原因text

    /**
     * 售卖流程
     */
    private View mDealTypeLayout;    //委托周期选项
    /**
     * Which of the self-deal and other-company layouts is visible steers the shared deal-price and
     * deal-time dialogs as well as the sale validation, so at most one of them should be visible
     * at a time.
     */
    private TextView mSelectDealTypeView;   //周期展示
    private View mPeerCompanyLayout;    //委托公司选项
    private TextView mSelectPeerCompanyView;  //委托公司展示
    private View mSelfDealPriceLayout;    //自行成交-价格类型选项
    private View mCompanyDealPriceLayout; //他司成交-价格类型选项
    private View mSelfDealTimeLayout;    //自行成交-成交时间选项
    private View mCompanyDealTimeLayout;  //他司成交-成交时间选项
    private View mSelfPriceDivider;    //明细线
    private View mCompanyPriceDivider;
    private TextView mSelectSelfDealPriceView;  //自行成交-成交类型展示
    private TextView mSelectCompanyDealPriceView;  //他司成交-成交类型展示
    /**
     * These two containers are mutually exclusive: showSelfTransactionLayout and
     * showOtherCompaniesTransactionLayout each hide the other one before showing their own.
     */
    private View mSelfTransactionLayout;     //自行成交-内容
    private View mSelfApproximatePrice;         //自行成交-大概价格
    private EditText mSelfPriceLowEditText;  //低价
    private EditText mSelfPriceHighEditText; //高价
    private View mSelfAccuratePrice;            //自行成交-准确价格
    private EditText mSelfPriceEditText;     //准确成交价
    private TextView mSelfDealTimeView; //成交时间展示
    private View mOtherCompaniesTransactionLayout;   //他司成交-内容
    private View mCompanyApproximatePrice;           //他司成交-大概价格
    private EditText mCompanyPriceLowEditText;  //低价
    private EditText mCompanyPriceHighEditText; //高价
    private View mCompanyAccuratePrice;            //他司成交-准确价格
    private EditText mCompanyPriceEditText;     //准确成交价
    private TextView mCompanyDealTimeView; //他司-成交时间展示


    /**
     * 租售项
     */
    private View mOptionsForRentLayout;  //租售项的数据选项

    private View mRentCompanyView;  //租售项委托公司选项
    /**
     * The rent rows below are shown per sub-flow by the show*RentLayout methods. confirmRentResult
     * validates a row only while it is visible, so visibility doubles as the rule for which fields
     * are required.
     */
    private TextView mRentCompanyTextView;
    private View mRentOrganizationView;
    private TextView mRentOrganizationTextView; //运营组展示
    private View mRentOrganizationProductView;
    private TextView mRentOrganizationProductTextView; //运营组产品线展示
    private View mSignedTimeTypeView;  //租售项签约类型选择
    private TextView mSignedTimeTypeTextView; //展示签约类型
    private View mSignedTimeAccurateView;
    private View mSignedTimeEarlyView;
    private View mSignedTimeLaterView;
    private View mLeaseTimeTypeView;
    private View mLeaseTimeStartView;
    private View mLeaseTimeEndView;
    private View mRentPriceTypeView;
    private View mRentApproximatePriceView;
    private View mRentAccuratePriceView;
    private TextView mSignedTimeAccurateTextView; //展示准确签约日
    private TextView mSignedTimeEarlyTextView; //展示最早签约日
    private TextView mSignedTimeLaterTextView; //展示最晚签约日
    private TextView mLeaseTimeTypeTextView; //展示租赁时间段知道或不知道
    private TextView mLeaseTimeStartTextView; //展示租赁开始时间
    private TextView mLeaseTimeEndTextView; //展示租赁结束时间
    /**
     * The text of these two title views is compared with string resources in onClick,
     * confirmRentResult and the update callback. It decides whether the take-back price dialog and
     * map or the deal-price dialog and map are used.
     */
    private TextView mLeaseTimeTitleTextView; //租赁时间标题
    private TextView mRentPriceTypeTextView; //展示价格类型
    private TextView mRentPriceTitleTextView; //展示价格标题
    private EditText mRentPriceEditText;     //准确成交价
    private EditText mRentPriceLowEditText;  //低价成交价
    private EditText mRentPriceHighEditText; //高价成交价


    /*
    公用信息
     */
    private String leaseTimeMax;
    private String leaseTimeMin;
    private String signTimeMax;
    private String signTimeMin;
    private String priceDesc;
    private String maxPrice;
    private String minPrice;
    private String delType;
    /**
     * Set only in fillReasonData, so it is non-null only in modify mode, which is the only mode
     * whose update call sends it.
     */
    private String invalidId;
    private String houseId;
    private String invalidReasonName;
    private String reasonId;
    private String remark;
    /**
     * Each option map goes from the displayed option name to the value sent to the server. They
     * are filled once per options response in initData.
     */
    private Map<String, String> invalidReasonOptionMap;
    /**
     * The picker dialogs are null until fillView builds them from the options response. onClick
     * calls show() on them directly.
     */
    private ListPickerDialogBuilder mInvalidReasonPickDialog;

    /*
    一级原因
     */
    private List<HouseInvalidVo.InvalidOptions> reasonList;

    /*
    二级原因
     */
    private Map<String, String> subReasonForRentOptionMap;
    /**
     * Raw second-level reason options. buildSubReasonDialog filters them by prefix against the
     * selected reason's value.
     */
    private List<HouseInvalidVo.InvalidOptions> subReasonForRentList;
    private ListPickerDialogBuilder mSubReasonForRentPickDialog;  //二级原因选择弹框

    /*
    成交类型
     */
    private Map<String, String> dealTypeOptionMap;
    /**
     * dealTypeName and dealCompanyName hold display names. The matching ids are looked up at save
     * time, and the names are copied into the VO returned after an update.
     */
    private String dealTypeId;
    private String dealTypeName;
    private List<HouseInvalidVo.InvalidOptions> dealTypeList;
    private ListPickerDialogBuilder mDealTypePickDialog; //成交类型选项弹框

    /*
    成交价格
     */
    private Map<String, String> dealPriceOptionMap;
    /**
     * dealPriceId is looked up in either dealPriceOptionMap or signedPriceOptionMap, depending on
     * the flow. dealPriceAccurate keeps the raw accurate-price text so that the update result can
     * parse it as a Float.
     */
    private String dealPriceId;
    private String dealPriceTypeName;
    private String dealPriceAccurate;
    private List<HouseInvalidVo.InvalidOptions> dealPriceList;
    private ListPickerDialogBuilder mDealPricePickDialog; //成交价格选项弹框
    /**
     * Built only for rent listings. It offers the signedPrice options and is opened in place of
     * the deal-price dialog when the rent price title shows the take-back price title.
     */
    private ListPickerDialogBuilder mHouseTakeBackPickDialog;  //收房价格

    /*
    同行公司
     */
    private Map<String, String> peerCompanyOptionMap;
    private String peerCompanyId;
    private String dealCompanyName;
    private List<HouseInvalidVo.InvalidOptions> peerCompanyList;
    private ListPickerDialogBuilder mPeerCompanyPickDialog;  //同行公司弹框


    /*
    成交时间
     */
    private DoubleListPickerDialogBuilder mDealTimePickDialog; //成交时间弹框
    /**
     * Millisecond timestamp string for the first day of the chosen deal month, produced by
     * getTimeStamp.
     */
    private String dealTime;

    /**
     * Captured once in initView. getMonthListData uses them so that the current year's month list
     * ends at the current month.
     */
    private int mCurrentYear;
    private int mCurrentMonth;  //当前月份

    /**
     * Created at the start of initView. getLinkCall and publishInvalidApply both dereference it.
     */
    private HouseSourceApi houseSourceApi;

    /**
     * Units appended to picker entries and date text. The day-based date text they produce is
     * parsed back with DEFAULT_DATE_FORMAT_FOR_SERVER.
     */
    private static final String MONTH_UNIT = "月";
    private static final String YEAR_UNIT = "年";
    private static final String DAY_UNIT = "日";
    private static final String FIRST_DAY = "1日";

    /**
     * Maximum length, in characters, of the remark and the price description, enforced by an
     * InputFilter.LengthFilter and shown as "n/240".
     */
    private static final int mMaxLength = 240;

    /**
     * 签约时间类型预置属性名以及创建弹框的数据选项
     */
    private static final String SIGNED_TIME_ACCURATE_NAME = "准确签约日";
    /**
     * These names must equal the names of the server's signedTime options. The signed-time picker
     * callback matches the selected text against them to decide which date rows to show.
     */
    private static final String SIGNED_TIME_APPROXIMATE_NAME = "大概签约时间区间";
    private static final String SIGNED_TIME_UNKNOWN_NAME = "签约时间未知";
    private ListPickerDialogBuilder mSignedTimeTypeDialog;
    private List<HouseInvalidVo.InvalidOptions> signedTimeList;
    private Map<String, String> signedTimeOptionMap;

    /**
     * 租赁时间是否知道
     */
    private ListPickerDialogBuilder mLeaseTimeTypeDialog;

    /*
    价格类型的titleMapping
     */
    private List<HouseInvalidVo.InvalidOptions> signedPriceList;
    /**
     * Map from take-back price option name to value, used when the rent price title is the
     * take-back title.
     */
    private Map<String, String> signedPriceOptionMap;


    /*
    成交价格的mapping字符串
     */
    private static final String DEAL_PRICE_ACCURATE_NAME = "准确成交价格";
    /**
     * These names are compared with the selected deal-price text to choose the price layout and
     * which price fields to validate. Any other name hides both price inputs.
     */
    private static final String DEAL_PRICE_APPROXIMATE_NAME = "大概价格区间";
    private static final String DEAL_PRICE_UNKNOWN_NAME = "成交价格未知";

    /*
    收房价格类型
     */
    private static final String HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME = "准确收房价格";
    /**
     * Take-back price names. The accurate one is handled like DEAL_PRICE_ACCURATE_NAME, and both
     * are also the display names fillRentReason uses for the "accurate" and "unknown" type codes.
     */
    private static final String HOUSE_TAKE_BACK_PRICE_UNKNOWN_NAME = "收房价格未知";

    /**
     * Non-null only when the page was opened through startActivityForResult. isReviewStatus
     * depends on this field alone.
     */
    private HouseInvalidateReasonVo mInvalidateReasonVo;

    /**
     * 运营组及运营组产品线的选项与mapping
     */
    private List<HouseInvalidVo.InvalidOptions> organizationList;
    /**
     * Organization and organization product options for the rent flow. Their dialogs are built
     * only when delType is the rent value.
     */
    private List<HouseInvalidVo.InvalidOptions> organizationProductList;

    /**
     * Name-to-value maps used by confirmRentResult to turn the chosen organization and product
     * names into ids.
     */
    private Map<String, String> organizationOptionMap;
    private Map<String, String> organizationProductOptionMap;

    private ListPickerDialogBuilder mOrganizationPickDialog;  //运营组弹框
    private ListPickerDialogBuilder mOrganizationProductPickDialog;  //运营组产品线弹框

    /*
    租售项的选择结果
     */
    private String organization;
    /**
     * Rent selections collected by confirmRentResult. The *Name fields are copied into the VO
     * returned after an update, and the others are sent as ids.
     */
    private String organizationName;
    private String organizationProduct;
    private String rentOrganizationName;
    private String signedTimeType;
    private String rentSignedTimeTypeName;
    private String rentOrganizationProductName;
    private String subReasonForRentName;
    private String subReasonForRent;

    /*
    原因
     */
    private static final String ORGANIZATION_ZIROOM_NAME = "自如";
    /**
     * First-level reason names that select special layouts. They must match the names in the
     * server's reason list exactly, because the comparisons are plain string equality.
     */
    private static final String REASON_SELF_TRANSACTION_NAME = "自行成交";
    private static final String REASON_OTHER_COMPANIES_TRANSACTION_NAME = "其他公司成交";
    private static final String REASON_HOUSE_MANAGEMENT_COMMISSION_NAME = "房管委托";

    /**
     * The soft input mode is set before super.onCreate so that the window starts with the keyboard
     * hidden and pans, rather than resizes, when an input gains focus.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        super.onCreate(bundle);
    }

    /**
     * Layout inflated for the page. initView looks up every view by id inside it.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.house_invalid_apply_layout;
    }

    /**
     * The second argument is "1" in modify mode and "0" otherwise. houseId must already be set,
     * which in modify mode only happens in fillReasonData.
     */
    @Override
    protected HttpCall<Result<HouseInvalidVo>> getLinkCall() {
        return isReviewStatus() ? houseSourceApi.getHouseInvalidOptions(houseId, "1") : houseSourceApi
                .getHouseInvalidOptions(houseId, "0");
    }

    /**
     * Looks up and wires every view, sets the initial visibility and, in modify mode, prefills the
     * form. The picker dialogs do not exist yet at this point; they are built later in fillView.
     */
    @Override
    protected void initView(View rootView) {

        // Created first, because getLinkCall and the save calls rely on this field.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        // In modify mode these two extras are absent, so houseId and delType stay null until
        // fillReasonData overwrites them from the VO.
        houseId = getIntent().getStringExtra(HOUSE_ID);
        delType = getIntent().getStringExtra(DEL_TYPE);
        mInvalidateReasonVo = (HouseInvalidateReasonVo) getIntent().getSerializableExtra(HOUSE_INVALIDATE_REASON_VO);

        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the +1 gives 1 to 12. With a MONTH value of 2, for
        // example, mCurrentMonth becomes 3 and the current year's picker lists months 1 to 3.
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1; //Calendar.MONTH 从0开始

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_invalid_apply_layout_titlebar);
        // Only modify mode replaces the title. The left title button is routed into onClick, where
        // R.id.left triggers onBackPressed.
        if (isReviewStatus()) {
            titleBar.setTitleText(getString(R.string.house_invalid_modify));
        }
        titleBar.setOnLeftClickListener(this);

        /**
         * 保存按钮
         */
        mInvalidApplySaveView = findViewById(R.id.invalid_apply_save_view);
        // The save view is enabled here, but performRequest hides it again whenever the options
        // request fails or returns no data.
        mInvalidApplySaveView.setOnClickListener(this);

        /**
         * 失效原因
         */
        mInvalidReasonLayout = findViewById(R.id.btn_invalid_reason);
        // Tapping the reason row shows mInvalidReasonPickDialog, which exists only after fillView
        // has run.
        mInvalidReasonLayout.setOnClickListener(this);

        /**
         * 二级原因
         */
        mSubReasonForRentLayout = findViewById(R.id.btn_sub_reason_for_rent);
        // The second-level reason row starts hidden, further down. buildSubReasonDialog shows it
        // when matching sub-reasons exist, and fillReasonData shows it when the VO carries a
        // second-level name.
        mSubReasonForRentTextView = (TextView) findViewById(R.id.tv_sub_reason_for_rent_type);
        mSubReasonForRentLayout.setOnClickListener(this);

        /**
         *租售项view
         */
        mOptionsForRentLayout = findViewById(R.id.lv_options_for_rent_content);
        // Every clickable rent row is routed to onClick. The approximate and accurate price
        // containers are registered too, but no branch in onClick matches their ids.
        mRentCompanyView = findViewById(R.id.btn_rent_company);
        mRentCompanyView.setOnClickListener(this);
        mRentCompanyTextView = (TextView) findViewById(R.id.tv_rent_company);
        mRentOrganizationView = findViewById(R.id.btn_rent_organization);
        mRentOrganizationView.setOnClickListener(this);
        mRentOrganizationTextView = (TextView) findViewById(R.id.tv_rent_organization);
        mRentOrganizationProductView = findViewById(R.id.btn_rent_organization_product);
        mRentOrganizationProductView.setOnClickListener(this);
        mRentOrganizationProductTextView = (TextView) findViewById(R.id.tv_rent_organization_product);
        mSignedTimeTypeView = findViewById(R.id.btn_signed_time_type);
        mSignedTimeTypeView.setOnClickListener(this);
        mSignedTimeTypeTextView = (TextView) findViewById(R.id.tv_signed_time_type);
        mSignedTimeAccurateView = findViewById(R.id.btn_signed_time_accurate);
        mSignedTimeAccurateView.setOnClickListener(this);
        mSignedTimeAccurateTextView = (TextView) findViewById(R.id.tv_signed_time_accurate);
        mSignedTimeEarlyView = findViewById(R.id.btn_signed_time_early);
        mSignedTimeEarlyView.setOnClickListener(this);
        mSignedTimeEarlyTextView = (TextView) findViewById(R.id.tv_signed_time_early);
        mSignedTimeLaterView = findViewById(R.id.btn_signed_time_later);
        mSignedTimeLaterView.setOnClickListener(this);
        mSignedTimeLaterTextView = (TextView) findViewById(R.id.tv_signed_time_later);
        mLeaseTimeTypeView = findViewById(R.id.btn_lease_time_type);
        mLeaseTimeTypeView.setOnClickListener(this);
        mLeaseTimeTypeTextView = (TextView) findViewById(R.id.tv_lease_time_type);
        mLeaseTimeStartView = findViewById(R.id.btn_lease_time_start);
        mLeaseTimeStartView.setOnClickListener(this);
        mLeaseTimeStartTextView = (TextView) findViewById(R.id.tv_lease_time_start);
        mLeaseTimeEndView = findViewById(R.id.btn_lease_time_end);
        mLeaseTimeEndView.setOnClickListener(this);
        mLeaseTimeEndTextView = (TextView) findViewById(R.id.tv_lease_time_end);
        mRentPriceTypeView = findViewById(R.id.btn_rent_price_type);
        mRentPriceTypeView.setOnClickListener(this);
        mRentPriceTypeTextView = (TextView) findViewById(R.id.tv_rent_price_type);
        mRentApproximatePriceView = findViewById(R.id.rv_rent_approximate_price_content);
        mRentApproximatePriceView.setOnClickListener(this);
        mRentPriceLowEditText = (EditText) findViewById(R.id.et_rent_approximate_price_low);
        mRentPriceHighEditText = (EditText) findViewById(R.id.et_rent_approximate_price_high);
        mRentAccuratePriceView = findViewById(R.id.rv_rent_accurate_price_content);
        mRentAccuratePriceView.setOnClickListener(this);
        mRentPriceEditText = (EditText) findViewById(R.id.et_rent_accurate_price);
        mLeaseTimeTitleTextView = (TextView) findViewById(R.id.tv_lease_time_type_title);
        mRentPriceTitleTextView = (TextView) findViewById(R.id.tv_rent_price_type_title);

        /**
         * all company
         */
        mDealTypeLayout = findViewById(R.id.btn_house_deal_type);
        // The deal-type and peer-company rows belong to the sale flow. The peer-company dialog is
        // shared with the rent company row.
        mDealTypeLayout.setOnClickListener(this);

        mPeerCompanyLayout = findViewById(R.id.btn_house_peer_company);
        mPeerCompanyLayout.setOnClickListener(this);

        /**
         * self
         */
        mSelfDealPriceLayout = findViewById(R.id.btn_house_self_transaction_accuracy_price);
        // The self and other-company price rows open the same deal-price dialog. Its callback
        // works out which layout it writes to from the visibility of the containers.
        mSelfDealPriceLayout.setOnClickListener(this);

        /**
         * company
         */
        mCompanyDealPriceLayout = findViewById(R.id.btn_house_company_transaction_accuracy_price); //他司成交
        mCompanyDealPriceLayout.setOnClickListener(this);

        /*
        明细线
         */
        mSelfPriceDivider = findViewById(R.id.house_self_price_type_divider);
        // The dividers follow the price choice. They are hidden when no price type is chosen or
        // the unknown price is chosen, and shown otherwise.
        mCompanyPriceDivider = findViewById(R.id.house_company_price_type_divider);

        /**
         * self
         */
        mSelfDealTimeLayout = findViewById(R.id.btn_house_self_transaction_month);
        // Both deal-month rows open the same year/month dialog, whose callback writes to whichever
        // deal container is visible.
        mSelfDealTimeLayout.setOnClickListener(this);

        /**
         * company
         */
        mCompanyDealTimeLayout = findViewById(R.id.btn_house_company_transaction_month);
        mCompanyDealTimeLayout.setOnClickListener(this);

        /**
         * 选中value
         */
        mSelectInvalidReasonView = (TextView) findViewById(R.id.tv_invalid_reason_type);
        mSelectDealTypeView = (TextView) findViewById(R.id.tv_house_deal_type);
        mSelectPeerCompanyView = (TextView) findViewById(R.id.tv_house_peer_company);
        mSelectSelfDealPriceView = (TextView) findViewById(R.id.tv_house_self_transaction_accuracy_price_type);
        mSelectCompanyDealPriceView = (TextView) findViewById(R.id.tv_house_company_transaction_accuracy_price_type);
        mSelfDealTimeView = (TextView) findViewById(R.id.tv_house_self_transaction_month);
        // These display views hold chosen names, not ids. The confirm methods convert the names
        // back through the option maps.
        mCompanyDealTimeView = (TextView) findViewById(R.id.tv_house_company_transaction_month);

        /**
         * 各原因下递进项内容
         */
        mSelfTransactionLayout = findViewById(R.id.lv_self_transaction_content); //自行成交
        // The visibility of these two containers is checked by the deal-price dialog, the
        // deal-time dialog and confirmInvalidApply, so the flows rely on at most one being
        // visible.
        mOtherCompaniesTransactionLayout = findViewById(R.id.lv_other_companies_transaction_content); //他司成交

        /**
         * self
         */
        //大概价格
        mSelfApproximatePrice = findViewById(R.id.rv_house_self_transaction_approximate_price_type_content);
        //准确价格
        mSelfAccuratePrice = findViewById(R.id.rv_house_self_transaction_accurate_price_type_content);

        /**
         * company
         */
        mCompanyApproximatePrice = findViewById(R.id.rv_house_company_transaction_approximate_price_type_content);
        // The price sub-containers are hidden below until a price type is chosen, either in the
        // picker or by prefill.
        mCompanyAccuratePrice = findViewById(R.id.rv_house_company_transaction_accurate_price_type_content);


        /**
         * 各项的编辑框
         */
        //自行成交
        mSelfPriceLowEditText = (EditText) findViewById(R.id.et_house_self_transaction_approximate_price_low);
        mSelfPriceHighEditText = (EditText) findViewById(R.id.et_house_self_transaction_approximate_price_high);
        // Self-deal price inputs: low and high for a range, or a single accurate price.
        mSelfPriceEditText = (EditText) findViewById(R.id.et_house_self_transaction_accurate_price);

        //他司成交
        mCompanyPriceLowEditText = (EditText) findViewById(R.id.et_house_company_transaction_approximate_price_low);
        mCompanyPriceHighEditText = (EditText) findViewById(R.id.et_house_company_transaction_approximate_price_high);
        // Other-company price inputs, used in the same way as the self-deal ones.
        mCompanyPriceEditText = (EditText) findViewById(R.id.et_house_company_transaction_accurate_price);

        /**
         * 金额编辑框，回车和小数点限制
         */
        limitsTwoDecimal(mSelfPriceLowEditText);
        limitsTwoDecimal(mSelfPriceHighEditText);
        limitsTwoDecimal(mSelfPriceEditText);
        limitsTwoDecimal(mCompanyPriceLowEditText);
        limitsTwoDecimal(mCompanyPriceHighEditText);
        limitsTwoDecimal(mCompanyPriceEditText);
        limitsTwoDecimal(mRentPriceEditText);
        limitsTwoDecimal(mRentPriceHighEditText);
        limitsTwoDecimal(mRentPriceLowEditText);

        /**
         * 成交价格异常描述与失效申请备注 输入限制，
         */
        mPriceExceptionDescriptionContent = findViewById(R.id.lv_house_price_exception_description_content);
        mPriceExceptionDescriptionEditText = (EditText) findViewById(R.id.edit_price_exception_description); //成交价格异常描述编辑框
        // Lets the multi-line description scroll inside an outer scrolling view;
        // dealScrollConflict returns false, so the EditText still handles the touch.
        mPriceExceptionDescriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return dealScrollConflict(view, motionEvent, R.id.edit_price_exception_description,
                        mPriceExceptionDescriptionEditText);
            }
        });
        // Same scroll handling for the required remark input.
        mInvalidRemarkEditText = (EditText) findViewById(R.id.edit_invalid_remark);  //失效申请备注
        mInvalidRemarkEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return dealScrollConflict(view, motionEvent, R.id.edit_invalid_remark, mInvalidRemarkEditText);
            }
        });
        //剩余字符数
        TextView leftTextInvalidRemark = (TextView) findViewById(R.id.left_text_invalid_remark);
        // Installs the 240-character limit and the live "n/240" counter on the remark. The
        // description gets its counter only when a deal layout is shown.
        bindEditAndLeftTextToListener(mInvalidRemarkEditText, leftTextInvalidRemark);   //失效申请备注

        /**
         * 初始化时候，显示基本的失效申请页面。
         *
         */
        showCommonInvalidLayout();

        /**
         * 初始化时候，内容不显示
         */
        //大概成交
        mSelfApproximatePrice.setVisibility(View.GONE);
        //准确成交
        mSelfAccuratePrice.setVisibility(View.GONE);
        //他司大概
        mCompanyApproximatePrice.setVisibility(View.GONE);
        mCompanyAccuratePrice.setVisibility(View.GONE);
        //二级原因
        mSubReasonForRentLayout.setVisibility(View.GONE);
        //租售的选项
        mOptionsForRentLayout.setVisibility(View.GONE);

        /**
         * 修改数据
         */
        if (isReviewStatus()) {
            // Prefills the form from the VO and sets houseId, delType and invalidId, which
            // getLinkCall and the update request depend on.
            fillReasonData(mInvalidateReasonVo);
        }

    }

    /**
     * Runs once options data has arrived. It builds the maps and then the dialogs, so any tap on a
     * picker row before this point finds a null dialog.
     */
    @Override
    protected void fillView(@NonNull HouseInvalidVo data) {
        // Must run before the builders, because they iterate the lists and reference the maps it
        // assigns.
        initData(data);

        /*
        两个流程均可用
         */
        buildInvalidReasonDialog();
        // Built for both flows. The peer-company and deal-price dialogs are reused by the rent
        // rows.
        buildDealTypeDialog();
        buildPeerCompanyDialog();
        buildDealPriceDialog();
        buildDealTimeDialog();

        /*
        租售流程
         */
        if (delType.equals(DEL_TYPE_RENT)) {

            /*
            租售项流程
             */
            buildHouseTakeBackPickDialog();
            // Rent-only dialogs. They stay null for sale listings, where their rows are never made
            // visible.
            buildSignedTimeTypeDialog();
            buildLeaseTimeTypeDialog();
            buildOrganizationDialog();
            buildOrganizationProductDialog();
        }
    }

    /**
     * Creates fresh name-to-value maps on each call, so a repeated response replaces earlier
     * mappings instead of merging with them.
     */
    private void initData(HouseInvalidVo data) {
        //mapping
        invalidReasonOptionMap = new HashMap<>();
        // Every map is recreated before filling, so a map stays empty, rather than null, when its
        // list is missing from the response.
        subReasonForRentOptionMap = new HashMap<>();
        dealTypeOptionMap = new HashMap<>();
        dealPriceOptionMap = new HashMap<>();
        signedPriceOptionMap = new HashMap<>();
        peerCompanyOptionMap = new HashMap<>();
        signedTimeOptionMap = new HashMap<>();
        organizationOptionMap = new HashMap<>();
        organizationProductOptionMap = new HashMap<>();

        //list
        reasonList = data.reason;
        // The option lists are kept by reference. The dialog builders iterate these same lists.
        dealTypeList = data.dealType;
        dealPriceList = data.dealPrice;
        signedPriceList = data.signedPrice;
        peerCompanyList = data.peerCompany;
        subReasonForRentList = data.subReasonForRent;
        signedTimeList = data.signedTime;
        organizationList = data.organization;
        organizationProductList = data.organizationProduct;

        // A name that appears twice keeps the value of its last occurrence. For example, entries
        // {A,1} and {A,2} leave A mapped to 2.
        fillOptionMap(reasonList, invalidReasonOptionMap);
        fillOptionMap(subReasonForRentList, subReasonForRentOptionMap);
        fillOptionMap(dealTypeList, dealTypeOptionMap);
        fillOptionMap(dealPriceList, dealPriceOptionMap);
        fillOptionMap(signedPriceList, signedPriceOptionMap);
        fillOptionMap(peerCompanyList, peerCompanyOptionMap);
        fillOptionMap(signedTimeList, signedTimeOptionMap);
        fillOptionMap(organizationList, organizationOptionMap);
        fillOptionMap(organizationProductList, organizationProductOptionMap);

    }

    /**
     * Copies each option's name to its value. A null list leaves the map unchanged.
     */
    private static void fillOptionMap(List<HouseInvalidVo.InvalidOptions> list, Map<String, String> map) {
        // A missing list in the response is tolerated here, although the dialog builders later
        // iterate the same field.
        if (list == null) {
            return;
        }
        // Keys are display names, which is why every confirm method can look up ids from the text
        // shown in a view.
        for (HouseInvalidVo.InvalidOptions item : list) {
            map.put(item.name, item.value);
        }
    }

    /**
     * 修改失效申请，填入上一次选择的值，如果为空，则不填充；失效申请备注必填充；
     */
    private void fillReasonData(HouseInvalidateReasonVo invalidateReasonVo) {

        // The VO is the only source of houseId in modify mode, so it replaces the null value read
        // from the intent in initView.
        houseId = invalidateReasonVo.houseId;
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }

        // delType is converted with String.valueOf, so it is compared as text against "1" and "2"
        // just as in create mode.
        delType = String.valueOf(invalidateReasonVo.delType);
        if (TextUtils.isEmpty(delType)) {
            throw new IllegalArgumentException("delType == null");
        }

        // invalidId identifies the application being modified. It is required because the update
        // call sends it as its first argument.
        invalidId = invalidateReasonVo.id;
        if (TextUtils.isEmpty(invalidId)) {
            throw new IllegalArgumentException("invalidId == null");
        }

        /**
         * 房源售卖流程
         */
        if (delType.equals(DEL_TYPE_BUY)) {
            // Sale prefill: self-deal and other-company reasons restore their layouts, price type,
            // description, deal month and prices. Any other reason only restores the reason text
            // and the remark.
            if (invalidateReasonVo.invalidReasonName.equals(REASON_SELF_TRANSACTION_NAME)) {
                mSelectInvalidReasonView.setText(invalidateReasonVo.invalidReasonName);
                mInvalidRemarkEditText.setText(invalidateReasonVo.invalidApplyRemark);

                //自行成交
                showSelfTransactionLayout();

                //价格布局
                showDealPriceLayout(mSelfApproximatePrice, mSelfAccuratePrice, invalidateReasonVo
                        .dealPriceTypeName, mSelfPriceDivider);

                //成交价格异常描述
                mPriceExceptionDescriptionEditText.setText(invalidateReasonVo.priceDesc);

                //成交时间
                mSelfDealTimeView.setText(stampToDealDate("" + invalidateReasonVo.dealDate,
                        DEFAULT_DATE_FORMAT_FOR_CLIENT));

                //准确成交价格
                mSelectSelfDealPriceView.setText(invalidateReasonVo.dealPriceTypeName);
                // Fills either the accurate input or the low and high inputs, depending on the
                // stored price type name.
                fillDealPrice(invalidateReasonVo, mSelfPriceLowEditText, mSelfPriceHighEditText, mSelfPriceEditText);

            } else if (invalidateReasonVo.invalidReasonName.equals(REASON_OTHER_COMPANIES_TRANSACTION_NAME)) {
                mSelectInvalidReasonView.setText(invalidateReasonVo.invalidReasonName);
                mInvalidRemarkEditText.setText(invalidateReasonVo.invalidApplyRemark);

                //其他公司成交
                showOtherCompaniesTransactionLayout();
                //价格布局
                showDealPriceLayout(mCompanyApproximatePrice, mCompanyAccuratePrice, invalidateReasonVo
                        .dealPriceTypeName, mCompanyPriceDivider);
                //成交价格异常描述
                mPriceExceptionDescriptionEditText.setText(invalidateReasonVo.priceDesc);
                //委托周期
                mSelectDealTypeView.setText(invalidateReasonVo.dealTypeName);
                //委托公司
                mSelectPeerCompanyView.setText(invalidateReasonVo.dealCompanyName);
                //成交时间
                mCompanyDealTimeView.setText(stampToDealDate("" + invalidateReasonVo.dealDate,
                        DEFAULT_DATE_FORMAT_FOR_CLIENT));

                //他司准确价格
                mSelectCompanyDealPriceView.setText(invalidateReasonVo.dealPriceTypeName);
                // Same price restore into the other-company inputs. The deal month is shown with
                // the month-only format, so the day of the stored timestamp is not displayed.
                fillDealPrice(invalidateReasonVo, mCompanyPriceLowEditText, mCompanyPriceHighEditText,
                        mCompanyPriceEditText);
            } else {
                // Reasons without a deal layout keep the page in the common layout shown at init,
                // with just the reason text and the remark.
                mSelectInvalidReasonView.setText(invalidateReasonVo.invalidReasonName);
                mInvalidRemarkEditText.setText(invalidateReasonVo.invalidApplyRemark);
            }
        } else {
            /**
             * 租赁 流程
             */
            mSelectInvalidReasonView.setText(invalidateReasonVo.invalidReasonName);
            // The second-level row is shown only when the VO has a second name. It stays visible,
            // and so required on save, until a reason is picked again.
            if (!TextUtils.isEmpty(invalidateReasonVo.invalidReasonSecondName)) {
                mSubReasonForRentLayout.setVisibility(View.VISIBLE);
                mSubReasonForRentTextView.setText(invalidateReasonVo.invalidReasonSecondName);
            }

            // Each of the three special rent reasons shows the rent options, resets the rows for
            // its sub-flow and then lets fillRentReason reopen the rows that carry stored values.
            if (invalidateReasonVo.invalidReasonName.equals(REASON_SELF_TRANSACTION_NAME)) {
                //自行成交，租售流程
                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                showSelfRentLayout();

                fillRentReason(invalidateReasonVo);
            }
            if (invalidateReasonVo.invalidReasonName.equals(REASON_OTHER_COMPANIES_TRANSACTION_NAME)) {
                //其他公司成交，租售流程
                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                showOtherCompaniesRentLayout();

                fillRentReason(invalidateReasonVo);
            }
            if (invalidateReasonVo.invalidReasonName.equals(REASON_HOUSE_MANAGEMENT_COMMISSION_NAME)) {
                //房管委托，租售流程
                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                showHouseManagementCommissionLayout();

                fillRentReason(invalidateReasonVo);
            }

            // The remark is restored last, for every rent reason.
            mInvalidRemarkEditText.setText(invalidateReasonVo.invalidApplyRemark);
        }


    }

    /***
     * 填充租赁项的原因
     */
    private void fillRentReason(HouseInvalidateReasonVo data) {
        //委托公司
        if (!TextUtils.isEmpty(data.dealCompanyName)) {
            // Each rent row is reopened only when its stored value is non-empty. Rows left hidden
            // by the sub-flow layout are therefore not validated on save.
            mRentCompanyView.setVisibility(View.VISIBLE);
            mRentCompanyTextView.setText(data.dealCompanyName);
        }

        //运营组
        if (!TextUtils.isEmpty(data.organizationName)) {
            mRentOrganizationView.setVisibility(View.VISIBLE);
            mRentOrganizationTextView.setText(data.organizationName);
        }

        //运营组产品线
        if (!TextUtils.isEmpty(data.productName)) {
            // Restores the organization product row and its text when a product name is stored.
            mRentOrganizationProductView.setVisibility(View.VISIBLE);
            mRentOrganizationProductTextView.setText(data.productName);
        }
        if (!TextUtils.isEmpty(data.productName)) {
            mRentOrganizationProductView.setVisibility(View.VISIBLE);
            mRentOrganizationProductTextView.setText(data.productName);
        }

        //签约类型
        if (!TextUtils.isEmpty(data.signTypeStr)) {
            // Restores the signed-time type name when one is stored.
            mSignedTimeTypeView.setVisibility(View.VISIBLE);
            mSignedTimeTypeTextView.setText(data.signTypeStr);
        }

        //签约时间
        if ((data.signDateMin != 0) && (data.signDateMax != 0)) {
            // A zero timestamp means not set. Both bounds set show the range rows, only a minimum
            // shows the accurate row, and neither replaces the type text with the unknown name.
            mSignedTimeEarlyView.setVisibility(View.VISIBLE);
            mSignedTimeEarlyTextView.setText(stampToDealDate("" + data.signDateMin, DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
            mSignedTimeLaterView.setVisibility(View.VISIBLE);
            mSignedTimeLaterTextView.setText(stampToDealDate("" + data.signDateMax, DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
        } else if (data.signDateMin != 0) {
            mSignedTimeAccurateView.setVisibility(View.VISIBLE);
            mSignedTimeAccurateTextView.setText(stampToDealDate("" + data.signDateMin, DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
        } else {
            // No date row is shown here, so confirmRentResult checks only the type text in this
            // case.
            mSignedTimeTypeTextView.setText(SIGNED_TIME_UNKNOWN_NAME);
        }


        //租赁时间
        mLeaseTimeTypeView.setVisibility(View.VISIBLE);
        // The lease type row is always shown. Both bounds must be non-zero to restore "known" with
        // start and end dates; otherwise the text becomes "unknown" and the date rows stay as the
        // layout left them.
        if ((data.leaseMin != 0) && (data.leaseMax != 0)) {
            mLeaseTimeTypeTextView.setText(TEXT_KNOWN);
            mLeaseTimeStartView.setVisibility(View.VISIBLE);
            mLeaseTimeStartTextView.setText(stampToDealDate("" + data.leaseMin, DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
            mLeaseTimeEndView.setVisibility(View.VISIBLE);
            mLeaseTimeEndTextView.setText(stampToDealDate("" + data.leaseMax, DEFAULT_DATE_FORMAT_FOR_CLIENT_RENT));
        } else {
            mLeaseTimeTypeTextView.setText(TEXT_UNKNOWN);
        }

        //租金类型

        mRentPriceTypeView.setVisibility(View.VISIBLE);

        //房管委托内容，特殊处理
        if (TextUtils.equals(data.invalidReasonName, REASON_HOUSE_MANAGEMENT_COMMISSION_NAME)) {
            //租金类型
            if (TextUtils.equals(data.dealPriceType, "accurate")) {
                // For house-management-commission applications, the stored type code "accurate" or
                // "unknown" is shown with the take-back names, so the picker and confirmRentResult
                // treat it as a take-back choice.
                mRentPriceTypeTextView.setText(String.valueOf(HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME));
            } else if (TextUtils.equals(data.dealPriceType, "unknown")) {
                mRentPriceTypeTextView.setText(String.valueOf(HOUSE_TAKE_BACK_PRICE_UNKNOWN_NAME));
            } else {
                mRentPriceTypeTextView.setText(data.dealPriceTypeName);
            }
        } else {
            //租金类型
            mRentPriceTypeTextView.setText(data.dealPriceTypeName);
        }

        //准确或大概价格
        if ((data.dealPriceMin != 0) && (data.dealPriceMax != 0)) {
            // A range needs both bounds non-zero. Otherwise a non-zero accurate price shows the
            // accurate input, and with neither nothing is shown.
            mRentApproximatePriceView.setVisibility(View.VISIBLE);
            mRentPriceLowEditText.setText(String.valueOf(data.dealPriceMin));
            mRentPriceHighEditText.setText(String.valueOf(data.dealPriceMax));
        } else if (data.dealPriceAccurate != 0) {
            // The price is shown through String.valueOf of the stored number, so a whole amount
            // such as 3500 displays as "3500.0" if the field is a float.
            mRentAccuratePriceView.setVisibility(View.VISIBLE);
            mRentPriceEditText.setText(String.valueOf(data.dealPriceAccurate));
        }

        //异常描述
        mPriceExceptionDescriptionEditText.setText(data.priceDesc);

    }

    /**
     * 时间戳转时间，date中间没有冒号
     */
    private String stampToDealDate(String time, String pattern) {

        // The timestamp arrives as text because callers concatenate "" with a long. A stored 0
        // becomes "0" and is shown as an empty string instead of being formatted.
        return (time == null || time.equals("0")) ? "" :
                MathUtil.stampToDate(time, pattern);
    }

    /**
     * Restores the sale price inputs by comparing the stored type name with the accurate and
     * approximate names. Any other name, such as the unknown one, leaves all inputs empty.
     */
    private void fillDealPrice(HouseInvalidateReasonVo data, EditText lowEditText, EditText highEditText, EditText
            accurateEditText) {
        //准确成交价
        if (data.dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME)) {
            accurateEditText.setText(String.valueOf(data.dealPriceAccurate));
        } else if (data.dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            //大概价格
            lowEditText.setText(String.valueOf(data.dealPriceMin));
            highEditText.setText(String.valueOf(data.dealPriceMax));
        }

    }

    /**
     * 构建成交时间弹框,最近两年的月份
     */
    private void buildDealTimeDialog() {

        // The year list has two entries, the previous year and the current year, each paired with
        // its month list.
        List<String> yearList = new ArrayList<>();
        List<List<String>> yearMonthList = new ArrayList<>();
        // Loops from mCurrentYear - 1 to mCurrentYear inclusive, so exactly two years are listed.
        for (int i = (mCurrentYear - 1); i <= mCurrentYear; i++) {
            yearList.add(i + YEAR_UNIT);
            yearMonthList.add(getMonthListData(i));
        }

        // The month lists are copied into an array because setData takes an array of month lists.
        // An unchecked generic array is needed for that.
        @SuppressWarnings("unchecked") ArrayList<String>[] months = new ArrayList[yearMonthList.size()];
        // The initial selection is the last year (index 1) and its last month. With mCurrentMonth
        // = 3 that is index 2, which is "3月" of the current year.
        mDealTimePickDialog = new DoubleListPickerDialogBuilder(this).setTitle(getString(R.string
                .house_invalid_real_contract_month)).setData(yearList, yearMonthList.toArray(months)).setInitSelected
                (yearList.size() - 1, months[yearList.size() - 1].size() - 1).setCallback(new
                DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
            @Override
            public void onComfirm(int yearIndex, int monthIndex, String selectedYear, String selectedMonth) {
                // The picked year and month labels are concatenated, for example "<year>年" plus
                // "3月". getTimeStamp later appends "1日 00:00" to parse this text.
                String dealTime = selectedYear.concat(selectedMonth);
                if (mSelfTransactionLayout.getVisibility() == View.VISIBLE) {
                    mSelfDealTimeView.setText(dealTime);
                } else if (mOtherCompaniesTransactionLayout.getVisibility() == View.VISIBLE) {
                    mCompanyDealTimeView.setText(dealTime);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * @param year 年份数据
     * @return 该年份可选的月份，当年只到当前月份
     */
    private List<String> getMonthListData(int year) {
        // The current year lists months 1 to mCurrentMonth, and any other year lists 1 to 12, so
        // no future month can be picked.
        List<String> monthList = new ArrayList<>();
        if (year == mCurrentYear) {
            for (int month = 1; month <= mCurrentMonth; month++) {
                monthList.add(month + MONTH_UNIT);
            }
        } else {
            for (int month = 1; month <= 12; month++) {
                monthList.add(month + MONTH_UNIT);
            }
        }
        return monthList;
    }

    /**
     * 构建失效原因弹框，针对不同的选择项再进行显隐操作
     */
    private void buildInvalidReasonDialog() {
        //构建失效原因的dialog
        List<String> listData = new ArrayList<>();

        // The picker shows the reason names in server order. The selected name is mapped back to
        // an id at save time.
        for (HouseInvalidVo.InvalidOptions invalidOptions : reasonList) {
            listData.add(invalidOptions.name);
        }
        // Picking a reason rearranges the layouts. In the rent flow it also clears the earlier
        // rent selections and rebuilds the sub-reason dialog for the new reason.
        mInvalidReasonPickDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_invalid_reason))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {

                    @Override
                    public void onComfirm(String selected, int position) {
                        mSelectInvalidReasonView.setText(selected);

                        // Sale flow: the two deal reasons get their own layouts, and any other
                        // reason hides all deal content.
                        if (delType.equals(DEL_TYPE_BUY)) {
                            //售卖业务
                            if (selected.equals(REASON_SELF_TRANSACTION_NAME)) {
                                showSelfTransactionLayout();
                            } else if (selected.equals(REASON_OTHER_COMPANIES_TRANSACTION_NAME)) {
                                showOtherCompaniesTransactionLayout();
                            } else {
                                showCommonInvalidLayout();
                            }
                        }

                        // Rent flow: the three special reasons show the options container with
                        // their sub-flow rows, and any other reason hides the container.
                        if (delType.equals(DEL_TYPE_RENT)) {
                            //租赁业务
                            if (selected.equals(REASON_SELF_TRANSACTION_NAME)) {
                                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                                showSelfRentLayout();

                            } else if (selected.equals(REASON_OTHER_COMPANIES_TRANSACTION_NAME)) {
                                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                                showOtherCompaniesRentLayout();

                            } else if (selected.equals(REASON_HOUSE_MANAGEMENT_COMMISSION_NAME)) {
                                mOptionsForRentLayout.setVisibility(View.VISIBLE);
                                showHouseManagementCommissionLayout();
                            } else {
                                mOptionsForRentLayout.setVisibility(View.GONE);
                                showCommonInvalidLayout();
                            }

                            //重复选择之后，租售项清除之前的选择内容
                            mRentCompanyTextView.setText("");
                            // The displayed rent choices are cleared so that a previous reason's
                            // selections do not pass validation under the new one.
                            mRentOrganizationTextView.setText("");
                            mSignedTimeTypeTextView.setText("");
                            mLeaseTimeTypeTextView.setText("");
                            mRentPriceTypeTextView.setText("");
                            mSubReasonForRentTextView.setText("");

                            // Reads the reason text just set above, so this call must come after
                            // setText.
                            buildSubReasonDialog();

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建二级原因弹框
     */
    private void buildSubReasonDialog() {
        //二级原因数据
        List<String> listData = new ArrayList<>();

        //获得的原因，跟据分类取相应的二级原因
        invalidReasonName = mSelectInvalidReasonView.getText().toString();
        // The displayed name is mapped back to its id, and that id becomes the prefix every
        // matching sub-reason value must start with.
        reasonId = invalidReasonOptionMap.get(invalidReasonName);
        // num is the length of the reason id; each sub-reason value is cut to that many characters
        // for comparison.
        int num = reasonId.length();
        for (int i = 0; i < subReasonForRentList.size(); i++) {
            // Keeps sub-reasons whose value starts with the reason id. With id "3", for example,
            // the values "31" and "32" are kept and "41" is dropped.
            if (subReasonForRentList.get(i).value.substring(0, num).equals(reasonId)) {
                listData.add(subReasonForRentList.get(i).name);
            }
        }

        // With matches, the row is shown and a fresh dialog replaces any earlier one. Without
        // matches, the row is hidden, which also removes the second-level requirement from
        // confirmRentResult.
        if (listData.size() > 0) {
            mSubReasonForRentLayout.setVisibility(View.VISIBLE);
            mSubReasonForRentPickDialog = new ListPickerDialogBuilder(this).setData(listData)
                    .setTitle(getString(R.string.house_invalid_sub_reason))
                    .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {

                        @Override
                        public void onComfirm(String selected, int position) {
                            mSubReasonForRentTextView.setText(selected);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // On this branch mSubReasonForRentPickDialog keeps whatever dialog it held before.
            mSubReasonForRentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 构建签约类型弹框
     */
    private void buildSignedTimeTypeDialog() {
        //获得签约类型
        List<String> listData = new ArrayList<>();

        // Option names must match the SIGNED_TIME_* constants for the callback below to change any
        // date row.
        for (HouseInvalidVo.InvalidOptions invalidOptions : signedTimeList) {
            listData.add(invalidOptions.name);
        }
        // The chosen type decides the date rows: accurate shows one date, approximate shows an
        // earliest and a latest date, and unknown hides all three.
        mSignedTimeTypeDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_rent_signed_time_type))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        mSignedTimeTypeTextView.setText(selected);

                        /**
                         * 根据选择执行的行为
                         */
                        if (selected.equals(SIGNED_TIME_ACCURATE_NAME)) {
                            //准确签约
                            mSignedTimeEarlyView.setVisibility(View.GONE);
                            mSignedTimeLaterView.setVisibility(View.GONE);

                            mSignedTimeAccurateView.setVisibility(View.VISIBLE);
                        }
                        // The three checks are separate ifs, so a name matching none of them
                        // leaves the date rows as they were.
                        if (selected.equals(SIGNED_TIME_APPROXIMATE_NAME)) {
                            //大概签约时间区间
                            mSignedTimeAccurateView.setVisibility(View.GONE);
                            mSignedTimeEarlyView.setVisibility(View.VISIBLE);
                            mSignedTimeLaterView.setVisibility(View.VISIBLE);
                        }
                        // Hiding every date row means confirmRentResult collects no sign dates.
                        if (selected.equals(SIGNED_TIME_UNKNOWN_NAME)) {
                            //签约时间未知
                            mSignedTimeAccurateView.setVisibility(View.GONE);
                            mSignedTimeEarlyView.setVisibility(View.GONE);
                            mSignedTimeLaterView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });


    }

    /**
     * 构造租赁时间段是否知道
     */
    private void buildLeaseTimeTypeDialog() {

        // A fixed two-entry list, not server options. The dialog title is set on each open in
        // onClick from the lease title text, which differs per sub-flow.
        List<String> listData = new ArrayList<>();

        listData.add(TEXT_KNOWN);
        listData.add(TEXT_UNKNOWN);

        // "Known" shows the start and end date rows and anything else hides them, which decides
        // whether lease dates are required on save.
        mLeaseTimeTypeDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        // The chosen answer is only shown here. confirmRentResult requires it to
                        // be non-empty but never sends it.
                        mLeaseTimeTypeTextView.setText(selected);

                        /**
                         * 根据选择执行的行为
                         */
                        if (selected.equals(TEXT_KNOWN)) {
                            //已知时间
                            mLeaseTimeStartView.setVisibility(View.VISIBLE);
                            mLeaseTimeEndView.setVisibility(View.VISIBLE);
                        } else {
                            //时间未知
                            mLeaseTimeStartView.setVisibility(View.GONE);
                            mLeaseTimeEndView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 构建运营组选项弹框
     */
    private void buildOrganizationDialog() {
        // Organization names from the server options.
        List<String> listData = new ArrayList<>();

        for (HouseInvalidVo.InvalidOptions invalidOptions : organizationList) {
            listData.add(invalidOptions.name);
        }

        mOrganizationPickDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_rent_organization))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        mRentOrganizationTextView.setText(selected);

                        // The product row is shown only for the organization whose name equals
                        // ORGANIZATION_ZIROOM_NAME. Hiding it also removes the product requirement
                        // on save.
                        if (selected.equals(ORGANIZATION_ZIROOM_NAME)) {
                            mRentOrganizationProductView.setVisibility(View.VISIBLE);
                        } else {
                            mRentOrganizationProductView.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 构建运营组产品线选项弹框
     */
    private void buildOrganizationProductDialog() {
        // Product line names. The selection is only displayed here and is mapped to an id in
        // confirmRentResult.
        List<String> listData = new ArrayList<>();

        for (HouseInvalidVo.InvalidOptions invalidOptions : organizationProductList) {
            listData.add(invalidOptions.name);
        }

        mOrganizationProductPickDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_rent_organization_product))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        mRentOrganizationProductTextView.setText(selected);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 构建成交类型选项弹框
     */
    private void buildDealTypeDialog() {
        // Deal type names for the other-company sale flow. The selection is mapped to dealTypeId
        // on save.
        List<String> listData = new ArrayList<>();
        for (HouseInvalidVo.InvalidOptions invalidOptions : dealTypeList) {
            listData.add(invalidOptions.name);
        }
        mDealTypePickDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_invalid_deal_type))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        mSelectDealTypeView.setText(selected);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 构建委托公司选项弹框
     */
    private void buildPeerCompanyDialog() {
        // The same company list serves the sale peer-company row and the rent company row.
        List<String> listData = new ArrayList<>();

        for (HouseInvalidVo.InvalidOptions invalidOptions : peerCompanyList) {
            listData.add(invalidOptions.name);
        }
        // The target view depends on delType, so the dialog can be shared. For a delType matching
        // neither value, the selection is dropped.
        mPeerCompanyPickDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_invalid_peer_company))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        //售卖流程与租售项分别展示
                        if (delType.equals(DEL_TYPE_BUY)) {
                            mSelectPeerCompanyView.setText(selected);
                        }else if (delType.equals(DEL_TYPE_RENT)){
                            mRentCompanyTextView.setText(selected);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 构建成交价格选项弹框
     */
    private void buildDealPriceDialog() {
        // Deal price type names. The callback passes the selection to showDealPriceLayout for the
        // matching set of inputs.
        List<String> listData = new ArrayList<>();

        for (HouseInvalidVo.InvalidOptions invalidOptions : dealPriceList) {
            listData.add(invalidOptions.name);
        }

        mDealPricePickDialog = new ListPickerDialogBuilder(this).setData(listData)
                .setTitle(getString(R.string.house_invalid_transaction_accuracy_price))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String selected, int position) {
                        // The target is decided by visibility in priority order: the self-deal
                        // layout, then the other-company layout, then the rent price row. Only the
                        // first visible one is updated.
                        if (mSelfTransactionLayout.getVisibility() == View.VISIBLE) {
                            //自行成交
                            mSelectSelfDealPriceView.setText(selected);
                            showDealPriceLayout(mSelfApproximatePrice, mSelfAccuratePrice, selected, mSelfPriceDivider);
                        } else if (mOtherCompaniesTransactionLayout.getVisibility() == View.VISIBLE) {
                            //他司成交
                            mSelectCompanyDealPriceView.setText(selected);
                            // The rent branch passes a null divider, since the rent price rows
                            // have none.
                            showDealPriceLayout(mCompanyApproximatePrice, mCompanyAccuratePrice, selected,
                                    mCompanyPriceDivider);
                        }else if(mRentPriceTypeView.getVisibility() == View.VISIBLE){
                            //租售项
                            mRentPriceTypeTextView.setText(selected);
                            showDealPriceLayout(mRentApproximatePriceView, mRentAccuratePriceView, selected, null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 租售项  特殊处理知道收房价格和不知道收房价格的Dialog
     */
    private void buildHouseTakeBackPickDialog() {
        //列表数据
        List<String> listData = new ArrayList<>();
        // The options come from the signedPrice list, so its names should include the take-back
        // constants for showDealPriceLayout to show the accurate input.
        for (HouseInvalidVo.InvalidOptions invalidOptions : signedPriceList) {
            listData.add(invalidOptions.name);
        }

        mHouseTakeBackPickDialog = new ListPickerDialogBuilder(this)
                .setData(listData)
                .setTitle(getString(R.string.house_rent_take_back_price_type))
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {

                    @Override
                    public void onComfirm(String selected, int position) {
                        // Acts only while the rent price row is visible. The selected name is
                        // later mapped through signedPriceOptionMap when the title is the
                        // take-back title.
                        if (mRentPriceTypeView.getVisibility() == View.VISIBLE) {
                            //租售项
                            mRentPriceTypeTextView.setText(selected);
                            showDealPriceLayout(mRentApproximatePriceView, mRentAccuratePriceView, selected, null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 根据不同的成交状态选择动态展示
     * 在自行成交和其他公司成交之间的差别是在大概价格区间和准确成交价格之间;
     *
     * @param approximatePriceLayout 大概价格view
     * @param accuratePriceLayout    准确成交价格view
     * @param selected               选择成交类型的值
     * @param divider                自行成交或他司成交价格选择 明细线
     */
    private void showDealPriceLayout(View approximatePriceLayout, View accuratePriceLayout, String selected, View
            divider) {

        // Three outcomes: the approximate name shows the range inputs, either accurate name shows
        // the single input, and any other text, including the unknown names, hides both. The
        // divider, if given, follows.
        if (selected.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            accuratePriceLayout.setVisibility(View.GONE);
            approximatePriceLayout.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        } else if (selected.equals(DEAL_PRICE_ACCURATE_NAME) || selected.equals(HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME)) {
            approximatePriceLayout.setVisibility(View.GONE);
            accuratePriceLayout.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached for the unknown names and any unrecognised option, so no price input is
            // validated on save for them.
            approximatePriceLayout.setVisibility(View.GONE);
            accuratePriceLayout.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自行成交流程的view;
     */
    private void showSelfTransactionLayout() {
        // The other-company layout is hidden first, keeping the two deal layouts mutually
        // exclusive.
        mOtherCompaniesTransactionLayout.setVisibility(View.GONE);
        mSelfTransactionLayout.setVisibility(View.VISIBLE);

        String text = mSelectSelfDealPriceView.getText().toString();
        // The divider is hidden when no price type is chosen yet or when the unknown deal price
        // text is chosen; that literal is the same text as DEAL_PRICE_UNKNOWN_NAME.
        if (TextUtils.isEmpty(text) || text.equals("成交价格未知")) {
            mSelfPriceDivider.setVisibility(View.GONE);
        } else {
            mSelfPriceDivider.setVisibility(View.VISIBLE);
        }

        //成交价格异常描述
        TextView leftTextPriceExceptionDescription = (TextView) findViewById(R.id
                .left_text_price_exception_description);
        // Installs the description length filter and counter each time this layout is shown, and
        // then shows the description.
        bindEditAndLeftTextToListener(mPriceExceptionDescriptionEditText, leftTextPriceExceptionDescription);
        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);

    }

    /**
     * 他司成交流程的view;
     */
    private void showOtherCompaniesTransactionLayout() {
        // Mirror of showSelfTransactionLayout for the other-company deal, with the company divider
        // and price text.
        mSelfTransactionLayout.setVisibility(View.GONE);
        mOtherCompaniesTransactionLayout.setVisibility(View.VISIBLE);

        String text = mSelectCompanyDealPriceView.getText().toString();
        if (TextUtils.isEmpty(text) || text.equals("成交价格未知")) {
            mCompanyPriceDivider.setVisibility(View.GONE);
        } else {
            mCompanyPriceDivider.setVisibility(View.VISIBLE);
        }

        //成交价格异常描述
        TextView leftTextPriceExceptionDescription = (TextView) findViewById(R.id
                .left_text_price_exception_description);
        bindEditAndLeftTextToListener(mPriceExceptionDescriptionEditText, leftTextPriceExceptionDescription);
        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);

    }

    /**
     * 普通失效申请页view
     */
    private void showCommonInvalidLayout() {
        // Hides the description and both deal layouts. confirmInvalidApply then validates only the
        // reason and the remark for a sale.
        mPriceExceptionDescriptionContent.setVisibility(View.GONE);
        mSelfTransactionLayout.setVisibility(View.GONE);
        mOtherCompaniesTransactionLayout.setVisibility(View.GONE);
    }

    /**
     * 自行成交流程的租售项
     */
    private void showSelfRentLayout() {
        //内容初始化
        mRentCompanyView.setVisibility(View.GONE);               //委托公司是否显示
        // Every optional rent row is reset to hidden first, so rows left over from an earlier
        // reason do not stay visible and required.
        mRentOrganizationView.setVisibility(View.GONE);
        mRentOrganizationProductView.setVisibility(View.GONE);

        mSignedTimeAccurateView.setVisibility(View.GONE);
        mSignedTimeEarlyView.setVisibility(View.GONE);
        mSignedTimeLaterView.setVisibility(View.GONE);
        mLeaseTimeStartView.setVisibility(View.GONE);
        mLeaseTimeEndView.setVisibility(View.GONE);
        mRentApproximatePriceView.setVisibility(View.GONE);
        mRentAccuratePriceView.setVisibility(View.GONE);

        //需要的结果显示
        mSignedTimeTypeView.setVisibility(View.VISIBLE);
        // The self-deal rent flow requires signed-time type, lease type and price type, but no
        // company or organization.
        mRentPriceTypeView.setVisibility(View.VISIBLE);
        mLeaseTimeTypeView.setVisibility(View.VISIBLE);

        mLeaseTimeTitleTextView.setText(getString(R.string.house_rent_is_lease_time_known));
        mRentPriceTitleTextView.setText(getString(R.string.house_invalid_transaction_accuracy_price));

        //other
        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);

    }

    /**
     * 其他公司流程的租售项
     */
    private void showOtherCompaniesRentLayout() {
        //内容初始化
        mRentOrganizationView.setVisibility(View.GONE);
        // The other-company rent flow hides the organization rows and resets the date and price
        // sub-rows.
        mRentOrganizationProductView.setVisibility(View.GONE);

        mSignedTimeAccurateView.setVisibility(View.GONE);
        mSignedTimeEarlyView.setVisibility(View.GONE);
        mSignedTimeLaterView.setVisibility(View.GONE);
        mLeaseTimeStartView.setVisibility(View.GONE);
        mLeaseTimeEndView.setVisibility(View.GONE);
        mRentApproximatePriceView.setVisibility(View.GONE);
        mRentAccuratePriceView.setVisibility(View.GONE);

        //需要的结果显示
        mRentCompanyView.setVisibility(View.VISIBLE);              //委托公司是否显示
        // Adds the company row, which confirmRentResult turns into peerCompanyId.
        mSignedTimeTypeView.setVisibility(View.VISIBLE);
        mLeaseTimeTypeView.setVisibility(View.VISIBLE);
        mRentPriceTypeView.setVisibility(View.VISIBLE);

        mLeaseTimeTitleTextView.setText(getString(R.string.house_rent_is_lease_time_known));
        mRentPriceTitleTextView.setText(getString(R.string.house_invalid_transaction_accuracy_price));

        //other
        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);

    }

    /**
     * 房管委托流程的租售项
     */
    private void showHouseManagementCommissionLayout() {

        //内容初始化
        mRentCompanyView.setVisibility(View.GONE);
        // The house-management-commission flow hides the company and product rows. The product row
        // reopens only when the matching organization is picked.
        mRentOrganizationProductView.setVisibility(View.GONE);

        mSignedTimeAccurateView.setVisibility(View.GONE);
        mSignedTimeEarlyView.setVisibility(View.GONE);
        mSignedTimeLaterView.setVisibility(View.GONE);
        mLeaseTimeStartView.setVisibility(View.GONE);
        mLeaseTimeEndView.setVisibility(View.GONE);
        mRentApproximatePriceView.setVisibility(View.GONE);
        mRentAccuratePriceView.setVisibility(View.GONE);

        //需要的结果显示
        mRentOrganizationView.setVisibility(View.VISIBLE);              //运营组
        mSignedTimeTypeView.setVisibility(View.VISIBLE);
        mLeaseTimeTypeView.setVisibility(View.VISIBLE);
        mRentPriceTypeView.setVisibility(View.VISIBLE);

        // These titles switch the price row to the take-back dialog and the signedPrice map, and
        // change the lease question; onClick and confirmRentResult compare the title text to
        // detect this flow.
        mLeaseTimeTitleTextView.setText(getString(R.string.house_rent_is_take_back_time_known));
        mRentPriceTitleTextView.setText(getString(R.string.house_rent_take_back_price_type));

        //other
        mPriceExceptionDescriptionContent.setVisibility(View.VISIBLE);


    }

    /**
     * 编辑框的监听事件字数约束,备注的总字数约束在240个字
     */
    private void bindEditAndLeftTextToListener(EditText editText, TextView textView) {

        // setFilters replaces the EditText's existing filters with the single length filter, and
        // text beyond 240 characters is rejected as it is typed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // Shows the current count at once, for example "12/240" when a prefilled remark has 12
        // characters.
        textView.setText(editText.length() + "/" + mMaxLength);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed after every edit, counting Java chars of the current
                // text.
                textView.setText(s.length() + "/" + mMaxLength);
            }
        });
    }


    /**
     * Central click dispatcher for every registered view. The ids are checked with separate ifs,
     * so only the branch matching the view's id runs.
     */
    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 for this click, the handler returns at once and
        // nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // Each branch below shows a dialog built in fillView, or a date picker computed on demand.
        int id = v.getId();
        // Save validates first. On success the request is sent; on failure the collected ids and
        // values are reset by clearInvalidApply.
        if (id == R.id.invalid_apply_save_view) {
            if (confirmInvalidApply()) {
                publishInvalidApply();
            } else {
                clearInvalidApply();
            }
        }

        // R.id.left is the title bar's left button, which takes the same path as the system back
        // button.
        if (id == R.id.left) {
            onBackPressed();
        }

        /**
         * 失效原因
         */
        if (id == R.id.btn_invalid_reason) {
            // mInvalidReasonPickDialog is assigned only in fillView, after options have loaded.
            mInvalidReasonPickDialog.show();
        }
        /**
         * 二级原因
         */
        if (id == R.id.btn_sub_reason_for_rent) {
            // If no sub-reason dialog exists yet, one is built from the current reason first.
            // buildSubReasonDialog assigns the field only when there are matching sub-reasons.
            if (mSubReasonForRentPickDialog != null) {
                mSubReasonForRentPickDialog.show();
            } else {
                buildSubReasonDialog();
                mSubReasonForRentPickDialog.show();
            }
        }
        // Sale-only rows for deal type and peer company.
        if (id == R.id.btn_house_deal_type) {
            mDealTypePickDialog.show();
        }
        if (id == R.id.btn_house_peer_company) {
            mPeerCompanyPickDialog.show();
        }
        // Both sale price rows share one dialog; its callback finds the target by layout
        // visibility.
        if (id == R.id.btn_house_company_transaction_accuracy_price || id == R.id
                .btn_house_self_transaction_accuracy_price) {
            mDealPricePickDialog.show();
        }
        // Both sale month rows share the two-year month picker.
        if (id == R.id.btn_house_self_transaction_month || id == R.id.btn_house_company_transaction_month) {
            mDealTimePickDialog.show();
        }

        //租售数据
        if (id == R.id.btn_signed_time_type) {
            // Rent date and period rows. The numbers passed are day offsets from now: the range
            // start, the range end and the default selection.
            mSignedTimeTypeDialog.show();
        }
        if (id == R.id.btn_signed_time_accurate) {
            // Accurate signing date: from 365 days ago up to today, defaulting to today.
            showDatePickDialog(mSignedTimeAccurateTextView, -365, 0, 0, getString(R.string.house_rent_signed_time_title));
        }

        if (id == R.id.btn_signed_time_early) {
            // Earliest signing date: from 365 days ago to yesterday, defaulting to yesterday, so
            // that a later bound of today can still exceed it.
            showDatePickDialog(mSignedTimeEarlyTextView, -365, -1, -1, getString(R.string
                    .house_rent_signed_time_no_early_than));
        }

        if (id == R.id.btn_signed_time_later) {
            // Latest signing date: same range as the accurate date, defaulting to today.
            showDatePickDialog(mSignedTimeLaterTextView, -365, 0, 0, getString(R.string
                    .house_rent_signed_time_no_later_than));
        }
        if (id == R.id.btn_lease_time_type) {
            // The lease picker is titled with the current lease title text, which differs between
            // the take-back flow and the deal flows.
            mLeaseTimeTypeDialog.setTitle(mLeaseTimeTitleTextView.getText().toString()).show();
        }
        if (id == R.id.btn_lease_time_start) {
            // Lease start: 365 days before or after today, defaulting to today.
            showDatePickDialog(mLeaseTimeStartTextView, -365, 365, 0, getString(R.string.house_rent_lease_time_start));
        }
        if (id == R.id.btn_lease_time_end) {
            // Lease end: from today up to 3652 days ahead, about ten years, defaulting to 364 days
            // from now.
            showDatePickDialog(mLeaseTimeEndTextView, 0, 3652, 364, getString(R.string.house_rent_lease_time_end));
        }
        if (id == R.id.btn_rent_price_type) {
            // The title text picks the dialog: the take-back title opens the take-back price
            // dialog, and anything else opens the shared deal-price dialog.
            String rentText = mRentPriceTitleTextView.getText().toString();
            if (rentText.equals(getString(R.string.house_rent_take_back_price_type))) {
                mHouseTakeBackPickDialog.show();
            } else {
                mDealPricePickDialog.show();
            }
        }

        // The rent company row reuses the peer-company dialog; its callback writes to the rent
        // text view when delType is rent.
        if (id == R.id.btn_rent_company) {
            mPeerCompanyPickDialog.show();
        }
        if (id == R.id.btn_rent_organization) {
            mOrganizationPickDialog.show();
        }
        if (id == R.id.btn_rent_organization_product) {
            mOrganizationProductPickDialog.show();
        }

    }

    /**
     * 清除失败表单数据
     */
    private void clearInvalidApply() {
        // Resets the ids and values collected by a failed validation so they are not sent by a
        // later save. The display name fields are not reset here.
        dealTypeId = "";
        peerCompanyId = "";

        dealPriceId = "";
        dealTime = "";
        minPrice = "";
        maxPrice = "";
        priceDesc = "";
        subReasonForRent = "";
        leaseTimeMin = "";
        leaseTimeMax = "";
        organization = "";
        organizationProduct = "";
        signedTimeType = "";
        signTimeMin = "";
        signTimeMax = "";

    }

    /**
     * 确认失效申请数据
     *
     * @return 是否通过校验
     */
    private boolean confirmInvalidApply() {
        // The reason is always required; an empty text toasts and stops before any flow-specific
        // check.
        invalidReasonName = mSelectInvalidReasonView.getText().toString();
        if (TextUtils.isEmpty(invalidReasonName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_reason_not_null);
            return false;
        }
        // Turns the displayed reason name back into the id sent to the server.
        reasonId = invalidReasonOptionMap.get(invalidReasonName);


        // Sale flow: only the deal layout that is currently visible is validated, and with neither
        // visible only the remark remains to check.
        if (delType.equals(DEL_TYPE_BUY)) {
            //房源出售流程
            if (mOtherCompaniesTransactionLayout.getVisibility() == View.VISIBLE) {
                if (!confirmPeerCompanyResult()) {
                    return false;
                }
            }

            if (mSelfTransactionLayout.getVisibility() == View.VISIBLE) {
                if (!confirmSelfResult()) {
                    return false;
                }
            }
        }

        // Rent flow: confirmRentResult checks whichever rent rows are visible.
        if (delType.equals(DEL_TYPE_RENT)) {
            //房源出租流程
            if (!confirmRentResult()) {
                return false;
            }
        }


        // The remark is required for every flow and is checked last, so other errors are reported
        // first.
        String text = mInvalidRemarkEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtilWrapper.toast(R.string.house_invalid_remark_not_null);
            return false;
        }
        remark = text;

        return true;
    }

    /**
     * 传递失效申请
     */
    private void publishInvalidApply() {
        // A progress bar is shown for the request and dismissed in the response callback, unless
        // the activity has been destroyed.
        final MyProgressBar mProgressBar = new MyProgressBar(this);
        mProgressBar.show();

        // Modify mode calls the update API with invalidId. Create mode calls the create API with
        // delType, which the update call does not take.
        if (isReviewStatus()) {
            // The arguments come from fields filled by the confirm methods; fields not touched in
            // this flow go out with whatever they held, which may be null or "".
            houseSourceApi.updateHouseInvalid(invalidId, houseId, reasonId, dealTypeId, peerCompanyId,
                    dealPriceId, dealTime, minPrice, maxPrice, priceDesc, remark, subReasonForRent, leaseTimeMin,
                    leaseTimeMax, organization, organizationProduct, signedTimeType, signTimeMin, signTimeMax).enqueue
                    (new LinkCallbackAdapter<Result>(this) {

                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable error) {
                            // super.onResponse runs first; the dataCorrect flag checked below is
                            // read after it.
                            super.onResponse(result, response, error);

                            // Nothing is touched after destruction, which also skips the progress
                            // bar dismissal.
                            if (isDestroyed()) {
                                return;
                            }
                            mProgressBar.dismiss();

                            // On success, a new VO with the edited values is returned to the
                            // caller under the "data" key with RESULT_OK, and the page closes.
                            if (dataCorrect) {
                                ToastUtilWrapper.toast(R.string.house_invalid_update_success);
                                //将改变后的重新保存发送回来
                                HouseInvalidateReasonVo reasonVo = new HouseInvalidateReasonVo();
                                reasonVo.invalidReason = reasonId;
                                reasonVo.invalidReasonName = invalidReasonName;
                                reasonVo.dealTypeName = dealTypeName;
                                reasonVo.dealCompanyName = dealCompanyName;

                                // dealTime is a millisecond timestamp string, so it is parsed as a
                                // Long and also formatted with the slash month format for
                                // dealDateStr.
                                if (!TextUtils.isEmpty(dealTime)) {
                                    reasonVo.dealDate = Long.valueOf(dealTime);
                                    reasonVo.dealDateStr = stampToDealDate(dealTime, DEFAULT_DATE_FORMAT_FOR_MODIFY);
                                }

                                reasonVo.dealPriceTypeName = dealPriceTypeName;
                                // Like confirmRentResult, the rent price title decides which map
                                // turns the price type name back into a code. On sale-flow updates
                                // this title may match neither resource.
                                String dealPriceTitleText = mRentPriceTitleTextView.getText().toString();
                                if (TextUtils.equals(dealPriceTitleText, getString(R.string
                                        .house_rent_take_back_price_type))) {
                                    reasonVo.dealPriceType = signedPriceOptionMap.get(dealPriceTypeName);
                                }
                                if (TextUtils.equals(dealPriceTitleText, getString(R.string
                                        .house_invalid_transaction_accuracy_price))) {
                                    reasonVo.dealPriceType = dealPriceOptionMap.get(dealPriceTypeName);
                                }
                                // Price texts are parsed as Float only when non-empty. They went
                                // through the two-decimal filter, so a value like "1200.5" parses
                                // directly.
                                if (!TextUtils.isEmpty(dealPriceAccurate)) {
                                    reasonVo.dealPriceAccurate = Float.valueOf(dealPriceAccurate);
                                }
                                if (!TextUtils.isEmpty(minPrice)) {
                                    reasonVo.dealPriceMin = Float.valueOf(minPrice);
                                }
                                if (!TextUtils.isEmpty(maxPrice)) {
                                    reasonVo.dealPriceMax = Float.valueOf(maxPrice);
                                }
                                reasonVo.priceDesc = priceDesc;
                                reasonVo.invalidApplyRemark = remark;
                                if (!TextUtils.isEmpty(subReasonForRentName)) {
                                    reasonVo.invalidReasonSecondName = subReasonForRentName;
                                }
                                if (!TextUtils.isEmpty(leaseTimeMin)) {
                                    reasonVo.leaseMin = Long.valueOf(leaseTimeMin);
                                }
                                if (!TextUtils.isEmpty(leaseTimeMax)) {
                                    reasonVo.leaseMax = Long.valueOf(leaseTimeMax);
                                }
                                if (!TextUtils.isEmpty(rentOrganizationName)) {
                                    reasonVo.organizationName = rentOrganizationName;
                                }
                                if (!TextUtils.isEmpty(rentOrganizationProductName)) {
                                    reasonVo.productName = rentOrganizationProductName;
                                }
                                if (!TextUtils.isEmpty(rentSignedTimeTypeName)) {
                                    reasonVo.signTypeStr = rentSignedTimeTypeName;
                                }
                                if (!TextUtils.isEmpty(signTimeMin)) {
                                    reasonVo.signDateMin = Long.valueOf(signTimeMin);
                                }
                                if (!TextUtils.isEmpty(signTimeMax)) {
                                    reasonVo.signDateMax = Long.valueOf(signTimeMax);
                                }

                                // The caller of startActivityForResult receives the updated VO in
                                // onActivityResult under the "data" key.
                                Intent data = new Intent();
                                data.putExtra("data", reasonVo);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }
                    });
        } else {
            // Create mode passes delType along with the collected values, and the page closes
            // after the success toast.
            houseSourceApi.createHouseInvalid(houseId, reasonId, dealTypeId, peerCompanyId, dealPriceId, dealTime,
                    minPrice, maxPrice, priceDesc, remark, subReasonForRent, delType, leaseTimeMin, leaseTimeMax,
                    organization, organizationProduct, signedTimeType, signTimeMin, signTimeMax).enqueue(new
                    LinkCallbackAdapter<Result>(this) {

                @Override
                public void onResponse(Result result, Response<?> response, Throwable error) {
                    // Same order as the update callback: super first, then the destroyed check,
                    // then the progress dismissal.
                    super.onResponse(result, response, error);

                    if (isDestroyed()) {
                        return;
                    }
                    mProgressBar.dismiss();

                    // Create mode sets no result; it shows a toast and finishes.
                    if (dataCorrect) {
                        ToastUtilWrapper.toast(R.string.house_invalid_apply_success);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 他司成交的结果确认
     *
     * @return 是否通过校验
     */
    private boolean confirmPeerCompanyResult() {
        //委托周期
        dealTypeName = mSelectDealTypeView.getText().toString();
        // Checks run in a fixed order: deal type, deal month, company, price type, then price
        // values. The first missing item toasts and returns false.
        if (TextUtils.isEmpty(dealTypeName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_deal_type_not_null);
            return false;
        }
        // Display name to id through the option map built from the server list.
        dealTypeId = dealTypeOptionMap.get(dealTypeName);
        //委托成交时间
        String text = mCompanyDealTimeView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtilWrapper.toast(R.string.house_invalid_real_contract_month_not_null);
            return false;
        }

        // The month text is converted to the timestamp of the first day of that month at midnight,
        // as a string.
        dealTime = getTimeStamp(text);

        //委托公司
        dealCompanyName = mSelectPeerCompanyView.getText().toString();
        if (TextUtils.isEmpty(dealCompanyName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_peer_company_not_null);
            return false;
        }

        // The company id comes from the same map the rent flow uses.
        peerCompanyId = peerCompanyOptionMap.get(dealCompanyName);

        //成交价格
        dealPriceTypeName = mSelectCompanyDealPriceView.getText().toString();
        if (TextUtils.isEmpty(dealPriceTypeName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_transaction_accuracy_not_null);
            return false;
        }
        // Sale flows always use dealPriceOptionMap, never the take-back map.
        dealPriceId = dealPriceOptionMap.get(dealPriceTypeName);

        //确定选择准确还是大概
        if (dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME)) {
            // For an accurate price, the value is also copied into minPrice, so the server gets it
            // in both dealPriceAccurate's slot and the min slot.
            dealPriceAccurate = mCompanyPriceEditText.getText().toString();
            if (TextUtils.isEmpty(dealPriceAccurate)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_accurate_price_not_null);
                return false;
            } else {
                minPrice = dealPriceAccurate;
            }
        }

        // A range needs both bounds and low < high. For example, "100" and "100" is rejected,
        // while "100" and "120.5" sets minPrice and maxPrice.
        if (dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            String low = mCompanyPriceLowEditText.getText().toString();
            String high = mCompanyPriceHighEditText.getText().toString();

            if (TextUtils.isEmpty(low) || TextUtils.isEmpty(high)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_not_null);
                return false;
            }

            // Both texts are compared as doubles through DecimalUtil, so "90" against "100"
            // compares numerically rather than as strings.
            if (DecimalUtil.stringToDouble(low) >= DecimalUtil.stringToDouble(high)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_wrong);
                return false;
            }

            minPrice = low;
            maxPrice = high;
        }

        // The description is optional and read last, so the text is kept even when it is empty.
        priceDesc = mPriceExceptionDescriptionEditText.getText().toString();

        return true;
    }

    /**
     * 自行成交的结果确认
     *
     * @return 是否通过校验
     */
    private boolean confirmSelfResult() {
        //成交时间
        String text = mSelfDealTimeView.getText().toString();
        // Self-deal validation needs no deal type or company: only the month, price type and
        // prices are checked, in that order.
        if (TextUtils.isEmpty(text)) {
            ToastUtilWrapper.toast(R.string.house_invalid_real_contract_month_not_null);
            return false;
        }

        // Same month-to-timestamp conversion as the other-company flow.
        dealTime = getTimeStamp(text);

        //成交价格
        dealPriceTypeName = mSelectSelfDealPriceView.getText().toString();
        if (TextUtils.isEmpty(dealPriceTypeName)) {
            ToastUtilWrapper.toast(R.string.house_invalid_transaction_accuracy_not_null);
            return false;
        }
        // Self-deal also maps its price type through dealPriceOptionMap.
        dealPriceId = dealPriceOptionMap.get(dealPriceTypeName);

        //确定选择准确还是大概
        if (dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME)) {
            // An accurate price is copied into minPrice as in the other-company flow.
            dealPriceAccurate = mSelfPriceEditText.getText().toString();
            if (TextUtils.isEmpty(dealPriceAccurate)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_accurate_price_not_null);
                return false;
            } else {
                minPrice = dealPriceAccurate;
            }
        }

        // A range needs both values and low strictly less than high.
        if (dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
            String low = mSelfPriceLowEditText.getText().toString();
            String high = mSelfPriceHighEditText.getText().toString();
            if (TextUtils.isEmpty(low) || TextUtils.isEmpty(high)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_not_null);
                return false;
            }

            // Equal bounds are rejected too, because the check uses >=.
            if (DecimalUtil.stringToDouble(low) >= DecimalUtil.stringToDouble(high)) {
                ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_wrong);
                return false;
            }
            minPrice = low;
            maxPrice = high;
        }

        // The description is optional here as well.
        priceDesc = mPriceExceptionDescriptionEditText.getText().toString();
        return true;
    }

    /**
     * 租售项结果确认
     *
     * @return 是否通过校验
     */
    private boolean confirmRentResult() {

        /*
        如果有二级原因则每次都需要选择
         */
        if (mSubReasonForRentLayout.getVisibility() == View.VISIBLE) {
            // While the second-level row is visible, a sub-reason must be chosen, and its name is
            // mapped to the sub-reason value.
            subReasonForRentName = mSubReasonForRentTextView.getText().toString();

            if (TextUtils.isEmpty(subReasonForRentName)) {
                ToastUtilWrapper.toast(R.string.house_rent_sub_reason_not_null);
                return false;
            }
            // subReasonForRentName is kept as the display name for the update result, and
            // subReasonForRent is the value that is sent.
            subReasonForRent = subReasonForRentOptionMap.get(subReasonForRentName);
        }

        // Row checks run only while the options container is visible. For reasons that hide it,
        // only the sub-reason and the description apply.
        if (mOptionsForRentLayout.getVisibility() == View.VISIBLE) {

            //委托公司
            if (mRentCompanyView.getVisibility() == View.VISIBLE) {
                // Each row's check follows the same pattern: read the text, toast and fail when
                // empty, then map the name to an id.
                dealCompanyName = mRentCompanyTextView.getText().toString();

                if (TextUtils.isEmpty(dealCompanyName)) {
                    ToastUtilWrapper.toast(R.string.house_invalid_peer_company_not_null);
                    return false;
                }

                peerCompanyId = peerCompanyOptionMap.get(dealCompanyName);
            }

            //运营组
            if (mRentOrganizationView.getVisibility() == View.VISIBLE) {
                // The organization name is kept for the update result; its id goes to the request.
                rentOrganizationName = mRentOrganizationTextView.getText().toString();

                if (TextUtils.isEmpty(rentOrganizationName)) {
                    ToastUtilWrapper.toast(R.string.house_rent_organization_not_null);
                    return false;
                }

                organization = organizationOptionMap.get(rentOrganizationName);
            }

            //运营组产品线
            if (mRentOrganizationProductView.getVisibility() == View.VISIBLE) {
                // The product row is visible only for the matching organization, so the product id
                // is required only then.
                rentOrganizationProductName = mRentOrganizationProductTextView.getText().toString();

                if (TextUtils.isEmpty(rentOrganizationProductName)) {
                    ToastUtilWrapper.toast(R.string.house_rent_organization_product_not_null);
                    return false;
                }

                organizationProduct = organizationProductOptionMap.get(rentOrganizationProductName);
            }
            //签约类型
            if (mSignedTimeTypeView.getVisibility() == View.VISIBLE) {
                // The signed-time type name is required while its row is visible.
                rentSignedTimeTypeName = mSignedTimeTypeTextView.getText().toString();
                if (TextUtils.isEmpty(rentSignedTimeTypeName)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_type_not_null);
                    return false;
                }

                signedTimeType = signedTimeOptionMap.get(rentSignedTimeTypeName);
            }
            //签约时间
            if (mSignedTimeAccurateView.getVisibility() == View.VISIBLE) {
                // Accurate and earliest dates both write signTimeMin. The signed-time picker shows
                // only one of them at a time.
                signTimeMin = mSignedTimeAccurateTextView.getText().toString();

                if (TextUtils.isEmpty(signTimeMin)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_accurate_not_null);
                    return false;
                }
                signTimeMin = getRentTimeStamp(signTimeMin);
            }
            // Earliest date of a signing range, converted with getRentTimeStamp.
            if (mSignedTimeEarlyView.getVisibility() == View.VISIBLE) {
                signTimeMin = mSignedTimeEarlyTextView.getText().toString();

                if (TextUtils.isEmpty(signTimeMin)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_early_not_null);
                    return false;
                }
                signTimeMin = getRentTimeStamp(signTimeMin);
            }

            // Latest date of a signing range.
            if (mSignedTimeLaterView.getVisibility() == View.VISIBLE) {
                signTimeMax = mSignedTimeLaterTextView.getText().toString();

                if (TextUtils.isEmpty(signTimeMax)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_later_not_null);
                    return false;
                }
                signTimeMax = getRentTimeStamp(signTimeMax);
            }

            // When both bounds are set, the earliest must be strictly before the latest: equal
            // days produce equal midnight timestamps and are rejected.
            if (!TextUtils.isEmpty(signTimeMin) && !TextUtils.isEmpty(signTimeMax)) {
                if (Long.valueOf(signTimeMin) >= Long.valueOf(signTimeMax)) {
                    ToastUtilWrapper.toast(R.string.house_rent_signed_time_wrong);
                    return false;
                }
            }

            //租赁时间段是否知道

            if (mLeaseTimeTypeView.getVisibility() == View.VISIBLE) {
                // The toast is built from the lease title text, so the message matches whichever
                // question the flow shows.
                String text = mLeaseTimeTypeTextView.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    ToastUtilWrapper.toast("请填写" + mLeaseTimeTitleTextView.getText().toString());
                    return false;
                }
            }

            //租赁时间

            if (mLeaseTimeStartView.getVisibility() == View.VISIBLE) {
                // Lease start and end are required only when "known" is chosen, since that choice
                // is what makes these rows visible.
                leaseTimeMin = mLeaseTimeStartTextView.getText().toString();
                if (TextUtils.isEmpty(leaseTimeMin)) {
                    ToastUtilWrapper.toast(R.string.house_rent_lease_time_start_not_null);
                    return false;
                }
                leaseTimeMin = getRentTimeStamp(leaseTimeMin);
            }

            if (mLeaseTimeEndView.getVisibility() == View.VISIBLE) {
                leaseTimeMax = mLeaseTimeEndTextView.getText().toString();

                if (TextUtils.isEmpty(leaseTimeMax)) {
                    ToastUtilWrapper.toast(R.string.house_rent_lease_time_end_not_null);
                    return false;
                }
                leaseTimeMax = getRentTimeStamp(leaseTimeMax);
            }

            // The lease start must be strictly before the lease end, compared as Long
            // milliseconds.
            if (!TextUtils.isEmpty(leaseTimeMin) && !TextUtils.isEmpty(leaseTimeMax)) {
                if (Long.valueOf(leaseTimeMin) >= Long.valueOf(leaseTimeMax)) {
                    ToastUtilWrapper.toast(R.string.house_rent_lease_time_wrong);
                    return false;
                }
            }

            // The price type is required while its row is visible; the toast names the row by its
            // current title.
            if (mRentPriceTypeView.getVisibility() == View.VISIBLE) {
                dealPriceTypeName = mRentPriceTypeTextView.getText().toString();
                // The title text picks the map: take-back title uses signedPriceOptionMap, the
                // deal-price title uses dealPriceOptionMap.
                String titleType = mRentPriceTitleTextView.getText().toString();

                if (TextUtils.isEmpty(dealPriceTypeName)) {
                    ToastUtilWrapper.toast("请填写" + titleType);
                    return false;
                }

                //确定价格类型
                if (titleType.equals(getString(R.string.house_rent_take_back_price_type))) {
                    // Take-back flow: the name is mapped to its take-back code.
                    dealPriceId = signedPriceOptionMap.get(dealPriceTypeName);
                }
                if (titleType.equals(getString(R.string.house_invalid_transaction_accuracy_price))) {
                    dealPriceId = dealPriceOptionMap.get(dealPriceTypeName);
                }


                //确定选择准确还是大概
                if (dealPriceTypeName.equals(DEAL_PRICE_ACCURATE_NAME) || dealPriceTypeName.equals
                        (HOUSE_TAKE_BACK_PRICE_ACCURATE_NAME)) {
                    // Either accurate name requires the single price, which is also copied into
                    // minPrice.
                    dealPriceAccurate = mRentPriceEditText.getText().toString();
                    if (TextUtils.isEmpty(dealPriceAccurate)) {
                        ToastUtilWrapper.toast(R.string.house_invalid_transaction_accurate_price_not_null);
                        return false;
                    } else {
                        minPrice = dealPriceAccurate;
                    }
                }

                // The range check matches the sale flows: both bounds present and low strictly
                // below high.
                if (dealPriceTypeName.equals(DEAL_PRICE_APPROXIMATE_NAME)) {
                    String low = mRentPriceLowEditText.getText().toString();
                    String high = mRentPriceHighEditText.getText().toString();
                    if (TextUtils.isEmpty(low) || TextUtils.isEmpty(high)) {
                        ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_not_null);
                        return false;
                    }

                    if (DecimalUtil.stringToDouble(low) >= DecimalUtil.stringToDouble(high)) {
                        ToastUtilWrapper.toast(R.string.house_invalid_transaction_approximate_price_wrong);
                        return false;
                    }
                    minPrice = low;
                    maxPrice = high;
                }
            }
        }
        //成交价格异常描述
        if (mPriceExceptionDescriptionContent.getVisibility() == View.VISIBLE) {
            // The description is read only when its container is visible; otherwise priceDesc
            // keeps its previous value.
            priceDesc = mPriceExceptionDescriptionEditText.getText().toString();
        }

        return true;
    }

    /**
     * 成交月份转时间戳，取当月1日
     */
    private String getTimeStamp(String text) {
        // Appends the first day and midnight before parsing. For example, "<year>年3月" becomes
        // "<year>年3月1日 00:00" for the server format.
        return MathUtil.convertDateStringToTimeStamp(text + FIRST_DAY + " " + "00:" + "00",
                DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * 租售项日期转时间戳
     */
    private String getRentTimeStamp(String text) {
        // Rent dates already end in "日" from the date picker, so only " 00:00" is appended before
        // parsing with the same server format.
        return MathUtil.convertDateStringToTimeStamp(text + " " + "00:" + "00",
                DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * 在滑动界面中，防止外层滑动与editText滚动冲突
     */
    private boolean dealScrollConflict(View v, MotionEvent event, int id, EditText scrollEditText) {
        // Only touches on the EditText this listener was registered for are handled.
        if (v.getId() == id) {
            if (ViewUtil.canVerticalScroll(scrollEditText)) {
                // While the text can scroll vertically, the parent is asked not to intercept
                // touches, so a drag scrolls the text instead of the page.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // On ACTION_UP the request is withdrawn, so the outer container handles later
                // gestures normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still gets focus, cursor
        // placement and scrolling.
        return false;
    }

    /**
     * Loads the option lists and switches the progress layout to loading, content, empty, failed
     * or network-error state.
     */
    @Override
    protected void performRequest(boolean includeLoading) {
        // Only the initial load with includeLoading shows the loading state; other loads keep the
        // current content visible.
        if (includeLoading) {
            mProgressLayout.showLoading();
        }
        // getLinkCall builds the options request. A null call skips the network and shows the
        // content directly.
        HttpCall<Result<HouseInvalidVo>> httpCall = getLinkCall();
        if (httpCall != null) {
            httpCall.enqueue(new LinkCallbackAdapter<Result<HouseInvalidVo>>(this) {

                @Override
                public void onSuccess(@NonNull Result<HouseInvalidVo> result, HttpCall<?> call) {
                    // Each callback returns early once the activity is finishing, so no views are
                    // updated after that.
                    if (isFinishing()) {
                        return;
                    }
                    // errno 0 with data shows the save button and content and fills the form.
                    // errno 0 without data hides the save button and shows the empty state.
                    if (result.errno == 0) {
                        if (result.data != null) {
                            mInvalidApplySaveView.setVisibility(View.VISIBLE);
                            mProgressLayout.showContent();
                            fillView(result.data);
                        } else {
                            // Without option data there is nothing to choose from, so saving is
                            // disabled by hiding its button.
                            mInvalidApplySaveView.setVisibility(View.GONE);
                            mProgressLayout.showNone();
                        }
                    } else {
                        // A non-zero errno toasts the server message when there is one, hides the
                        // save button and passes the message to the empty state.
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        }
                        mInvalidApplySaveView.setVisibility(View.GONE);
                        mProgressLayout.showNone(result.error);
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    // A canceled call shows the failure state only if the page was still loading,
                    // so already shown content is kept.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    // Transport errors show the network-error state, whatever the current state
                    // is.
                    mProgressLayout.showNetError();

                }
            });
        } else {
            // Without a call, the content is shown as it is, and fillView does not run.
            mProgressLayout.showContent();
        }

    }

    /**
     * 限制editText小数点
     */
    public static void limitsTwoDecimal(EditText editText) {
        // The watcher rewrites the text inside onTextChanged. Each setText triggers the watcher
        // again, and the checks then pass without further change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int onCount, int count) {
                // More than two digits after the dot are cut. For example, "12.345" has 3 digits
                // after the dot at index 2, so it becomes "12.34" with the cursor moved to the
                // end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //判断第一个小数点
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the dot.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything other than a dot is cut back to "0". For
                // example, "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // Compares the second character with "."; the length check above ensures it
                    // exists.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Modify mode is decided only by whether a VO came in the intent.
     */
    private boolean isReviewStatus() {
        return mInvalidateReasonVo != null;
    }

    /**
     * In modify mode, leaving asks for confirmation, and only the positive button closes the page.
     * In create mode the page closes at once, without a prompt.
     */
    @Override
    public void onBackPressed() {
        // In modify mode, confirming finishes without setting a result, so the caller sees the
        // default canceled result.
        if (isReviewStatus()) {
            new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt).setMessage(R.string.house_invalid_apply_back)
                    .setPositiveButton(R.string.house_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both dialog buttons first let the analytics bridge consume the
                            // click; a return value of 1 skips dismissing the dialog.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton(R.string.house_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Create mode closes at once, and any typed input is dropped.
            finish();
        }
    }

    /**
     * @param timeView       显示时间的view
     * @param startAfterDays 时间范围
     * @param endAfterDays   时间范围
     * @param defaultDays    默认多少天
     * @param title          弹框title
     */
    private void showDatePickDialog(final TextView timeView, long startAfterDays,
                                    long endAfterDays, long defaultDays, String title) {
        // Day offsets are turned into absolute millisecond bounds from the current time.
        long currentTime = System.currentTimeMillis();
        // One day is 86,400,000 ms, so -365 days is 31,536,000,000 ms before now. The 1000L
        // literal makes the product a long.
        long startAfter = currentTime + startAfterDays * 24 * 60 * 60 * 1000L;
        long endAfter = currentTime + endAfterDays * 24 * 60 * 60 * 1000L;
        long defaultTime = currentTime + defaultDays * 24 * 60 * 60 * 1000L;

        // The picked date is written into the given TextView. The confirm methods later parse that
        // text back through getRentTimeStamp.
        CommonDialogUtils.showDateDialog(this,
                startAfter,
                endAfter,
                defaultTime,
                title, new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int dayOfMonth, int millis, int currentPicker) {
                        // The text is built from the callback's year, month and day fields with 年,
                        // 月 and 日 units; getRentTimeStamp appends " 00:00" and parses it with
                        // DEFAULT_DATE_FORMAT_FOR_SERVER.
                        String cooperateBeginTime = year + YEAR_UNIT + month + MONTH_UNIT + dayOfMonth + DAY_UNIT;
                        timeView.setText(cooperateBeginTime);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }


}
