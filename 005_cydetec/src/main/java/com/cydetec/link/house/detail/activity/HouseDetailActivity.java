/*
 * Shows one house listing's detail page. The house id comes from an intent extra or the launching
 * URI, and the base class loads a HouseDetailVo through getLinkCall. fillView then binds every
 * section: image pager, price, tags, follow records, counts, role fragment, similar houses, verify
 * and outside-show cards, bottom buttons and tabs. The tab host and scroll position follow each
 * other through isScroll, mTitleList and mViewList. Clicks go through onClick or the More dialog,
 * and many flows end in refresh(), which refetches and reruns fillView; event-bus events and
 * activity results also refresh, and pending calls kept in fields are cancelled in onDestroy.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogBuilder;
import com.cydetec.alliance.common.dialog.ImgListDialogVo;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.error.ApiDataJudge;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.WaterMarkUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.KnowledgeBtnView;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.HouseSourceFragment;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.bean.BusinessConvertVo;
import com.cydetec.link.house.business.bean.BusinessValidateVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseMigrationHelper;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.common.utils.ManagerPredictor;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.common.utils.ViewUtil;
import com.cydetec.link.house.detail.adapter.follow.HouseFollowListAdapter;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailSimilarAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.link.house.detail.bean.HouseFollowInfoVo;
import com.cydetec.link.house.detail.bean.LatestWeeklyReportReadEvent;
import com.cydetec.link.house.detail.bean.ProprietorDetail;
import com.cydetec.link.house.detail.bean.Survey;
import com.cydetec.link.house.detail.dialog.HouseBigProprietorDialogFragment;
import com.cydetec.link.house.detail.dialog.HouseModifyGradeDialogFragment;
import com.cydetec.link.house.detail.dialog.HousePriceExceedMaxDialog;
import com.cydetec.link.house.detail.dialog.HouseSimpleReasonDialog;
import com.cydetec.link.house.detail.dialog.HouseSourceAdjustPriceDialog;
import com.cydetec.link.house.detail.dialog.KeyInfoListDialog;
import com.cydetec.link.house.detail.fragment.HouseDetailRoleFragment;
import com.cydetec.link.house.detail.presenter.HouseNiceHouseDetailPrensenter;
import com.cydetec.link.house.detail.utils.BrowerIntentUtil;
import com.cydetec.link.house.detail.utils.ExtranetDisplayDialogHelper;
import com.cydetec.link.house.detail.utils.HouseAddressHelper;
import com.cydetec.link.house.detail.utils.HouseContactHelper;
import com.cydetec.link.house.detail.utils.HouseFloorHelper;
import com.cydetec.link.house.detail.utils.HouseFocusHelper;
import com.cydetec.link.house.detail.view.HouseDetailViewPager;
import com.cydetec.link.house.detail.view.OutSideShowCard;
import com.cydetec.link.house.hostcertificate.activity.HouseCertificateInfoActivity;
import com.cydetec.link.house.maintainer.activity.MaintainerRecommendActivity;
import com.cydetec.link.house.niceHouse.activity.VoteNiceHouseDialogActivity;
import com.cydetec.link.house.niceHouse.bean.VoteResult;
import com.cydetec.link.house.publish.activity.HousePublishActivity;
import com.cydetec.link.house.publish.activity.HousePublishLookActivity;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.link.house.search.adapter.HouseNormalItemBinding;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.link.house.verify.card.HouseVerifyEntranceViewCard;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsOnClickListener;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 文件描述：房源详情
 */
@Route("lianjiaatom://ershou/house/detail/activity")
public class HouseDetailActivity extends PluginBaseLinkActivity<HouseDetailVo> implements View.OnClickListener, AnalyticsExtraParams, AnalyticsPageInfo, HouseNiceHouseDetailPrensenter.NiceHouseCallback {

    private static final String TAG = "HouseDetailActivity";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Request codes for activities started for a result and matched in onActivityResult. That
     * method also accepts code 0, which is the code the register-key entry passes to
     * HouseKeyDetailActivity.startForResult, so a key registration also ends in a refresh.
     */
    private static final int PUZZLE_GALLERY_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_RECOMMEND = 2;
    private static final int REQUEST_CODE_PUBLISHLOOK = 3;
    private static final int REQUEST_CODE_PUBLISHLIST = 4;
    private static final int REQUEST_CODE_MODIFY_BASEINFO = 5;
    private static final int REQUEST_CODE_VOTE_COIN = 6;
    /**
     * Fragment tags for dialogs shown through getFragmentManager from the More dialog; a fixed tag
     * lets the fragment manager find the dialog by name.
     */
    private static final String HOUSE_MODIFY_GRADE_DIALOG_TAG = "house_modify_grade_dialog";

    private static final String HOUSE_FOCUS_INFO_DIALOG_TAG = "house_focus_info_dialog";
    private static final String HOUSE_BIG_PROPRIETOR_DIALOG_TAG = "house_big_proprietor_dialog_tag";

    /**
     * Tab spacing in dp, converted with UIUtils.dip2px in initTabLayout: 0 when the nice-house tab
     * is present, 45 when it is not.
     */
    private static final int TAB_MARGIN_NOT_NICE_H0USE = 45;
    private static final int TAB_MARGIN_IS_NICE_H0USE = 0;

    /**
     * Passed as the second argument of setHostPadding, and only when the nice-house tab is added.
     */
    private static final int TAB_HOST_NICE_HOUSE_PADDING = 10;

    private static final int SEXTRANNET_STATUS_DISPLAY = 1;// 房源对外显示
    private static final int SEXTRANNET_STATUS_NOT_DISPLAY = 0; // 房源对外不显示

    private NestedScrollView mScrollView;
    private LinkTitleBar mTitleBar;
    private HouseDetailViewPager mImageViewpager;
    private BottomBtnsLayout mBottomContainer;
    private RelativeLayout mTopLayout;
    private WhiteTabHost mTabHost;
    private LinearLayout mNiceHouseLayout;
    private LinearLayout mBaseInfo;
    private LinearLayout mFollowInfo;
    private LinearLayout mOtherInfo;

    /**
     * Parallel lists rebuilt by initTabLayout: tab index i in mTabHost matches section view i in
     * mViewList, which the scroll listener uses to pick the tab for a scroll offset.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ArrayList<View> mViewList = new ArrayList<>();
    /**
     * Read from the intent in initView and then overwritten with the server value on each
     * fillView; every request and page start in this class uses it.
     */
    private String houseId;
    /**
     * Listing type compared as a string: "1" is the second-hand flow and "2" the rental flow in
     * every branch below; it is set only in fillView.
     */
    private String delType;
    /**
     * From the is_from_house_list extra; together with isNiceHouse it decides whether the
     * presenter shows its top banner.
     */
    private boolean isFromList;
    /**
     * Set to true by a touch-down on the scroll view and to false when a tab is picked, so the
     * programmatic scroll after a tab tap does not reselect tabs from the scroll listener.
     */
    private boolean isScroll;
    /**
     * Set through setIsNiceHouse by the presenter, and read after fillNiceHouseView in fillView,
     * initTabLayout and initBottomView to add the nice-house tab and recolor the bottom buttons.
     */
    private boolean isNiceHouse = false;
    private HouseFollowListAdapter mFollowListAdapter;
    private HouseSourceApi houseSourceApi;
    /**
     * In-flight calls kept so onDestroy can cancel them; proprietorDetailCall and refreshHttpCall
     * are also cancelled before a replacement is enqueued.
     */
    private HttpCall<Result> mClaimCall;
    private HouseDetailVo houseDetailVo;
    private HttpCall<Result<ProprietorDetail>> proprietorDetailCall;
    private HttpCall<Result<HouseDetailVo>> refreshHttpCall;
    private ImageView reportUnreadIv;
    private ViewGroup mHouseBaseInfoVG;// 房源基础信息view组
    /**
     * Scroll offset worked out when the fourth section's tab is selected; it is only written and
     * read inside that branch.
     */
    private int mOtherTabIndex;

    private LinearLayout mSimilarLayout;//相似房源tab视图
    private TextView mSimilarTitleView;//相似房源标题
    private RecyclerView mSimilarRecyclerView;//相似房源列表View
    private HttpCall<Result<ListVo<HouseSourceListVo>>> mRecommendHouseCall;// 推荐房源请求
    /**
     * Filled only from the second-hand recommendation request, so rental similar houses take no
     * part in the exposure tracking in setScrollListener. Entries are added to
     * mSimilarHouseEventList and never removed here, so each position is reported at most once per
     * activity instance.
     */
    private List<HouseSourceListVo> mSimilarList = new ArrayList<>();// 推荐房源数据
    private List<Integer> mSimilarHouseEventList = new ArrayList<>();// 已上报过曝光的位置，不再重复上报
    private HouseNiceHouseDetailPrensenter mNiceHousePresenter;
    private HttpCall<Result<BusinessValidateVo>> mCheckZiroomValidateCall;
    private HttpCall<Result<BusinessConvertVo>> mConvertZiroomCall;

    private TextView mTvNoSimilar;// 没有找到相似房源的提示
    private LinkDividerDecoration mSimilarDivider;// 相似房源分割线

    /**
     * Throws IllegalArgumentException for a null context or an empty id. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start the page, and the "house_id" extra is the one initView
     * reads first.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }

        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("house_id", houseId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
        BootTimeUtil.logStartTime(getClass().getSimpleName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_detail_layout;
    }

    /**
     * Returns a clone of the detail request, so every load gets a fresh call object; refresh()
     * depends on this because it cancels the previous call and enqueues a new one. houseSourceApi
     * must already be set by initView.
     */
    @Override
    protected HttpCall<Result<HouseDetailVo>> getLinkCall() {
        return houseSourceApi.getHouseDetail(houseId).clone();
    }

    /**
     * Finds the views and creates the API service and the nice-house presenter. The id from the
     * "house_id" extra wins; only when it is empty does the method fall back to the "house_id"
     * query parameter of the launching URI, and with neither it stays null or empty.
     */
    @Override
    protected void initView(View rootView) {
        // Draws a watermark built from the current user code behind the progress layout.
        WaterMarkUtil.setWatermarkBitmapBackground(this, mProgressLayout, CommonMethodRouterUtil.getUserCode());

        houseId = getIntent().getStringExtra("house_id");
        isFromList = getIntent().getBooleanExtra("is_from_house_list", false);
        if (TextUtils.isEmpty(houseId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                houseId = uri.getQueryParameter("house_id");
            }
        }
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mTitleBar = findViewById(R.id.title_bar);
        // The chat button view comes from ChatBtnPresenter and is appended to the title bar's
        // right-hand container.
        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        View chatBtn = chatBtnPresenter.getViewBtn();
        mTitleBar.getRightRootView().addView(chatBtn);

        mImageViewpager = findViewById(R.id.house_source_detail_layout_viewpager);
        mBottomContainer = findViewById(R.id.bottom_button_container);
        mTopLayout = findViewById(R.id.top_layout);
        mTabHost = findViewById(R.id.tab_host);

        mNiceHouseLayout = findViewById(R.id.house_nice_house_layout);
        mBaseInfo = findViewById(R.id.house_base_info);
        mFollowInfo = findViewById(R.id.house_follow_info);
        mOtherInfo = findViewById(R.id.house_other_info);
        mScrollView = findViewById(R.id.scroll_view);
        mHouseBaseInfoVG = findViewById(R.id.house_source_detail_layout_base_info_item);

        mSimilarLayout = findViewById(R.id.house_source_detail_similar_layout);
        mSimilarTitleView = findViewById(R.id.house_source_detail_similar_tv);
        mSimilarRecyclerView = findViewById(R.id.house_source_detail_simalar_recyclerview);
        mTvNoSimilar = findViewById(R.id.house_detail_no_similar_tv);

        // The presenter gets the decor view to find its own views and this activity as its
        // NiceHouseCallback, which is how setIsNiceHouse and gotNiceHouseVotDialog get called.
        mNiceHousePresenter = new HouseNiceHouseDetailPrensenter(getWindow().getDecorView(), this);
    }

    /**
     * Binds a loaded HouseDetailVo to the whole page. Both the first load and refresh() call it,
     * so sections reset their previous contents: tags, bottom buttons and tabs are cleared first,
     * and row visibility is set on both branches. houseId and delType are replaced by the server
     * values before any branch below reads them.
     */
    @Override
    protected void fillView(@NonNull HouseDetailVo vo) {
        houseDetailVo = vo;
        houseId = houseDetailVo.houseId;
        delType = houseDetailVo.delType;

        mNiceHousePresenter.fillNiceHouseView(vo.haofang);
        // The banner needs both conditions; isNiceHouse is read after fillNiceHouseView has been
        // handed the new vo.haofang.
        if (isFromList && isNiceHouse) {
            mNiceHousePresenter.showTopBanner();
        }
        // Page id chosen by listing type for analytics and knowledge lookups; any other delType
        // keeps whatever id was set before.
        if (TextUtils.equals(delType, String.valueOf(1))) {
            updatePageId("ershoufang/xiangqing");
        } else if (TextUtils.equals(delType, String.valueOf(2))) {
            updatePageId("zulinfang/xiangqing");
        }
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), true);
        mTitleBar.setTitleText(houseDetailVo.name);
        initViewPager(houseDetailVo, houseDetailVo.surveyList);

        TextView labelTv = findViewById(R.id.house_source_detail_layout_label_tv);
        HouseNormalItemBinding.setupLabel(this, houseDetailVo.status, labelTv);

        ImageView playPuzzleIv = findViewById(R.id.house_source_detail_layout_play_puzzle);
        // The puzzle icon is visible and clickable only with mergePermission; its click goes to
        // goToPuzzleImg through onClick.
        playPuzzleIv.setVisibility(houseDetailVo.mergePermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.mergePermission) {
            playPuzzleIv.setOnClickListener(this);
        }
        String todayPublishTime = houseDetailVo.todayPublishTime;
        if (!TextUtils.isEmpty(todayPublishTime)) {
            TextView publishTimeTv = findViewById(R.id.house_source_detail_layout_publishtime_tv);
            publishTimeTv.setVisibility(View.VISIBLE);
            publishTimeTv.setText(todayPublishTime);
        }

        TextView totalPriceName = findViewById(R.id.house_source_detail_layout_totalprice_name_tv);
        TextView totalPriceValue = findViewById(R.id.house_source_detail_layout_totalprice_value_tv);
        // Two decimals with HALF_UP rounding are handed to MathUtil.subZero for the total price.
        // For delType "1" the unit 万 and the total-price label are added, for "2" the unit 元/月 and
        // the rent label; with any other value the bare number is shown and the label keeps its
        // layout text.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String totalPriceStr = MathUtil.subZero(String.valueOf(houseDetailVo.totalPrice), decimalFormat);
        if (delType.equals(String.valueOf(1))) {
            totalPriceStr = totalPriceStr + "万";
            totalPriceName.setText(getResources().getString(R.string.house_detail_total_price_string));
        } else if (delType.equals(String.valueOf(2))) {
            totalPriceStr = totalPriceStr + "元/月";
            totalPriceName.setText(R.string.house_detail_rent_string);
        }
        totalPriceValue.setText(totalPriceStr);

        ImageView ivTotalPrice = findViewById(R.id.house_source_detail_layout_totalprice_iv);
        // priceTrend -1 shows a falling arrow and 1 a rising arrow, and both make the icon
        // clickable; onClick sends that click to the same price-change list as the price-change
        // row. 0 hides the icon. Other values leave the icon as an earlier fill set it.
        switch (houseDetailVo.priceTrend) {
            case -1:
                ivTotalPrice.setVisibility(View.VISIBLE);
                ivTotalPrice.setOnClickListener(this);
                ivTotalPrice.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_fall));
                break;
            case 0:
                ivTotalPrice.setVisibility(View.GONE);
                ivTotalPrice.setImageDrawable(null);
                break;
            case 1:
                ivTotalPrice.setVisibility(View.VISIBLE);
                ivTotalPrice.setOnClickListener(this);
                ivTotalPrice.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_rise));
                break;
            default:
                break;
        }

        TextView areaTv = findViewById(R.id.house_source_detail_layout_area_tv);
        areaTv.setText(MathUtil.subZeroArea(String.valueOf(houseDetailVo.area)) + "平");

        TextView roomTv = findViewById(R.id.house_source_detail_layout_room_tv);
        // Counts are joined with dashes in a fixed order: bedroom, parlor, kitchen, toilet, e.g.
        // 3, 2, 1, 2 shows "3-2-1-2".
        roomTv.setText(houseDetailVo.bedroomCount + "-" + houseDetailVo.parlorCount + "-" + houseDetailVo.kitchenCount + "-" + houseDetailVo.toiletCount);

        TagLayout tagLayout = findViewById(R.id.house_source_detail_layout_tag);
        // Cleared first so a refresh does not append a second copy of the tags; each CustomerTag
        // is copied field by field into a TagItemVo for TagColorView.
        tagLayout.removeAllViews();
        List<CustomerTag> tags = houseDetailVo.tags;
        if (tags == null || tags.size() == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0, tagsSize = tags.size(); i < tagsSize; i++) {
                CustomerTag customerTag = tags.get(i);
                TagItemVo tagItemVo = new TagItemVo();
                tagItemVo.name = customerTag.name;
                tagItemVo.color = customerTag.color;
                tagItemVo.borderColor = customerTag.borderColor;
                tagItemVo.backgroundColor = customerTag.backgroundColor;
                tagLayout.addView(new TagColorView(this, tagItemVo));
            }
        }

        TextView unitPriceTv = findViewById(R.id.house_source_detail_layout_price_tv);
        // The unit-price row is the label's parent view: hidden for rentals, shown for
        // second-hand. The price is rounded to a whole number before formatting, e.g. 45678.6
        // becomes 45679 and shows as "45679元/平".
        ViewGroup parent = (ViewGroup) unitPriceTv.getParent();
        if (delType.equals(String.valueOf(2))) {//租房
            parent.setVisibility(View.GONE);
        } else if (delType.equals(String.valueOf(1))) {//二手房
            parent.setVisibility(View.VISIBLE);
            unitPriceTv.setText(MathUtils.subZeroAndDot(String.valueOf(Math.round(houseDetailVo.price))) + "元/平");
        }

        final GridLayout gridLayout = findViewById(R.id.house_source_detail_layout_gridlayout);
        // Child widths need the grid's measured width, which is known only once layout has run, so
        // the resize waits for the next pre-draw. The listener removes itself before calling the
        // static fillView(GridLayout) overload, so it runs once per fillView; returning true lets
        // that frame draw.
        ViewTreeObserver viewTreeObserver = gridLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    gridLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    fillView(gridLayout);
                    return true;
                }
            });
        }

        TextView gradeTv = findViewById(R.id.house_source_detail_layout_grade_tv);
        gradeTv.setText(houseDetailVo.houseGrade);
        ImageView ivGradeReason = findViewById(R.id.house_source_detail_layout_grade_iv);
        // The info icon appears only when a grade reason exists; its click opens
        // HouseSimpleReasonDialog with the reason in onClick.
        if (!TextUtils.isEmpty(houseDetailVo.houseGradeReason)) {
            ivGradeReason.setVisibility(View.VISIBLE);
            ivGradeReason.setOnClickListener(this);
        } else {
            ivGradeReason.setVisibility(View.GONE);
        }

        TextView numberTv = findViewById(R.id.house_source_detail_layout_number_tv);
        numberTv.setText(houseDetailVo.houseId);

        TextView floorTv = findViewById(R.id.house_source_detail_layout_floor_tv);
        floorTv.setText(houseDetailVo.floorInfo);

        TextView orientationTv = findViewById(R.id.house_source_detail_layout_orientation_tv);
        orientationTv.setText(houseDetailVo.orientation);

        TextView createTv = findViewById(R.id.house_source_detail_layout_create_tv);
        createTv.setText(houseDetailVo.createDate);
        // The arrow and the click on the create-date row both depend on historyDelegatePermission;
        // without it the row only shows the date.
        findViewById(R.id.create_arrow).setVisibility(houseDetailVo.historyDelegatePermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.historyDelegatePermission) {
            findViewById(R.id.house_source_detail_layout_create_item).setOnClickListener(this);
        }

        LinearLayout surveyLayout = findViewById(R.id.house_source_detail_layout_survey_item);
        TextView surveyTv = findViewById(R.id.house_source_detail_layout_survey_tv);
        KnowledgeBtnView knowledgeSurvey = findViewById(R.id.btn_knowledge_survey);
        surveyTv.setText(houseDetailVo.survey);
        View surveyArrow = findViewById(R.id.survey_arrow);
        // Without surveyPermission the whole survey row is hidden. With it the row opens
        // bookSurvey. When there is no survey URL the arrow is hidden and a knowledge button is
        // shown, but only if a knowledge entry exists for the survey location id; when there is a
        // URL the arrow shows and the knowledge button is hidden.
        if (houseDetailVo.surveyPermission) {
            surveyLayout.setOnClickListener(this);
            if (TextUtils.isEmpty(houseDetailVo.surveyUrl)) {
                surveyArrow.setVisibility(View.GONE);
                if (KnowledgeNotificationHelper.getKnowledgeDetailByLocationId("ershoufang/xiangqing/shikan") != null) {
                    knowledgeSurvey.setVisibility(View.VISIBLE);
                    KnowledgeNotificationHelper.initNotificationViewOnPage(this, "ershoufang/xiangqing/shikan", knowledgeSurvey, true);
                }
            } else {
                knowledgeSurvey.setVisibility(View.GONE);
                surveyArrow.setVisibility(View.VISIBLE);
            }
        } else {
            surveyLayout.setVisibility(View.GONE);
        }

        TextView keyTv = findViewById(R.id.house_source_detail_layout_key_description_tv);
        View arrowImageView = findViewById(R.id.key_arrow);
        List<HouseDetailVo.KeyInfo> list = houseDetailVo.keyList;
        // A null or empty key list shows a no-key text with no arrow and no click; otherwise the
        // row opens KeyInfoListDialog over houseDetailVo.keyList.
        if (list == null || list.size() == 0) {
            keyTv.setText("无钥匙");
            arrowImageView.setVisibility(View.GONE);
        } else {
            keyTv.setText("查看钥匙信息");
            arrowImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_key_item).setOnClickListener(this);
        }

        View delegationLayout = findViewById(R.id.house_source_detail_layout_delegation_item);
        // The delegation row exists only for second-hand listings; for them the arrow and the
        // click both depend on delegatePermission.
        if (delType.equals(String.valueOf(2))) {//租房
            delegationLayout.setVisibility(View.GONE);
        } else if (delType.equals(String.valueOf(1))) {//二手房
            delegationLayout.setVisibility(View.VISIBLE);
            TextView delegationTv = findViewById(R.id.house_source_detail_layout_delegation_tv);
            delegationTv.setText(houseDetailVo.delegate);
            findViewById(R.id.delegation_arrow).setVisibility(houseDetailVo.delegatePermission ? View.VISIBLE : View.GONE);
            if (houseDetailVo.delegatePermission) {
                delegationLayout.setOnClickListener(this);
            }
        }

        TextView paperTv = findViewById(R.id.house_source_detail_layout_paper_tv);
        paperTv.setText(houseDetailVo.papers);
        findViewById(R.id.paper_arrow).setVisibility(houseDetailVo.papersPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.papersPermission) {
            findViewById(R.id.house_source_detail_layout_paper_item).setOnClickListener(this);
        }

        findViewById(R.id.house_source_detail_layout_more_item).setOnClickListener(this);

        TextView followTv = findViewById(R.id.house_source_detail_layout_follow_tv);
        followTv.setText(houseDetailVo.follow);

        ViewGroup followContainer = findViewById(R.id.house_source_detail_layout_follow_listview_container);
        View followListArrow = findViewById(R.id.follow_arrow);
        // Only the first two follow records are shown; subList gives a view over the server list,
        // not a copy. The adapter is created again on each fill and opens the user page of the
        // tapped record's author. setListViewHeightBasedOnChildren runs after the adapter holds
        // the trimmed data.
        if (houseDetailVo.followPermission) {
            followContainer.setVisibility(View.VISIBLE);
            followListArrow.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_follow_item).setOnClickListener(this);

            List<HouseFollowInfoVo> followList = houseDetailVo.followList;
            if (followList.size() >= 2) {
                followList = followList.subList(0, 2);
            }
            ListView listView = findViewById(R.id.house_source_detail_layout_follow_listview);
            mFollowListAdapter = new HouseFollowListAdapter(this, 1, new HouseFollowListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View v, HouseFollowInfoVo vo, int position) {
                    HouseBusUtil.goToUserActivity(HouseDetailActivity.this, vo.userId);
                }
            });

            mFollowListAdapter.setDatas(followList);
            listView.setAdapter(mFollowListAdapter);
            mFollowListAdapter.setListView(listView);
            mFollowListAdapter.bindMediaPlayer();
            ViewUtil.setListViewHeightBasedOnChildren(listView);
        } else {
            followContainer.setVisibility(View.GONE);
            followListArrow.setVisibility(View.GONE);
        }

        TextView showCountRecently7Tv = findViewById(R.id.house_source_detail_layout_show_recently_7_count_tv);
        TextView showCountAllTv = findViewById(R.id.house_source_detail_layout_show_all_count_tv);
        // The two count fields take different sources by channel: the LINK channel shows
        // recentlyBookshowCount and showingCount, other channels show showingCount and
        // showingTotalCount.
        if (PackageChannel.LINK.isCurrentChannel()) {
            showCountRecently7Tv.setText(String.valueOf(houseDetailVo.recentlyBookshowCount));
            showCountAllTv.setText(String.valueOf(houseDetailVo.showingCount));
        } else {
            showCountRecently7Tv.setText(String.valueOf(houseDetailVo.showingCount));
            showCountAllTv.setText(String.valueOf(houseDetailVo.showingTotalCount));
        }

        ViewGroup publishLayout = findViewById(R.id.house_source_detail_layout_publish_item);
        TextView publishCountTv = findViewById(R.id.house_source_detail_layout_publish_total_tv);
        // MessageFormat places the count into {0}; when the value is numeric it is formatted with
        // locale grouping, so 1234 shows as "1,234".
        publishCountTv.setText(MessageFormat.format("当前可看共{0}次", houseDetailVo.publishCount));
        TextView publishTimeTv = findViewById(R.id.house_source_detail_layout_publish_time_tv);
        publishTimeTv.setText(houseDetailVo.publishTime);
        if (houseDetailVo.showPublishTimePermission) {
            publishLayout.setVisibility(View.VISIBLE);
            publishLayout.setOnClickListener(this);
        } else {
            publishLayout.setVisibility(View.GONE);
        }

        TextView bookCountTv = findViewById(R.id.house_source_detail_layout_book_total_tv);
        bookCountTv.setText(MessageFormat.format("当前约看共{0}次", houseDetailVo.allBookshowCount));
        TextView bookTimeTv = findViewById(R.id.house_source_detail_layout_book_time_tv);
        bookTimeTv.setText(houseDetailVo.nextBookshowTime);

        View bookArrowImageView = findViewById(R.id.book_arrow);
        // The arrow and the click both depend on bookshowPermission; the count and next-showing
        // texts are filled either way.
        if (houseDetailVo.bookshowPermission) {
            bookArrowImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_book_item).setOnClickListener(this);
        } else {
            bookArrowImageView.setVisibility(View.GONE);
        }

        TextView showCountTv = findViewById(R.id.house_source_detail_layout_show_total_tv);
        showCountTv.setText(MessageFormat.format("累计带看共{0}次", houseDetailVo.showingTotalCount));
        TextView showTimeTv = findViewById(R.id.house_source_detail_layout_show_time_tv);
        showTimeTv.setText(houseDetailVo.showingTime);

        View laterShowImageView = findViewById(R.id.show_arrow);
        // As for bookings, the arrow and the click depend on showingPermission, while the total
        // and last-showing texts are always set.
        if (houseDetailVo.showingPermission) {
            laterShowImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.house_source_detail_layout_show_last_item).setOnClickListener(this);
        } else {
            laterShowImageView.setVisibility(View.GONE);
        }

        TextView speakTv = findViewById(R.id.house_source_detail_layout_speak_tv);
        speakTv.setText(houseDetailVo.speak);
        findViewById(R.id.speak_arrow).setVisibility(houseDetailVo.speakPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.speakPermission) {
            findViewById(R.id.house_source_detail_layout_speak_item).setOnClickListener(this);
        }

        TextView commentTv = findViewById(R.id.house_source_detail_layout_comment_tv);
        commentTv.setText(houseDetailVo.comment);
        findViewById(R.id.comment_arrow).setVisibility(houseDetailVo.commentPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.commentPermission) {
            findViewById(R.id.house_source_detail_layout_comment_item).setOnClickListener(this);
        }

        // 周报: shown with reportPermission; the dot marks an unread latest report and goes when it is read.
        View reportItem = findViewById(R.id.house_source_detail_layout_report_item);
        TextView reportTv = findViewById(R.id.house_source_detail_layout_report_tv);
        reportTv.setText(houseDetailVo.report);
        // Kept in a field so onLatestWeeklyReportReaded can hide the unread dot later without a
        // reload.
        reportUnreadIv = findViewById(R.id.house_source_detail_layout_report_unread_iv);
        reportUnreadIv.setVisibility(houseDetailVo.reportIsRead ? View.GONE : View.VISIBLE);
        reportItem.setVisibility(houseDetailVo.reportPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.reportPermission) {
            reportItem.setOnClickListener(this);
        }

        TextView priceChangeCreateDateTv = findViewById(R.id.house_source_detail_layout_pricechange_createdate_tv);
        TextView priceChangeDescriptionTv = findViewById(R.id.house_source_detail_layout_pricechange_description_tv);
        // The create time is always set. The description and its color change only when the
        // description is non-empty, so otherwise the previous text stays. The color arrives
        // without a leading "#", e.g. "FF5A5A" is parsed as "#FF5A5A", and a blank color keeps the
        // current text color.
        HouseDetailVo.PriceChange priceChange = houseDetailVo.priceChange;
        priceChangeCreateDateTv.setText(priceChange.createTime);
        if (!TextUtils.isEmpty(priceChange.adjustDescription)) {
            priceChangeDescriptionTv.setText(priceChange.adjustDescription);
            String color = priceChange.color;
            if (!StringUtil.isBlanks(color)) {
                priceChangeDescriptionTv.setTextColor(Color.parseColor("#" + color));
            }
        }
        findViewById(R.id.pricechange_arrow).setVisibility(houseDetailVo.pricePermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.pricePermission) {
            findViewById(R.id.house_source_detail_layout_pricechange_item).setOnClickListener(this);
        }

        TextView journalTv = findViewById(R.id.house_source_detail_layout_operate_tv);
        journalTv.setText(houseDetailVo.operationLogMessage);
        findViewById(R.id.operate_arrow).setVisibility(houseDetailVo.operationLogPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.operationLogPermission) {
            findViewById(R.id.house_source_detail_layout_operate_item).setOnClickListener(this);
        }

        TextView modifyTv = findViewById(R.id.house_source_detail_layout_modify_tv);
        modifyTv.setText(houseDetailVo.modificationLogMessage);
        findViewById(R.id.modify_arrow).setVisibility(houseDetailVo.modificationLogPermission ? View.VISIBLE : View.GONE);
        if (houseDetailVo.modificationLogPermission) {
            findViewById(R.id.house_source_detail_layout_modify_item).setOnClickListener(this);
        }

        //联系人
        if (houseDetailVo.roleList != null
                && houseDetailVo.roleList.size() > 0) {
            // The role fragment replaces whatever the placeholder held, so a refresh swaps in a
            // fresh list. commitAllowingStateLoss lets the commit go through even after state has
            // been saved, and executePendingTransactions applies it at once; both are skipped when
            // the fragment manager is already destroyed.
            findViewById(R.id.house_detail_role_content_placeholder)
                    .setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.house_detail_role_content_placeholder,
                                HouseDetailRoleFragment.newFragmentInstance(houseDetailVo.roleList))
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } else {
            findViewById(R.id.house_detail_role_content_placeholder).setVisibility(View.GONE);
        }
        // These run after the fields above are set, and initBottomView and initTabLayout come last
        // because both read isNiceHouse and delType; initTabLayout also attaches the scroll
        // listener that depends on the similar-house section.
        prepareSimilarHouseList(delType);

        prepareHouseVerifyInfo(vo.verifyEnter);

        prepareOutSideShowInfo(vo.outsideShows);

        initBottomView(houseDetailVo);
        initTabLayout();

        BootTimeUtil.logEndTime(getClass().getSimpleName());
    }

    // 房源验真
    private void prepareHouseVerifyInfo(HouseVerifyEntranceVo vo) {
        // The verify card is inflated from its view stub inside mTopLayout. Its callback opens the
        // verify detail page with the current houseId and the taskId of the vo captured here, then
        // posts a click statistic.
        HouseVerifyEntranceViewCard.create(R.id.vs_house_verify)
                .data(vo)
                .parentView(mTopLayout)
                .context(this)
                .setCallBack(new HouseVerifyEntranceViewCard.CallBack() {
                    @Override
                    public void onHouseVerifyEntrance() {
                        HouseVerifyTruthDetailActivity.start(HouseDetailActivity.this, houseId, vo.taskId);
                        DigStatisticsManager.post("17664", "AppClick", null);
                    }
                }).display();
    }

    //房源扩散情况
    private void prepareOutSideShowInfo(List<HouseDetailVo.OutSideShow> vo) {
        // The outside-show card goes into the base-info view group. Its callbacks open a URL in a
        // browser or show the display-reason dialog with the reason list and the needReport flag.
        OutSideShowCard.create(R.id.out_show_view_stub).context(this).parentView(mHouseBaseInfoVG).data(vo).setOutSideShowCallback(new OutSideShowCard.OutSideShowCallback() {
            @Override
            public void onOpenPage(String url) {
                BrowerIntentUtil.intentToBrower(HouseDetailActivity.this, url);
            }

            @Override
            public void onShowReason(List<String> string, boolean needReport) {
                ExtranetDisplayDialogHelper.create().showExtranetDisplayDialog(HouseDetailActivity.this, string, needReport);
            }
        }).display();
    }

    /**
     * Second-hand listings request recommendations with arguments 1 and 8 and fill the list when
     * they arrive. Rentals use similarHouseList from the detail itself and hide the whole section
     * when it is empty; only rentals set the section title. Any other delType leaves the section
     * untouched.
     */
    private void prepareSimilarHouseList(String delType) {
        if (TextUtils.equals(delType, String.valueOf(1))) {
            mRecommendHouseCall = houseSourceApi.getRecommendHouseList(houseId, 1, 8);
            mRecommendHouseCall.enqueue(new LinkCallbackAdapter<Result<ListVo<HouseSourceListVo>>>(this) {
                @Override
                public void onResponse(Result<ListVo<HouseSourceListVo>> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // Returns before touching views once the activity is destroyed;
                    // super.onResponse runs first and sets dataCorrect.
                    if (isDestroyed()) {
                        return;
                    }
                    // Cleared before the new data is copied in so a refresh replaces, rather than
                    // appends to, the rows the exposure tracking measures. Any failure or empty
                    // page shows the no-similar hint and hides the list.
                    mSimilarList.clear();
                    if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                        mSimilarList.addAll(result.data.voList);
                        mSimilarRecyclerView.setVisibility(View.VISIBLE);
                        setSimilarData(result.data.voList);
                    } else {
                        mTvNoSimilar.setVisibility(View.VISIBLE);
                        mSimilarRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        } else if (TextUtils.equals(delType, String.valueOf(2))) {
            if (!CollectionUtil.isNotEmpty(houseDetailVo.similarHouseList)) {
                mSimilarLayout.setVisibility(View.GONE);
                return;
            }
            mSimilarTitleView.setText(houseDetailVo.similarHouseTitle);
            setSimilarData(houseDetailVo.similarHouseList);
        }

    }

    private void setSimilarData(List<HouseSourceListVo> data) {
        // A new layout manager and adapter are created on every call; the divider is added once.
        mSimilarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added only once because item decorations accumulate; without the null
        // check each refresh would stack another 20dp gap between rows.
        if (mSimilarDivider == null) {
            mSimilarDivider = new LinkDividerDecoration(this, UIUtils.dip2px(this, 20));
            mSimilarRecyclerView.addItemDecoration(mSimilarDivider);
        }
        HouseDetailSimilarAdapter similarAdapter = new HouseDetailSimilarAdapter(this, data);
        // A tap with a non-null item opens that house's detail page through the common router,
        // which can open another instance of this page.
        similarAdapter.setCallback(new HouseDetailSimilarAdapter.Callback() {
            @Override
            public void onItemClick(HouseSourceListVo vo, int position) {
                if (vo != null) {
                    if (TextUtils.equals(delType, String.valueOf(1))) {// 二手房才有推荐埋点
                        HouseDigStaticsManager.postDetailRecommendHouseClick(vo.houseID, vo.fbExpoId, position);
                    }
                    CommonMethodRouterUtil.goToHouseDetailActivity(HouseDetailActivity.this, vo.houseID);
                }
            }
        });
        mSimilarRecyclerView.setAdapter(similarAdapter);
        // Turning off nested scrolling makes the list scroll with the outer NestedScrollView
        // instead of on its own.
        mSimilarRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the banner list from the survey images mapped through UriUtil. A VR banner of type 2
     * goes to the front when VR may be shown and has a URL, and its cover falls back to the first
     * image when it has no picture. Taps on a VR banner open the VR page; image banners open
     * HouseFramesActivity with the index counted among images only.
     */
    private void initViewPager(@NonNull final HouseDetailVo data, List<Survey> surveyList) {
        List<String> imageUrlList = new ArrayList<>();
        if (surveyList != null) {
            for (Survey survey : surveyList) {
                imageUrlList.add(survey.img);
            }
        }
        List<String> urls = getImageUrls(imageUrlList);

        final List<HouseDetailViewPager.BannerModel> bannerModels = HouseDetailViewPager.convertUrl2BannerModel(urls);

        final boolean showVrPic = houseDetailVo.isShowVrPic();
        if (showVrPic && houseDetailVo.vrView != null && !TextUtils.isEmpty(houseDetailVo.vrView.url)) {
            String titlePictureUrl = houseDetailVo.vrView.titlePictureUrl;
            if (TextUtils.isEmpty(titlePictureUrl) && CollectionUtil.size(urls) >= 1) {
                titlePictureUrl = urls.get(0);
            }
            // 类型2为VR
            HouseDetailViewPager.BannerModel bannerModel =
                    new HouseDetailViewPager.BannerModel(titlePictureUrl, houseDetailVo.vrView.url, 2);
            bannerModels.add(0, bannerModel);
        }

        mImageViewpager.setData(bannerModels);
        final TextView countTv = findViewById(R.id.house_source_detail_count_tv);
        // The counter is hidden only when there are no image URLs, even if a VR banner is present;
        // when shown it counts all banners including the VR one.
        if (CollectionUtil.isEmpty(urls)) {
            countTv.setVisibility(View.GONE);
        } else {
            countTv.setVisibility(View.VISIBLE);
        }

        mImageViewpager.setCallback(new HouseDetailViewPager.Callback() {

            @Override
            public void onClick(int position) {
                if (CollectionUtil.isEmpty(bannerModels)) {
                    return;
                }

                final HouseDetailViewPager.BannerModel pos = bannerModels.get(position);
                // With a VR banner at index 0 the image index is one less than the pager position,
                // e.g. a tap on position 2 opens image 1; without VR the position is used as is.
                if (pos.type == 2) {
                    NewCommonBusUtil.startVRActivity(HouseDetailActivity.this, houseDetailVo.vrView.url);
                } else if (pos.type == 1) {
                    int imgPosition;
                    if (bannerModels.get(0).type == 2) {
                        imgPosition = position - 1;
                    } else {
                        imgPosition = position;
                    }
                    HouseFramesActivity.start(HouseDetailActivity.this, imgPosition, data.name, surveyList);
                }
            }

            @Override
            public void onPageChange(int position) {
                countTv.setText((position + 1) + "/" + CollectionUtil.size(bannerModels));
            }
        });
    }

    /**
     * Rebuilds the tabs from scratch on each fill. Order: nice house (only when isNiceHouse), base
     * info, follow info, then similar houses for second-hand or other info otherwise. The
     * nice-house tab uses a picture item and text colors, the rest use text tabs. Selecting a tab
     * scrolls to the sum of the heights of the sections above it.
     */
    public void initTabLayout() {
        mTabHost.removeAllTabs();
        mTitleList.clear();
        mViewList.clear();
        if (isNiceHouse) {
            mTitleList.add(getString(R.string.house_nice_house_tab));
            mViewList.add(mNiceHouseLayout);
            //设置内边距和间距
            mTabHost.setHostPadding(0, TAB_HOST_NICE_HOUSE_PADDING);
            mTabHost.setMarginBetween(UIUtils.dip2px(this, TAB_MARGIN_IS_NICE_H0USE));
        } else {
            mTabHost.setMarginBetween(UIUtils.dip2px(this, TAB_MARGIN_NOT_NICE_H0USE));
        }
        mTitleList.add(getString(R.string.house_base_info_tab));
        mViewList.add(mBaseInfo);
        mTitleList.add(getString(R.string.house_follow_info_tab));
        mViewList.add(mFollowInfo);
        if (TextUtils.equals(delType, String.valueOf(1))) {
            mTitleList.add(getString(R.string.house_source_detail_similar_string));
            mViewList.add(mSimilarLayout);
        } else {
            mTitleList.add(getString(R.string.house_other_info_tab));
            mViewList.add(mOtherInfo);
        }
        for (String title : mTitleList) {
            if (TextUtils.equals(getString(R.string.house_nice_house_tab), title)) {
                mTabHost.setTabTextColors(UIUtils.getColor(R.color.main_text_sub), UIUtils.getColor(R.color.color_0984f9));
                View view = LayoutInflater.from(this).inflate(R.layout.white_tab_pic_item, mTabHost, false);
                mTabHost.addTab(view);
            } else {
                mTabHost.setTextBackground(UIUtils.getDrawable(R.drawable.bg_white_tab_btn));
                mTabHost.addTab(title);
            }
        }
        mTabHost.setItemSelected(0);
        setScrollListener();
        mTabHost.setItemSelectedListener(new WhiteTabHost.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // isScroll is cleared so the scroll listener does not move the selection while the
                // page jumps to the section.
                isScroll = false;
                if (!isNiceHouse) {
                    //没有好房tab时，下标后移一位
                    position = position + 1;
                }
                // After the shift, positions map to 0 nice house, 1 base info, 2 follow info, 3
                // last section. For example, without the nice-house tab a tap on tab 1 becomes 2
                // and scrolls to top + nice-house + base-info heights.
                switch (position) {
                    case 0:
                        mScrollView.scrollTo(0, mTopLayout.getHeight());
                        break;
                    case 1:
                        mScrollView.scrollTo(0, mTopLayout.getHeight() + mNiceHouseLayout.getHeight());
                        break;
                    case 2:
                        mScrollView.scrollTo(0, mTopLayout.getHeight() + mNiceHouseLayout.getHeight() + mBaseInfo.getHeight());
                        break;
                    case 3:
                        // For second-hand listings the other-info height is added as well, so the
                        // offset of the similar section includes everything laid out above it.
                        mOtherTabIndex = mTopLayout.getHeight() + mNiceHouseLayout.getHeight() + mBaseInfo.getHeight() + mFollowInfo.getHeight();
                        if (TextUtils.equals(delType, String.valueOf(1))) {
                            mOtherTabIndex = mOtherTabIndex + mOtherInfo.getHeight();
                        }
                        mScrollView.scrollTo(0, mOtherTabIndex);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Called from initTabLayout on each fill and replaces both listeners. The touch listener
     * returns false so the scroll view still gets the touch; it only marks that the user is
     * scrolling.
     */
    private void setScrollListener() {
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                return false;
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isScroll) {
                    // Walks from the last section upward and selects the first whose top, less the
                    // tab host height, is at or above scrollY. For example, tops 800, 1500 and
                    // 2600 with a 100 px tab host and scrollY 1450: 2500 fails, 1400 passes, so
                    // tab 1 is selected.
                    for (int i = mTitleList.size() - 1; i >= 0; i--) {
                        if (scrollY >= mViewList.get(i).getTop() - mTabHost.getHeight()) {
                            mTabHost.setItemSelected(i);
                            break;
                        }
                    }
                }
                //以下为埋点
                int postion = 0;
                // similarTopHeight is the list's offset in the scroll content, and
                // similarBottomHeight is the visible height between the title bar and the bottom
                // buttons. Adding scrollY gives the content position of the visible bottom edge.
                int similarTopHeight = mSimilarLayout.getTop() + mSimilarRecyclerView.getTop();
                int similarBottomHeight = UIUtils.getScreenHeight() - mTitleBar.getHeight() - mBottomContainer.getHeight();
                if (CollectionUtil.isNotEmpty(mSimilarList)) {
                    // Assumes rows of equal height. For example, list top 3000, 8 rows in 1600 px
                    // (200 each), scrollY 2500 and visible height 1200: the bottom edge is at
                    // 3700, so row (3700 - 3000) / 200 = 3 is reported. Only scrolls that move
                    // further into the content are checked.
                    int itemHeight = mSimilarRecyclerView.getHeight() / mSimilarList.size();//相似房源列表的item高度
                    if (scrollY - oldScrollY > 0) {//向上滑动
                        int halfHeight = scrollY + similarBottomHeight;// 可见区域底部位置，其以上都算显示了
                        if (halfHeight > similarTopHeight) {
                            if (itemHeight > 0) {
                                postion = (halfHeight - similarTopHeight) / itemHeight;
                            } else {
                                // When the list has no height yet, -1 is recorded so that case is
                                // not checked again, and the range check below keeps anything from
                                // being posted for it.
                                postion = -1;
                            }
                            if (!mSimilarHouseEventList.contains(postion)) {
                                mSimilarHouseEventList.add(postion);
                                if (postion >= 0 && postion < mSimilarList.size()) {
                                    HouseDigStaticsManager.postDetailRecommendHouseExpo(mSimilarList.get(postion).fbExpoId, postion);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setIsNiceHouse(boolean isNiceHouse) {
        this.isNiceHouse = isNiceHouse;
    }

    /**
     * Presenter callback that starts the vote page for a result; the REQUEST_CODE_VOTE_COIN branch
     * of onActivityResult refreshes on success.
     */
    @Override
    public void gotNiceHouseVotDialog() {
        VoteNiceHouseDialogActivity.startForResult(this, houseId, REQUEST_CODE_VOTE_COIN);
    }

    /**
     * Clears and rebuilds the bottom bar. When claim is displayed and enabled (enable == 1), the
     * claim button is the only button. Otherwise the bar has more, follow, share, contact and
     * write-follow buttons, and the follow icon reflects isFocus. Share and contact fill analytics
     * extras in onPreClick and then forward to onClick.
     */
    private void initBottomView(HouseDetailVo houseDetailVo) {
        mBottomContainer.removeAllBtn();
        if (isNiceHouse) {
            mBottomContainer.setBottomButtonColor(R.color.color_09b0f9, R.color.color_0984f9);
        }
        if (ApiDataJudge.isNotNull(houseDetailVo.operationPermissions) && ApiDataJudge.isNotNull(houseDetailVo.operationPermissions.claim)
                && houseDetailVo.operationPermissions.claim.display
                && houseDetailVo.operationPermissions.claim.enable == 1) {
            mBottomContainer.addRightBtn(R.string.house_claim_house, R.id.house_detail_bottom_claim_tv, this);
        } else {
            mBottomContainer.addLeftBtn(R.drawable.house_more, R.string.house_more, R.id.house_detail_bottom_more_tv, this);
            mBottomContainer.addLeftBtn(R.drawable.house_source_attention_unfocus, R.string.house_follow, R.id.house_detail_bottom_attention_tv, this);
            mBottomContainer.addLeftBtn(R.drawable.house_share, R.string.house_share, R.id.house_detail_bottom_share_tv, new AnalyticsOnClickListener() {
                @Override
                public void onPreClick(@NonNull View view) {
                    AnalyticsUtils.setViewId(view, "share");
                    JsonObject extraParamObject = AnalyticsUtils.getExtraParamObject(view);
                    extraParamObject.addProperty("house_code", houseId);
                    extraParamObject.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(delType));
                }

                @Override
                public void onClick(@NonNull View v) {
                    boolean hasIntercept = 1 == AnalyticsEventsBridge.onViewClick(v, this);
                    if (hasIntercept) {
                        return; //点击事件已被拦截，不执行后续代码
                    }
                    HouseDetailActivity.this.onClick(v);
                }
            });
            mBottomContainer.addRightBtn(R.string.house_contact_owner, R.id.house_detail_bottom_contact_tv, new AnalyticsOnClickListener() {
                @Override
                public void onPreClick(@NonNull View view) {
                    AnalyticsUtils.setViewId(view, "lianxiyezhu");
                    JsonObject extraParamObject = AnalyticsUtils.getExtraParamObject(view);
                    extraParamObject.addProperty("source_type", "app房源详情页-联系业主");
                    extraParamObject.addProperty("event", "default");
                    extraParamObject.addProperty("key", "联系业主");
                    extraParamObject.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(delType));
                }

                @Override
                public void onClick(@NonNull View v) {
                    boolean hasIntercept = 1 == AnalyticsEventsBridge.onViewClick(v, this);
                    if (hasIntercept) {
                        return; //点击事件已被拦截，不执行后续代码
                    }
                    HouseDetailActivity.this.onClick(v);
                }
            });
            mBottomContainer.addRightBtn(R.string.house_insert_follow, R.id.house_detail_bottom_follow_tv, this);

            TextView attentionTv = findViewById(R.id.house_detail_bottom_attention_tv);
            if (houseDetailVo.isFocus) {
                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_source_attention_focus), null, null);
            } else {
                attentionTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.house_source_attention_unfocus), null, null);
            }
        }
    }

    /**
     * Sets every child to one column's width minus its horizontal margins, using integer division.
     * For example, a 1080 px grid with 3 columns and 10 px margins on each side gives 1080 / 3 -
     * 20 = 340 px per child.
     */
    private static void fillView(GridLayout gl) {
        int childCount = gl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = gl.getChildAt(i);
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) child.getLayoutParams();
            layoutParams.width = gl.getWidth() / gl.getColumnCount() - layoutParams.rightMargin - layoutParams.leftMargin;
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns an immutable empty list for null or empty input; otherwise each URL is mapped
     * through UriUtil in the same order, and the result is a new list.
     */
    @NonNull
    private List<String> getImageUrls(List<String> imageUrlList) {
        if (imageUrlList == null || imageUrlList.size() == 0) {
            return Collections.emptyList();
        }

        List<String> urlList = new ArrayList<>(imageUrlList.size());
        for (String url : imageUrlList) {
            url = UriUtil.getImageUrlForHouseDetail(url);
            urlList.add(url);
        }

        return urlList;
    }

    /**
     * A click the analytics bridge reports as intercepted stops here. The rest is dispatched by
     * view id. The bottom more, attention, follow and contact buttons also need
     * operationPermissions and a passing checkBottomButtonClick; with null operationPermissions
     * they do nothing.
     */
    @Override
    public void onClick(View v) {
        boolean hasIntercept = 1 == AnalyticsEventsBridge.onViewClick(v, this);
        if (hasIntercept) {
            return; //点击事件已被拦截，不执行后续代码
        }

        int i = v.getId();
        if (i == R.id.house_source_detail_layout_play_puzzle) {
            HouseDigStaticsManager.postImagePuzzleClick(houseId);
            goToPuzzleImg();

        } else if (i == R.id.house_source_detail_layout_create_item) {
            HouseHistoryDelegationActivity.startWithHouseId(this, houseId);
            HouseDigStaticsManager.postHouseDelegationEvent(houseId, delType);

        } else if (i == R.id.house_source_detail_layout_delegation_item) {
            HouseDelegationInfoActivity.starWithHouseId(this, houseId);

        } else if (i == R.id.house_source_detail_layout_paper_item) {
            HouseCertificateInfoActivity.startActivity(this, houseId, delType);

        } else if (i == R.id.house_source_detail_layout_key_item) {
            new KeyInfoListDialog(this, houseDetailVo.keyList).show();

        } else if (i == R.id.house_source_detail_layout_more_item) {
            HouseDetailMoreActivity.starWithId(this, houseId, houseDetailVo.delType, houseDetailVo.resblockId);
            HouseDigStaticsManager.postHouseDetailMoreInfoEvent(houseId, delType);

        } else if (i == R.id.house_source_detail_layout_follow_item) {
            HouseFollowInformationActivity.starWithHouseId(this, houseId, false, 0);

        } else if (i == R.id.house_source_detail_layout_publish_item) {
            HousePublishActivity.starForResultWithHouseId(this, houseId, REQUEST_CODE_PUBLISHLIST);

        } else if (i == R.id.house_source_detail_layout_book_item) {
            HouseBookActivity.starWithHouseId(this, houseId);

        } else if (i == R.id.house_source_detail_layout_show_last_item) {
            HouseShowActivity.starWithHouseId(this, houseId);

        } else if (i == R.id.house_source_detail_layout_speak_item) {
            HouseProprietorSpeckActivity.starWithHouseId(this, houseId);

        } else if (i == R.id.house_source_detail_layout_comment_item) {
            HouseCommentActivity.starWithHouseId(this, houseId);

        } else if (i == R.id.house_source_detail_layout_report_item) {
            // 周报页面
            HouseWeeklyReportActivity.start(this, houseId);

        } else if (i == R.id.house_source_detail_layout_pricechange_item || i == R.id.house_source_detail_layout_totalprice_iv) {
            HousePriceChangeListActivity.starWithParameters(HouseDetailActivity.this, houseId, delType);

        } else if (i == R.id.house_source_detail_layout_operate_item) {
            HouseOperateJournalActivity.starWithHouseId(this, houseId);

        } else if (i == R.id.house_source_detail_layout_modify_item) {
            OperateJournalModifyActivity.starActivity(this, houseId);

        } else if (i == R.id.house_detail_bottom_claim_tv) {
            claimHouse();

        } else if (i == R.id.house_detail_bottom_more_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.more)) {
                showMoreDialog();
                HouseDigStaticsManager.postHouseDetailMoreClickEvent(houseId, delType);
            }

        } else if (i == R.id.house_detail_bottom_attention_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.attention)) {
                TextView focusTv = (TextView) v;
                HouseFocusHelper.focusHouse(this, houseDetailVo, focusTv);
            }

        } else if (i == R.id.house_detail_bottom_share_tv) {
            HouseDigStaticsManager.postShareHouse();
            HouseShareHelper.toShareHouse(this, houseDetailVo.houseId);

        } else if (i == R.id.house_detail_bottom_follow_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.follow)) {
                showWriteFollowDialog();
                HouseDigStaticsManager.postHouseDetailFollowUpEvent(houseId, delType);
            }

        } else if (i == R.id.house_detail_bottom_contact_tv) {
            if (houseDetailVo.operationPermissions != null && checkBottomButtonClick(houseDetailVo.operationPermissions.contact)) {
                HouseContactHelper.loadDataAndShowContactDialog(this, houseId, delType);
            }

        } else if (i == R.id.house_source_detail_layout_grade_iv) {
            // Builds a title from the grade, e.g. grade "A" gives "房源等级: A级", and shows the stored
            // reason.
            String title = "房源等级: " + houseDetailVo.houseGrade + "级";
            new HouseSimpleReasonDialog(this, title, "设置原因", houseDetailVo.houseGradeReason).show();

        } else if (i == R.id.house_source_detail_layout_survey_item) {
            bookSurvey();

        }
    }

    /**
     * Returns true only when the permission exists and enable is 1. Any other enable value shows
     * info.toast, or an empty toast when it has none. A null permission returns false without a
     * toast.
     */
    private boolean checkBottomButtonClick(HouseDetailVo.PermissionInfo info) {
        if (ApiDataJudge.isNotNull(info)) {
            if (info.enable == 1) {
                return true;
            } else {
                if (TextUtils.isEmpty(info.toast)) {
                    ToastUtilWrapper.toast(this, "");
                } else {
                    ToastUtilWrapper.toast(this, info.toast);
                }
            }
        }
        return false;
    }

    /**
     * Text the phone-number check flags is rejected with a toast and nothing is sent. Accepted
     * text of up to 500 characters is posted as a follow record; on success the page reloads
     * through the base class's onRefresh, not refresh().
     */
    private void showWriteFollowDialog() {
        new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        if (MathUtils.hasPhoneNum(text)) {
                            ToastUtilWrapper.toast(getString(R.string.house_follow_no_contact_alert));
                            return;
                        }
                        houseSourceApi.createFollowTop(houseId, text).enqueue(new LinkCallbackAdapter<Result>(HouseDetailActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast(getString(R.string.house_follow_successful_toast));
                                    onRefresh();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setTitle(getResources().getString(R.string.house_write_followup))
                .setTextMaxLength(500)
                .show();
    }

    /**
     * Shows a progress bar while claiming. On success the claim's enable is set to 2, so
     * initBottomView no longer takes the claim-only branch and shows the full bar. A failed claim
     * leaves the buttons as they were, and a destroyed page returns before dismissing the bar.
     */
    private void claimHouse() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mClaimCall = houseSourceApi.claimHouse(houseId);
        mClaimCall.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result r, Response<?> response, Throwable throwable) {
                super.onResponse(r, response, throwable);
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (dataCorrect) {
                    houseDetailVo.operationPermissions.claim.enable = 2;
                    initBottomView(houseDetailVo);
                    ToastUtilWrapper.toast(getString(R.string.house_claim_successful_toast));
                }
            }
        });
    }

    // 更多
    private interface MoreDialogTag {
        /**
         * Tags stored in each ImgListDialogVo and matched in showMoreDialog's switch; interface
         * fields are compile-time constants, which a String switch case requires. claim_house has
         * a case but getMoreList does not add it, and the gray convert entry uses the literal
         * "convert_ziroom_gray" instead of a constant here.
         */
        String claim_house = "claim_house";
        String invalid_apply = "invalid_apply";
        String publish_look = "publish_look";
        String check_floor = "check_floor";
        String upload_papers = "upload_papers";
        String change_grade = "change_grade";
        String address = "address";
        String house_merge_img = "house_merge_img";
        String vr_online = "vr_online";
        String maintainer_recommend = "maintainer_recommend";//推荐维护人
        String adjust_price = "adjust_price";// 调整售价
        String register_key = "register_key";//登记钥匙
        String modify_baseinfo = "modify_baseinfo";//修改房源信息
        String convert_ziroom = "convert_ziroom";// 拨转自如
        String vrView = "vrView";//vr链接
        String vrEdit = "vrEdit";// vr编辑
        String vrTag = "vrTag";//vr标注
        String big_Proprietor = "big_Proprietor";//大业主
    }

    /**
     * Builds the More dialog entries in this fixed order, each gated by its own flag from the
     * detail. The key entry is also left out when ManagerPredictor.isSecondHandShangHai() is true.
     * Each VR entry needs both a title and a URL. With no permissions the list is empty.
     */
    private List<ImgListDialogVo> getMoreList() {
        List<ImgListDialogVo> list = new ArrayList<>();
        if (houseDetailVo.invalidPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_invalid, houseDetailVo.invalidEntranceDesc, MoreDialogTag.invalid_apply));
        }
        if (houseDetailVo.publishPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_publish_look, "发布可看", MoreDialogTag.publish_look));
        }
        if (houseDetailVo.floorPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_floor, "查看楼层", MoreDialogTag.check_floor));
        }
        if (houseDetailVo.papersPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_papers, "证件上传", MoreDialogTag.upload_papers));
        }
        if (houseDetailVo.gradePermission) {
            list.add(new ImgListDialogVo(R.drawable.house_change_grade, "调整等级", MoreDialogTag.change_grade));
        }
        if (houseDetailVo.addressPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_address, "物业地址", MoreDialogTag.address));
        }
        if (houseDetailVo.mergePermission) {
            list.add(new ImgListDialogVo(R.drawable.house_puzzle, "房源拼图", MoreDialogTag.house_merge_img));
        }
        if (houseDetailVo.vrPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_ic_vrmore, "VR线上带看", MoreDialogTag.vr_online));
        }
        if (houseDetailVo.recommendHolderPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_recommend, "推荐维护人", MoreDialogTag.maintainer_recommend));
        }
        if (houseDetailVo.modifyPricePermission) {
            list.add(new ImgListDialogVo(R.drawable.house_icon_adjust_price, "调整售价", MoreDialogTag.adjust_price));
        }
        if (!ManagerPredictor.isSecondHandShangHai()) {
            if (houseDetailVo.registerKeyPermission) {//上海不显示登记钥匙
                list.add(new ImgListDialogVo(R.drawable.house_register_key, "登记钥匙", MoreDialogTag.register_key));
            }
        }
        if (houseDetailVo.modifyDetailPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_modify_baseinfo, "修改房源信息", MoreDialogTag.modify_baseinfo));
        }

        // 拨转自如：1为置灰，2为可用
        if (houseDetailVo.ziroomPermission == 1
                || houseDetailVo.ziroomPermission == 2) {
            // ziroomPermission 1 adds a gray entry with the gray tag and 2 a normal entry with the
            // convert_ziroom tag; any other value adds none. Both tags lead to
            // checkZiroomValidate.
            ImgListDialogVo dialogVo = new ImgListDialogVo(
                    houseDetailVo.ziroomPermission == 1
                            ? R.drawable.house_convert_ziroom_gray : R.drawable.house_convert_ziroom,
                    UIUtils.getString(R.string.house_convert_ziroom),
                    houseDetailVo.ziroomPermission == 1 ?
                            "convert_ziroom_gray" : MoreDialogTag.convert_ziroom);
            list.add(dialogVo);
        }

        //VR链接
        HouseDetailVo.VrCard vrView = houseDetailVo.vrView;
        if (vrView != null && !TextUtils.isEmpty(vrView.title) && !TextUtils.isEmpty(vrView.url)) {
            list.add(new ImgListDialogVo(R.drawable.icon_vr_share, vrView.title, MoreDialogTag.vrView));
        }

        //VR标注
        HouseDetailVo.VrCard vrTag = houseDetailVo.vrTag;
        if (vrTag != null && !TextUtils.isEmpty(vrTag.title) && !TextUtils.isEmpty(vrTag.url)) {
            list.add(new ImgListDialogVo(R.drawable.icon_vr_tag, vrTag.title, MoreDialogTag.vrTag));
        }

        //VR编辑
        HouseDetailVo.VrCard vrEdit = houseDetailVo.vrEdit;
        if (vrEdit != null && !TextUtils.isEmpty(vrEdit.title) && !TextUtils.isEmpty(vrEdit.url)) {
            list.add(new ImgListDialogVo(R.drawable.icon_vr_edit, vrEdit.title, MoreDialogTag.vrEdit));
        }

        //大业主
        if (houseDetailVo.bigProprietorPermission) {
            list.add(new ImgListDialogVo(R.drawable.house_big_proprietor, "大业主", MoreDialogTag.big_Proprietor));
        }

        return list;
    }

    /**
     * orderSurveyCondition 0 with a survey URL opens it in the common web view; 1 shows the
     * out-of-range toast; any other value, or 0 without a URL, does nothing.
     */
    private void bookSurvey() {
        if (houseDetailVo.orderSurveyCondition == 0 && !TextUtils.isEmpty(houseDetailVo.surveyUrl)) {
            HouseBusUtil.startCommonWebView(this, houseDetailVo.surveyUrl, "商品介绍");
        } else if (houseDetailVo.orderSurveyCondition == 1) {//实勘在扩散时间外
            ToastUtilWrapper.toast(getResources().getString(R.string.house_survey_overtime_toast));
        }
    }

    /**
     * The helper loads the address and shows its dialog; the progress bar is shown and dismissed
     * through the helper's loading callbacks.
     */
    private void showAddressDialog() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        HouseAddressHelper.create(this).loadDataAndShowDialog(houseId, new HouseAddressHelper.Callback() {

            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    /**
     * Same pattern as showAddressDialog, for the floor dialog.
     */
    private void showFloorDialog() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        HouseFloorHelper.create(this).loadDataAndShowDialog(houseId, new HouseFloorHelper.Callback() {
            @Override
            public void onPreLoading() {
                progressBar.show();
            }

            @Override
            public void onLoadingCompleted() {
                progressBar.dismiss();
            }
        });
    }

    /**
     * Wraps every survey image URL in an ImageItem and opens the puzzle gallery; the picked URLs
     * return under PUZZLE_GALLERY_REQUEST_CODE. A null survey list does nothing.
     */
    private void goToPuzzleImg() {
        List<Survey> surveyList = houseDetailVo.surveyList;
        if (surveyList == null) {
            return;
        }
        ArrayList<ImageItem> list = new ArrayList<>(surveyList.size());
        for (int i = 0, surveyListSize = surveyList.size(); i < surveyListSize; i++) {
            ImageItem item = new ImageItem();
            item.setImageUrl(surveyList.get(i).img);
            list.add(item);
        }
        HouseBusUtil.toPuzzleGalleryForResult(this, list, houseId, HouseDetailActivity.PUZZLE_GALLERY_REQUEST_CODE);
    }

    /**
     * Shows the entries from getMoreList and acts on the tapped entry's tag. Grade and big-owner
     * dialogs refresh the page through their callbacks. Publish-look, modify-info and register-key
     * start pages for a result that onActivityResult turns into a refresh.
     */
    private void showMoreDialog() {
        List<ImgListDialogVo> list = getMoreList();
        ImgListDialogBuilder builder = new ImgListDialogBuilder(this, list);
        builder.setKnowledgeLocationId("ershoufang/xiangqing/gengduo");
        builder.setImgListDialogCallback(new ImgListDialogBuilder.ImgListDialogCallback() {

            @Override
            public void onItemClick(View view, int position, ImgListDialogVo item) {
                switch (item.tag) {
                    case MoreDialogTag.claim_house:
                        claimHouse();
                        break;
                    case MoreDialogTag.invalid_apply:
                        HouseInvalidApplyActivity.startActivity(HouseDetailActivity.this, houseId, delType);
                        break;
                    case MoreDialogTag.publish_look:
                        HousePublishLookActivity.startActivityForResult(HouseDetailActivity.this, houseId, null, REQUEST_CODE_PUBLISHLOOK);
                        break;
                    case MoreDialogTag.check_floor:
                        showFloorDialog();
                        break;
                    case MoreDialogTag.upload_papers:
                        HouseCertificateInfoActivity.startActivity(HouseDetailActivity.this, houseId, delType);
                        break;
                    case MoreDialogTag.change_grade:
                        HouseModifyGradeDialogFragment fragment = HouseModifyGradeDialogFragment.newInstance(houseId, houseDetailVo.gradeMapList, houseDetailVo.houseGrade, houseDetailVo.houseGradeReason);
                        fragment.setCallback(new HouseModifyGradeDialogFragment.Callback() {

                            @Override
                            public void onGradeModified(String newGrade, String newReason) {
                                refresh();
                            }
                        });
                        fragment.show(getFragmentManager(), HouseDetailActivity.HOUSE_MODIFY_GRADE_DIALOG_TAG);
                        break;
                    case MoreDialogTag.address:
                        HouseDigStaticsManager.postSeeAddressEvent(delType, houseId);
                        showAddressDialog();
                        break;
                    case MoreDialogTag.house_merge_img:
                        HouseDigStaticsManager.postMoreHousePuzzleClick(houseId);
                        goToPuzzleImg();
                        break;
                    case MoreDialogTag.maintainer_recommend:
                        // delType is parsed as an int here, so a non-numeric value would throw
                        // NumberFormatException.
                        MaintainerRecommendActivity.startActivity(HouseDetailActivity.this, houseId, Integer.parseInt(delType));
                        break;
                    case MoreDialogTag.adjust_price:
                        showAdjustPriceDialog();// 调整售价
                        break;
                    case MoreDialogTag.register_key:
                        HouseKeyDetailActivity.startForResult(HouseDetailActivity.this, houseId, 0);
                        break;
                    case MoreDialogTag.modify_baseinfo:
                        HouseModifyInfoActivity.startForResultWithHouseId(HouseDetailActivity.this, houseId, REQUEST_CODE_MODIFY_BASEINFO);
                        break;
                    case MoreDialogTag.big_Proprietor:
                        final MyProgressBar progressBar = new MyProgressBar(HouseDetailActivity.this);
                        progressBar.show();
                        // A previous big-owner request is cancelled before a new one is stored, so
                        // only the latest response shows a dialog. The progress bar is dismissed
                        // in every response, and the dialog is shown only when the call succeeds
                        // with data.
                        if (proprietorDetailCall != null) {
                            proprietorDetailCall.cancel();
                        }
                        proprietorDetailCall = houseSourceApi.proprietorDetail(houseDetailVo.houseId, houseDetailVo.standardHouseId);
                        proprietorDetailCall.enqueue(new LinkCallbackAdapter<Result<ProprietorDetail>>(HouseDetailActivity.this) {
                            @Override
                            public void onResponse(Result<ProprietorDetail> result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                progressBar.dismiss();
                                if (dataCorrect) {
                                    ProprietorDetail proprietorDetail = result.data;
                                    if (proprietorDetail != null) {
                                        HouseBigProprietorDialogFragment bigProprietorDialog
                                                = HouseBigProprietorDialogFragment.newInstance(houseDetailVo.houseId, houseDetailVo.standardHouseId, proprietorDetail.isBigProprietor);
                                        bigProprietorDialog.setCallback(new HouseBigProprietorDialogFragment.Callback() {
                                            @Override
                                            public void onSavedAction() {
                                                refresh();
                                            }
                                        });
                                        bigProprietorDialog.show(getFragmentManager(), HouseDetailActivity.HOUSE_BIG_PROPRIETOR_DIALOG_TAG);
                                    }
                                } else if (result != null) { // a failed call brings no result; the adapter shows its error
                                    ToastUtilWrapper.toast(result.error);
                                }
                            }
                        });
                        break;
                    case MoreDialogTag.vr_online:// vr链接发送给用户
                        // Sends the listing as a JSON card to a chosen chat user; the type list
                        // holds only 1.
                        ArrayList<Integer> delTypes = new ArrayList<>();
                        delTypes.add(1);
                        HouseBusUtil.goToChooseChatUserActivity(HouseDetailActivity.this, 2,
                                GsonUtils.toJson(HouseMigrationHelper.transferToSecondHandHouseCardBean(houseDetailVo)), delTypes);
                        break;

                    case MoreDialogTag.vrView:
                        NewCommonBusUtil.startVRActivity(HouseDetailActivity.this, houseDetailVo.vrView.url);
                        break;

                    case MoreDialogTag.vrEdit: //跳转到VR编辑页面
                        NewCommonBusUtil.startVRActivity(HouseDetailActivity.this, houseDetailVo.vrEdit.url);
                        break;

                    case MoreDialogTag.vrTag: //vr标注
                        NewCommonBusUtil.startVRActivity(HouseDetailActivity.this, houseDetailVo.vrTag.url);
                        break;
                    case MoreDialogTag.convert_ziroom:// 拨转自如
                        DigStatisticsManager.post("11874", null);
                        checkZiroomValidate();
                        break;

                    case "convert_ziroom_gray":// 拨转自如
                        DigStatisticsManager.post("13383", null);
                        checkZiroomValidate();
                        break;
                }
            }

            @Override
            public void onCancel() {
            }
        });
        builder.show();
    }

    // 校验是否可以拨转自如
    private void checkZiroomValidate() {
        // Asks the server whether the house can be converted. For the gray entry (ziroomPermission
        // 1) it only posts statistics and toasts the server text when there is one. For the
        // enabled entry an isZiroom house gets the toast, and any other house gets the confirm
        // dialog built from the server title and text.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mCheckZiroomValidateCall = houseSourceApi.isZiroomValidate(houseId);
        mCheckZiroomValidateCall.enqueue(new LinkCallbackAdapter<Result<BusinessValidateVo>>(HouseDetailActivity.this) {
            @Override
            public void onResponse(Result<BusinessValidateVo> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (dataCorrect) {
                    BusinessValidateVo vo = result.data;
                    if (vo == null) {
                        return;
                    }

                    if (houseDetailVo.ziroomPermission == 1) {
                        DigStatisticsManager.post("11879", null);
                        if (!TextUtils.isEmpty(vo.content)) {
                            ToastUtilWrapper.toast(vo.content);
                            DigStatisticsManager.post(vo.isZiroom ? "13427" : "13426", null);
                        }
                    } else {
                        if (vo.isZiroom) {
                            if (!TextUtils.isEmpty(vo.content)) {
                                ToastUtilWrapper.toast(vo.content);
                            }
                        } else {
                            showConvertZiroomAffirmDialog(vo.title, vo.content);
                        }
                    }

                }
            }
        });
    }

    // 拨转
    private void convertZiroom() {
        // Converts the house and builds the success message. Each present field becomes a line
        // with its label: business id, creator, then manager with the mobile after a space. Lines
        // after the first start with "\n", so without a business id the text begins with a line
        // break. The dialog shows only when businessId is non-empty.
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        mConvertZiroomCall = houseSourceApi.convertZiroom(houseId);
        mConvertZiroomCall.enqueue(new LinkCallbackAdapter<Result<BusinessConvertVo>>(HouseDetailActivity.this) {
            @Override
            public void onResponse(Result<BusinessConvertVo> result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                if (isDestroyed()) {
                    return;
                }
                progressBar.dismiss();
                if (dataCorrect) {
                    BusinessConvertVo vo = result.data;
                    if (vo == null) {
                        return;
                    }

                    String title = UIUtils.getString(R.string.house_convert_ziroom_succ);
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(vo.businessId)) {
                        sb.append(UIUtils.getString(R.string.house_business_id) + vo.businessId);
                    }
                    if (!TextUtils.isEmpty(vo.creatorName)) {
                        sb.append("\n" + UIUtils.getString(R.string.house_write_person) + vo.creatorName);
                    }
                    if (!TextUtils.isEmpty(vo.managerName)) {
                        sb.append("\n" + UIUtils.getString(R.string.house_housekeeper_name) + vo.managerName);
                        if (!TextUtils.isEmpty(vo.managerMobile)) {
                            sb.append(" " + vo.managerMobile);
                        }
                    }
                    String msg = sb.toString();
                    showConvertZiroomSuccDialog(title, msg, vo.businessId);
                }
            }
        });
    }

    // 拨转二次确认弹框
    private void showConvertZiroomAffirmDialog(String title, String content) {
        // Null title or text becomes an empty string before display; confirming posts a statistic
        // and calls convertZiroom, and cancel posts a different one.
        title = title == null ? "" : title;
        content = content == null ? "" : content;
        new MyAlertDialog(this)
                .setIcon(R.drawable.house_hint_icon)
                .setSubTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.house_convert_ziroom, R.color.main_color, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean hasIntercept = 1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                        if (hasIntercept) {
                            return; //点击事件已被拦截，不执行后续代码
                        }
                        DigStatisticsManager.post("11881", null);
                        convertZiroom();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean hasIntercept = 1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                        if (hasIntercept) {
                            return; //点击事件已被拦截，不执行后续代码
                        }
                        DigStatisticsManager.post("11882", null);
                    }
                })
                .show();

    }

    // 拨转成功弹框
    private void showConvertZiroomSuccDialog(String title, String content, final String businessId) {
        // Without a business id no success dialog appears. The details button opens the business
        // page only when both houseId and businessId are non-empty.
        if (TextUtils.isEmpty(businessId)) {
            return;
        }

        title = title == null ? "" : title;
        content = content == null ? "" : content;
        new MyAlertDialog(this)
                .setIcon(R.drawable.house_succ_icon)
                .setSubTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.house_see_datails, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean hasIntercept = 1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                        if (hasIntercept) {
                            return; //点击事件已被拦截，不执行后续代码
                        }
                        if (TextUtils.isEmpty(houseId)) {
                            return;
                        }
                        if (TextUtils.isEmpty(businessId)) {
                            return;
                        }
                        DigStatisticsManager.post("11899", null);
                        BusinessDetailActivity.startActivity(HouseDetailActivity.this, houseId, businessId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean hasIntercept = 1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                        if (hasIntercept) {
                            return; //点击事件已被拦截，不执行后续代码
                        }
                        DigStatisticsManager.post("11900", null);
                    }
                })
                .show();
    }


    /**
     * Event sent when the latest weekly report has been read; it hides the unread dot unless the
     * page is finishing. Before the first fill the field is still null and the event is ignored.
     */
    @Subscribe
    public void onLatestWeeklyReportReaded(LatestWeeklyReportReadEvent event) {
        if (reportUnreadIv != null) {
            if (!isFinishing()) {
                reportUnreadIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any HouseDetailRefreshEvent posted on the plugin bus reloads the page.
     */
    @Subscribe
    public void onHouseDetailRefresh(HouseDetailRefreshEvent event) {
        refresh();
    }

    /**
     * Reloads the detail with a progress bar. A refresh still in flight is cancelled so an older
     * response cannot overwrite newer data, and a new clone from getLinkCall is enqueued. Only a
     * successful response with data calls fillView.
     */
    private void refresh() {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        if (refreshHttpCall != null) {
            refreshHttpCall.cancel();
        }
        refreshHttpCall = getLinkCall();
        refreshHttpCall.enqueue(new LinkCallbackAdapter<Result<HouseDetailVo>>(this) {
            @Override
            public void onResponse(Result<HouseDetailVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                progressBar.hide();
                if (dataCorrect && result.data != null) {
                    fillView(result.data);
                }
            }
        });
    }

    /**
     * Any result other than RESULT_OK is ignored. The puzzle result builds a template from the
     * current detail and the picked URLs and opens the playing page. The other codes lead to
     * refresh(); the recommend and publish-list codes also post a RefreshEvent for the house list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PUZZLE_GALLERY_REQUEST_CODE) {
            if (data != null) {
                // 打开拼图页
                List<String> urls = (List<String>) data.getSerializableExtra("data");
                // The template needs the loaded detail, so it returns while houseDetailVo is null.
                // delType goes through Integer.valueOf, and the room text reads e.g. "3室2厅1厨2卫"
                // for counts 3, 2, 1, 2.
                PuzzleTemplateVo vo = new PuzzleTemplateVo();
                if (houseDetailVo == null) {
                    return;
                }
                vo.resblockName = houseDetailVo.name;
                vo.totalPrice = houseDetailVo.totalPrice;
                vo.delType = Integer.valueOf(houseDetailVo.delType);
                vo.roomCn = houseDetailVo.bedroomCount + "室" + houseDetailVo.parlorCount + "厅" + houseDetailVo.kitchenCount + "厨" + houseDetailVo.toiletCount + "卫";
                vo.area = houseDetailVo.area;
                vo.mUrl = houseDetailVo.mUrl;
                vo.houseCode = houseDetailVo.houseId;
                // The playing page takes the picked urls as image items.
                ArrayList<ImageItem> picked = new ArrayList<>();
                if (urls != null) {
                    for (String url : urls) {
                        ImageItem item = new ImageItem();
                        item.setImageUrl(url);
                        picked.add(item);
                    }
                }
                HouseBusUtil.toPuzzlePlayingActivity(this, picked, vo, houseDetailVo.isManager);
            }
        }
        if (requestCode == REQUEST_CODE_RECOMMEND || requestCode == REQUEST_CODE_PUBLISHLIST) {
            //刷新房源列表
            PluginEventBusUtil.post(new HouseSourceFragment.RefreshEvent());
            refresh();

        } else if (requestCode == REQUEST_CODE_PUBLISHLOOK || requestCode == 0 || requestCode == REQUEST_CODE_MODIFY_BASEINFO) {
            refresh();

        } else if (requestCode == REQUEST_CODE_VOTE_COIN) {
            // data must be non-null for this result, and the page refreshes only when its "data"
            // extra is VoteResult.STATUS_SUCCESS.
            int voteStatus = data.getIntExtra("data", 0);
            if (voteStatus == VoteResult.STATUS_SUCCESS) {
                refresh();
            }
        }

    }

    /**
     * Rebinds the follow list to the media player when the page comes back, pairing with onStop,
     * which stops the shared player.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mFollowListAdapter != null) {
            mFollowListAdapter.bindMediaPlayer();
        }
    }

    /**
     * Stops the shared MediaPlayerManager instance so follow audio does not keep playing while the
     * page is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerManager.getInstance().stop();
    }

    /**
     * Unregisters from the event bus, releases the follow adapter, cancels every request kept in a
     * field, and lets the contact helper and nice-house presenter clean up. Requests that are not
     * stored in a field, such as the recommendation, follow and price-reason calls, are not
     * cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(HouseDetailActivity.this);
        if (mFollowListAdapter != null) {
            mFollowListAdapter.release();
        }
        if (mClaimCall != null) {
            mClaimCall.cancel();
        }
        if (proprietorDetailCall != null) {
            proprietorDetailCall.cancel();
        }
        if (refreshHttpCall != null) {
            refreshHttpCall.cancel();
        }

        if (mCheckZiroomValidateCall != null) {
            mCheckZiroomValidateCall.cancel();
        }
        if (mConvertZiroomCall != null) {
            mConvertZiroomCall.cancel();
        }
        HouseContactHelper.onDestroy();
        mNiceHousePresenter.onDestroy();
    }

    /**
     * Gives analytics extra params only for type 2: the house code and the business type name
     * derived from delType. Every other type gets null.
     */
    @Nullable
    @Override
    public JsonObject getExtraParams(int type) {
        if (type != 2) {
            return null;
        }

        JsonObject params = new JsonObject();
        params.addProperty("house_code", houseId);
        params.addProperty("biz_type", HouseDigStaticsManager.getDelTypeName(delType));
        return params;
    }

    /**
     * Opens the price adjustment dialog with the standard house id, total price and area as
     * strings. A price below the evaluation or between it and the maximum is sent at once with the
     * evaluation tip; a price above the maximum first shows the confirm dialog.
     */
    private void showAdjustPriceDialog() {
        final HouseSourceAdjustPriceDialog dialog = new HouseSourceAdjustPriceDialog(this, houseDetailVo.standardHouseId, String.valueOf(houseDetailVo.totalPrice), String.valueOf(houseDetailVo.area));
        dialog.setCallback(new HouseSourceAdjustPriceDialog.Callback() {
            @Override
            public void onLowTheEvaluatePrice(HousePriceValidateVo vo) {
                sendReason(dialog.getPrice(), null, null, getString(R.string.house_source_evaluate_tip));
            }

            @Override
            public void onBetweenEvaluateAndMaxPrice(HousePriceValidateVo vo) {
                sendReason(dialog.getPrice(), null, null, getString(R.string.house_source_evaluate_tip));
            }

            @Override
            public void onBeyondTheMaxPrice(HousePriceValidateVo vo) {
                showMaxPriceDialog(vo, dialog.getPrice());
            }
        });
        dialog.show();
    }

    /**
     * On confirm, unless intercepted, the price is sent with empty caption and reason; the success
     * toast is the maximum-price tip when vo.isLink and the evaluation tip otherwise.
     */
    private void showMaxPriceDialog(final HousePriceValidateVo vo, final String price) {
        new HousePriceExceedMaxDialog(this, vo).show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //确定
                boolean hasIntercept = 1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                if (hasIntercept) {
                    return; //点击事件已被拦截，不执行后续代码
                }

                String content = vo.isLink ? getString(R.string.house_source_max_tip) : getString(R.string.house_source_evaluate_tip);
                sendReason(price, "", "", content);
            }

        });
    }

    /**
     * The price string goes through Float.parseFloat, which throws NumberFormatException for
     * non-numeric text. The API receives reason before caption. On success the given toast is
     * shown and the page refreshes.
     */
    private void sendReason(String price, String caption, String reason, String toast) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        houseSourceApi.sendModifyReason(houseDetailVo.houseId, Float.parseFloat(price), reason, caption).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result r, Response<?> response, Throwable throwable) {
                super.onResponse(r, response, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(toast);
                    refresh();
                }
            }
        });
    }

    /**
     * Reports the page id that fillView set through updatePageId, so analytics tell second-hand
     * and rental detail pages apart.
     */
    @Override
    public String getAnalyticsPageId() {
        return getPageId();
    }
}
