/*
 * Binds a customer detail screen's views to one CustomerInfoVo. The constructor looks up every
 * child view once and registers this presenter as the click handler for seven tappable views.
 * fillView stores the data and then runs one filler per section. Each filler hides its section, or
 * shows a placeholder, when its part of the data is missing. onClick and the listeners set during
 * filling all read the stored data, so they act on whatever fillView last received. Demands are
 * shown through an inner PagerAdapter that turns each demand into name/value rows according to its
 * type. A scroll listener reports the match house section's exposure once, and
 * removeScrollListener detaches it.
 */
package com.cydetec.link.customer.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.CustomExpandableListView;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.ui.view.MyScrollView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.common.presenter.HouseCardHolder;
import com.cydetec.link.customer.common.utils.ViewShowHelper;
import com.cydetec.link.customer.demand.activity.DemandDetailActivity;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.demand.presenter.BuyHousePresenter;
import com.cydetec.link.customer.demand.presenter.BuyOrRentOfficePresenter;
import com.cydetec.link.customer.demand.presenter.BuyOrRentShopPresenter;
import com.cydetec.link.customer.demand.presenter.DecorationHousePresenter;
import com.cydetec.link.customer.demand.presenter.RentHousePresenter;
import com.cydetec.link.customer.demand.view.CustomerDemandRecyclerView;
import com.cydetec.link.customer.detail.activity.CustomerRemarkActivity;
import com.cydetec.link.customer.detail.activity.CustomerTrackActivity;
import com.cydetec.link.customer.detail.activity.DecorationMaterialsActivity;
import com.cydetec.link.customer.detail.activity.DetailGuideActivity;
import com.cydetec.link.customer.detail.adapter.CustomerTrackAdapter;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * Acts as both the presenter for the detail layout and the single OnClickListener for its tappable
 * views, with routing done by view id in onClick.
 */
public class CustomerDetailPresenter implements View.OnClickListener {
    private Activity mActivity;
    private TextView mTvName;
    private TagLayout mLayoutTag;
    private TextView mTvCustomerId;
    private TextView mTvDelegateTime;
    private TextView mTvDate;
    private TextView mTvDateTitle;
    private TextView mTvReserveContacts;
    private TextView mTvAgentName;
    private TextView mTvAgentNameTitle;
    private TextView mTvRemark;
    private TextView mTvRemarkCount;
    private TextView mTvRemarkName;
    private TextView mTvRemarkTime;
    private TextView mTvVisitCount;
    private TextView mTvLastVisit;
    private TextView mTvNextVisit;
    private TextView mTvRemarkNone;
    private View mDividerNextVisit;
    private MyScrollView mScrollView;
    /**
     * Holds the three star images, in order star 1 to star 3, which CustomerViewHolder.setRate
     * updates from the customer's rate.
     */
    private ImageView[] mIvStars;
    private ViewGroup mDecorationContainer;
    private ViewGroup mDecorationLayout;

    private ViewPager mDemandViewPager;
    private KeTabLayout mDemandTabHost;

    private ViewGroup mLayoutCustomerId;

    private ViewGroup mLayoutRemark;
    private ViewGroup mLayoutNextVisit;
    private ViewGroup mLayoutDemandList;
    private ViewGroup mLayoutAnalysis;
    private TextView mTvAnalysisLevel;
    private TextView mTvAnalysisHint;
    private ProgressBar mPbAnalysis;
    private TextView mTvNoMatchHouse;
    private TextView mTvMatchDescription;
    /**
     * Guards the match house show event so it is posted at most once per presenter; it is set in
     * onScroll and never cleared, so refilling the view does not post it again.
     */
    private boolean mIsMatchHouseShown;



    /**
     * Holds the data from the last fillView call; every filler, click branch and inner listener
     * reads from this field rather than from a parameter.
     */
    private CustomerInfoVo mCustomerInfo;
    /**
     * Holds the inner card area, shown only when a matching house with an id exists, unlike
     * mLlMatchHouse, which wraps the whole section.
     */
    private ViewGroup mLayoutMatchHouse;
    private ViewGroup mHouseItemContainer;
    private CustomExpandableListView mExpandableListView;
    private TextView mCustomerTrackMore;
    private TextView mCustomerTrackNone;

    /**
     * Holds the outer match house section, which is toggled only by isMatchHouse.
     */
    private ViewGroup mLlMatchHouse;

    /**
     * Keeps the activity for launching screens and loading images, then resolves all views from
     * the given parent before any data arrives.
     */
    public CustomerDetailPresenter(Activity activity, View parent) {
        mActivity = activity;
        initSelfView(parent);
    }

    /**
     * Assigns mCustomerInfo before anything else because every filler reads the field instead of
     * taking the data as an argument.
     */
    public void fillView(CustomerInfoVo customerInfo) {
        mCustomerInfo = customerInfo;
        //fill信息内容 上半部分
        fillInfoView();

        fillRemarkView();
        fillInputVisitView();
        //客源列表
        fillDemandPage(customerInfo.demandList);
        //解旧房计划
        fillDecorationView();
        //匹配房源
        fillMatchHouseView();
        //fill客源分析
        fillCustomerAnalysisView();
        //fill客户轨迹
        fillCustomerTrackView();

    }

    /**
     * Shows the placeholder text instead of the list when there are no trace entries; otherwise it
     * builds a fresh adapter over the traces each time it is called.
     */
    private void fillCustomerTrackView() {
        List<CustomerTrackInfoVo> customerTraces = mCustomerInfo.customerTrace;
        if (CollectionUtil.isEmpty(customerTraces)) {
            mExpandableListView.setVisibility(View.GONE);
            mCustomerTrackNone.setVisibility(View.VISIBLE);
            return;
        }
        mCustomerTrackNone.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.VISIBLE);

        // Passing null removes the list's default group arrow indicator.
        mExpandableListView.setGroupIndicator(null);
        final CustomerTrackAdapter adapter = new CustomerTrackAdapter(mActivity, R.layout.cu_track_group_item, R.layout.cu_track_children_item);
        adapter.setData(customerTraces);
        mExpandableListView.setAdapter(adapter);
        // Expands every group without animation, so all children are visible without a tap; each
        // trace entry is one group.
        for (int i = 0; i < customerTraces.size(); i++) {
            mExpandableListView.expandGroup(i, false);
        }
        // Looks up the tapped child's schema through the adapter's data at the same group and
        // child positions. It returns true even when there is no schema, so the click is always
        // consumed.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                String schema = adapter.getData().get(groupPosition).contentList.get(childPosition).getSchema();
                if (!TextUtils.isEmpty(schema)) {
                    SchemeAction.doUriAction(mActivity, schema);
                }
                return true;
            }
        });

    }

    /**
     * Hides the analysis section when there is no analysis or its level is 0.
     */
    private void fillCustomerAnalysisView() {
        if (mCustomerInfo.customerAnalyze == null || mCustomerInfo.customerAnalyze.level == 0) {
            mLayoutAnalysis.setVisibility(View.GONE);
            return;
        }
        mLayoutAnalysis.setVisibility(View.VISIBLE);
        // Builds the label as the degree number followed by a localized word for level 1, 2 or 3.
        // For example, degree 75 at level 3 becomes "75" plus the high string. Any other level
        // leaves only the number.
        String level = "" + mCustomerInfo.customerAnalyze.degree;
        switch (mCustomerInfo.customerAnalyze.level) {
            case 1:
                level += UIUtils.getString(R.string.cu_analysis_low);
                break;
            case 2:
                level += UIUtils.getString(R.string.cu_analysis_middle);
                break;
            case 3:
                level += UIUtils.getString(R.string.cu_analysis_high);
                break;
        }

        mTvAnalysisLevel.setText(level);
        final String hint = UIUtils.getString(R.string.cu_analysis_rank_hint);
        // Composes the hint, then the rank, then "/" and the total. Both spans cover just the rank
        // digits, from hint.length() to (hint + rank).length(). With a 5-character hint and rank
        // 12, the span is 5 to 7, so "/total" keeps the default style.
        SpannableString string = new SpannableString(hint + mCustomerInfo.customerAnalyze.rank + "/" + mCustomerInfo.customerAnalyze.total);
        string.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_20)),
                hint.length(), (hint + mCustomerInfo.customerAnalyze.rank).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(UIUtils.getResources().getColor(R.color.main_color)),
                hint.length(), (hint + mCustomerInfo.customerAnalyze.rank).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAnalysisHint.setText(string);
        // Widths are zero until layout has run, so the label is positioned in a global layout
        // callback. The callback removes itself on its first call so the positioning happens only
        // once.
        mPbAnalysis.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPbAnalysis.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Computes the offset as (bar width - half the label width) scaled by degree/100,
                // then caps it at bar width - label width. With a 600 px bar, a 100 px label and
                // degree 50, (600 - 50) * 0.5 gives 275. At degree 100 it gives 550, which is
                // capped to 500 so the label stays within the bar's width.
                int margin = (int) ((mPbAnalysis.getWidth() - mTvAnalysisLevel.getWidth() / 2) * (mCustomerInfo.customerAnalyze.degree / 100D));
                int right = mPbAnalysis.getWidth() - mTvAnalysisLevel.getWidth();
                margin = margin >= right ? right : margin;
                // New LinearLayout params replace whatever the label had before, keeping only the
                // computed left margin and a top margin from the margin_15 dimension.
                layoutParams.setMargins(margin, UIUtils.getResources().getDimensionPixelSize(R.dimen.margin_15), 0, 0);
                mTvAnalysisLevel.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Has three outcomes: the whole section hidden when isMatchHouse is false, the "none" text
     * when there is no house or its houseID is empty, and otherwise the house card with its
     * description.
     */
    private void fillMatchHouseView() {
        if (!mCustomerInfo.isMatchHouse) {
            mLlMatchHouse.setVisibility(View.GONE);
            return;
        }
        mLlMatchHouse.setVisibility(View.VISIBLE);
        if (mCustomerInfo.matchingHouseInfo == null || mCustomerInfo.matchingHouseInfo.houseInfo == null
                || TextUtils.isEmpty(mCustomerInfo.matchingHouseInfo.houseInfo.houseID)) {
            mLayoutMatchHouse.setVisibility(View.GONE);
            mTvNoMatchHouse.setVisibility(View.VISIBLE);
            return;
        }
        mLayoutMatchHouse.setVisibility(View.VISIBLE);
        mTvNoMatchHouse.setVisibility(View.GONE);

        // The card click posts a statistics event only when strategyInfo is non-empty; otherwise
        // the tap posts nothing.
        HouseCardHelper.showHouseCardView(mHouseItemContainer, mCustomerInfo.matchingHouseInfo.houseInfo, true,
                new HouseCardHolder.OnClickListener() {
                    @Override
                    public void onClick() {
                        //点击埋点
                        if (!TextUtils.isEmpty(mCustomerInfo.matchingHouseInfo.strategyInfo)) {
                            CustomerDigStaticsManager.postDetailMatchHouseClickEvent(mCustomerInfo.matchingHouseInfo.strategyInfo);
                        }
                    }
                });
        mTvMatchDescription.setText(mCustomerInfo.matchingHouseInfo.description);

        // The scroll listener is installed only when a matching house exists. Only onScroll does
        // any work; the other callbacks are empty.
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollPosition(int t) {

            }

            @Override
            public void onScrollBottom() {

            }

            @Override
            public void onScroll(int scrollY) {
                // Checked on every scroll. It posts once, when strategyInfo is present and
                // ViewShowHelper reports the card layout as visible on screen.
                if (!mIsMatchHouseShown && !TextUtils.isEmpty(mCustomerInfo.matchingHouseInfo.strategyInfo)
                        && ViewShowHelper.isShow(mActivity, mLayoutMatchHouse)) {
                    mIsMatchHouseShown = true;
                    CustomerDigStaticsManager.postDetailMatchHouseShowEvent(mCustomerInfo.matchingHouseInfo.strategyInfo);
                }
            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }
        });

    }

    /**
     * Hides the decoration block when there is no decoration info or its title is empty, so a
     * title is required even if the image or detail text exist.
     */
    private void fillDecorationView() {
        if (mCustomerInfo.decorationInfo == null || TextUtils.isEmpty(mCustomerInfo.decorationInfo.title)) {
            mDecorationContainer.setVisibility(View.GONE);
            return;
        }
        mDecorationContainer.setVisibility(View.VISIBLE);
        //解旧房计划
        ImageUtil.loadCenterCrop(mActivity, mCustomerInfo.decorationInfo.img, R.drawable.img_default, R.drawable.img_default,
                (ImageView) mDecorationLayout.findViewById(R.id.iv_materials_img));
        ((TextView) mDecorationLayout.findViewById(R.id.tv_materials_title)).setText(mCustomerInfo.decorationInfo.title);
        ((TextView) mDecorationLayout.findViewById(R.id.tv_materials_detail)).setText(mCustomerInfo.decorationInfo.detail);
        mDecorationLayout.findViewById(R.id.tv_materials_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 for this click, the handler stops and the
                // link is not passed on.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Hands the decoration link to ToolsUtils.copyString with the activity as context.
                ToolsUtils.copyString(mActivity, mCustomerInfo.decorationInfo.link);
            }
        });
    }

    /**
     * Renders the visit total as a large number followed by a small unit. For a total of 3,
     * characters 0 to 1 get textsize_25 and the unit gets textsize_13.
     */
    private void fillInputVisitView() {
        String visitCount = "" + mCustomerInfo.showInfo.total;
        SpannableString string = new SpannableString(visitCount + UIUtils.getString(R.string.unit_ci));
        string.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_25)), 0, visitCount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_13)), visitCount.length(),
                string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvVisitCount.setText(string);
        ((ViewGroup.MarginLayoutParams) mTvVisitCount.getLayoutParams()).setMargins(0, 0, 0, 0);
        // Margins are changed on the existing params in place, so requestLayout is needed for them
        // to take effect.
        mTvVisitCount.requestLayout();

        // Adds a 10 px bottom margin only when last is 0 or less, which is when getVisitSpan
        // returns the single small-text phrase instead of the number with its unit.
        mTvLastVisit.setText(getVisitSpan(mCustomerInfo.showInfo.last, UIUtils.getString(R.string.unit_tian_before)));
        ((ViewGroup.MarginLayoutParams) mTvLastVisit.getLayoutParams()).setMargins(0, 0, 0,
                mCustomerInfo.showInfo.last > 0 ? 0 : 10);
        mTvLastVisit.requestLayout();

        // 只有链接渠道才有下次带看 根据渠道区分
        if (PackageChannel.LINK.isCurrentChannel() && mCustomerInfo.isBookShow) {
            mLayoutNextVisit.setVisibility(View.VISIBLE);
            mDividerNextVisit.setVisibility(View.VISIBLE);
            mTvNextVisit.setText(getVisitSpan(mCustomerInfo.showInfo.next, UIUtils.getString(R.string.unit_tian_after)));
            ((ViewGroup.MarginLayoutParams) mTvNextVisit.getLayoutParams()).setMargins(0, 0, 0, mCustomerInfo.showInfo.next > 0 ? 0
                    : 10);
            mTvNextVisit.requestLayout();
        } else {
            mLayoutNextVisit.setVisibility(View.GONE);
            mDividerNextVisit.setVisibility(View.GONE);
        }
    }

    /**
     * Treats a null remarkInfo and a total of 0 the same way, showing the "none" text. Otherwise
     * it shows the synopsis fields and the total formatted into the count string.
     */
    private void fillRemarkView() {
        if (mCustomerInfo.remarkInfo == null
                || mCustomerInfo.remarkInfo.total == 0) {
            mLayoutRemark.setVisibility(View.GONE);
            mTvRemarkNone.setVisibility(View.VISIBLE);
        } else {
            mLayoutRemark.setVisibility(View.VISIBLE);
            mTvRemarkNone.setVisibility(View.GONE);
            mTvRemark.setText(mCustomerInfo.remarkInfo.synopsis.remark);
            mTvRemarkCount.setText(mActivity.getString(R.string.unit_total_tiao, mCustomerInfo.remarkInfo.total));
            mTvRemarkName.setText(mCustomerInfo.remarkInfo.synopsis.managerName);
            mTvRemarkTime.setText(mCustomerInfo.remarkInfo.synopsis.time);
        }
    }

    /**
     * Fills the header. The reserve contact falls back to the no-data prompt when the linkman
     * object or its name is empty. The agent name and its title are shown only when
     * CommonMethodRouterUtil.isManager() is true.
     */
    private void fillInfoView() {
        mTvName.setText(mCustomerInfo.name);
        mTvCustomerId.setText(mCustomerInfo.id);
        mTvDelegateTime.setText(mCustomerInfo.delegateTime);
        mTvDateTitle.setText(UIUtils.getString(R.string.cu_last_weihu_colon));
        mTvDate.setText(mCustomerInfo.servicingTime);
        //储备联系人
        if (mCustomerInfo.linkmanInfoVo != null && !TextUtils.isEmpty(mCustomerInfo.linkmanInfoVo.linkmanName)) {
            mTvReserveContacts.setText(mCustomerInfo.linkmanInfoVo.linkmanName);
        } else {
            mTvReserveContacts.setText(UIUtils.getString(R.string.no_data_prompt));
        }
        //客户标签
        CustomerViewHolder.setTags(mLayoutTag, mCustomerInfo.tags);
        //客户星级
        CustomerViewHolder.setRate(mIvStars, mCustomerInfo.rate);

        //管家版才显示维护经纪人 经纪人版不显示
        if (CommonMethodRouterUtil.isManager()) {
            mTvAgentName.setText(mCustomerInfo.brokerName);
            mTvAgentName.setVisibility(View.VISIBLE);
            mTvAgentNameTitle.setVisibility(View.VISIBLE);
        } else {
            mTvAgentName.setVisibility(View.GONE);
            mTvAgentNameTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Handles three cases. A value of 0 gives the "today" string, a negative value gives the
     * no-data prompt, and both are entirely at textsize_13. A positive value shows the number
     * large and the unit small; for example, date 12 gives span 0 to 2 at textsize_25.
     */
    private Spannable getVisitSpan(int date, String unit) {
        if (date <= 0) {
            //今天 无数据
            Spannable ssb = new SpannableString(UIUtils.getString(date == 0 ? R.string.cu_today : R.string.no_data_prompt));
            ssb.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_13)), 0, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        String visitCount = "" + date;
        Spannable spannable = new SpannableString(visitCount + unit);
        spannable.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_25)), 0, visitCount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(UIUtils.getResources().getDimensionPixelSize(R.dimen.textsize_13)), visitCount.length(),
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Routes by view id. Each of the seven ids registered in initSelfView has one branch, and all
     * of them use the customer id or data stored by fillView.
     */
    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_remark) {
            //客户备注  跳转到 客户备注列表页面
            CustomerRemarkActivity.startActivityForResult(mActivity, mCustomerInfo.id, 1);
        } else if (id == R.id.tv_match_house) {
            //匹配房源点击
            MatchHouseActivity.startActivity(mActivity, mCustomerInfo);
        } else if (id == R.id.tv_analysis_click) {
            // Opens the analysis url in the common web view, titled with the customer analysis
            // string.
            NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(mActivity, mCustomerInfo.customerAnalyze.url,
                    UIUtils.getString(R.string.cu_customer_analysis));
        } else if (id == R.id.tv_guide_detail) {
            DetailGuideActivity.startActivityForResult(mActivity, mCustomerInfo.id);
        } else if (id == R.id.tv_customer_track_more) {
            CustomerTrackActivity.start(mActivity, mCustomerInfo.id);
        } else if (id == R.id.tv_demand_more) {
            //点击客源更多
            DemandDetailActivity.startForResult(mActivity, mCustomerInfo.id, mCustomerInfo.status);
        } else if (id == R.id.tv_decorate) {
            DecorationMaterialsActivity.startActivity(mActivity, mCustomerInfo.id);
        }
    }

    /**
     * Takes a View visibility constant and applies it to the customer id row only.
     */
    public void setCustomerIdVisible(int visible) {
        mLayoutCustomerId.setVisibility(visible);
    }

    private void initSelfView(View view) {
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mLayoutTag = (TagLayout) view.findViewById(R.id.ll_tag);

        mLayoutCustomerId = (ViewGroup) view.findViewById(R.id.ll_customer_id);
        mTvCustomerId = (TextView) view.findViewById(R.id.tv_customer_id);
        mTvDelegateTime = (TextView) view.findViewById(R.id.tv_delegate_time);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mTvDateTitle = (TextView) view.findViewById(R.id.tv_date_title);

        mTvReserveContacts = (TextView) view.findViewById(R.id.tv_reserve_contacts);


        mTvAgentNameTitle = (TextView) view.findViewById(R.id.tv_agent_name_title);
        mTvAgentName = (TextView) view.findViewById(R.id.tv_agent_name);

        // Fixes the array at three stars; the order matters because setRate receives it as a
        // sequence.
        mIvStars = new ImageView[3];
        mIvStars[0] = (ImageView) view.findViewById(R.id.iv_star_1);
        mIvStars[1] = (ImageView) view.findViewById(R.id.iv_star_2);
        mIvStars[2] = (ImageView) view.findViewById(R.id.iv_star_3);

        mLayoutRemark = (ViewGroup) view.findViewById(R.id.rl_remark_content);
        mTvRemarkNone = (TextView) view.findViewById(R.id.tv_remark_none);
        mTvRemark = (TextView) view.findViewById(R.id.tv_remark);
        mTvRemarkCount = (TextView) view.findViewById(R.id.tv_remark_count);
        mTvRemarkTime = (TextView) view.findViewById(R.id.tv_remark_time);
        mTvRemarkName = (TextView) view.findViewById(R.id.tv_remark_name);

        mTvVisitCount = (TextView) view.findViewById(R.id.tv_visit_count);
        mTvLastVisit = (TextView) view.findViewById(R.id.tv_last_visit);
        mTvNextVisit = (TextView) view.findViewById(R.id.tv_next_visit);
        mDividerNextVisit = view.findViewById(R.id.divier_next_visit);
        mLayoutNextVisit = (ViewGroup) view.findViewById(R.id.ll_next_visit);
        mLayoutDemandList = (ViewGroup) view.findViewById(R.id.ll_cu_demand_list);
        mDecorationContainer = (ViewGroup) view.findViewById(R.id.container_decoration);
        mDecorationLayout = (ViewGroup) view.findViewById(R.id.layout_decoration);

        mDemandTabHost = (KeTabLayout) view.findViewById(R.id.detail_demand_tab_host);
        mDemandViewPager = (ViewPager) view.findViewById(R.id.detail_demand_view_pager);
        mTvMatchDescription = (TextView) view.findViewById(R.id.tv_match_house_description);
        mTvNoMatchHouse = (TextView) view.findViewById(R.id.tv_match_house_none);
        mHouseItemContainer = (ViewGroup) view.findViewById(R.id.fl_match_house);
        mLayoutMatchHouse = (ViewGroup) view.findViewById(R.id.rl_match_house);

        mLayoutAnalysis = (ViewGroup) view.findViewById(R.id.ll_analysis);
        mTvAnalysisLevel = (TextView) view.findViewById(R.id.tv_analysis_level);
        mPbAnalysis = (ProgressBar) view.findViewById(R.id.pb_analysis);
        mTvAnalysisHint = (TextView) view.findViewById(R.id.tv_analysis_hint);
        //客户轨迹
        mCustomerTrackMore = (TextView) view.findViewById(R.id.tv_customer_track_more);
        mExpandableListView = (CustomExpandableListView) view.findViewById(R.id.expandable_lv_customer_track);
        mCustomerTrackNone = (TextView) view.findViewById(R.id.tv_customer_track_none);

        mLlMatchHouse = (ViewGroup) view.findViewById(R.id.ll_match_house);
        // Registers this presenter for the seven views that onClick handles; other views in the
        // layout get listeners only while they are being filled.
        mCustomerTrackMore.setOnClickListener(this);
        view.findViewById(R.id.tv_demand_more).setOnClickListener(this);
        view.findViewById(R.id.ll_remark).setOnClickListener(this);
        view.findViewById(R.id.tv_decorate).setOnClickListener(this);
        view.findViewById(R.id.tv_match_house).setOnClickListener(this);
        view.findViewById(R.id.tv_analysis_click).setOnClickListener(this);
        view.findViewById(R.id.tv_guide_detail).setOnClickListener(this);
        // The scroll view is looked up last, and removeScrollListener checks it for null before
        // use.
        mScrollView = (MyScrollView) view.findViewById(R.id.sl_container);
    }

    /**
     * Creates one new CustomerDemandRecyclerView per page in instantiateItem and removes it in
     * destroyItem. Because the page object is the view itself, isViewFromObject is an identity
     * check.
     */
    private class DetailDemandPagerAdapter extends PagerAdapter {

        private List<CuDetailDemandListVo> mDataList;
        /**
         * Holds only the rows of the page most recently instantiated; each instantiateItem
         * overwrites it before building that page's adapter.
         */
        private List<DemandListVo.NameValueBean> mFormatList;

        private Context mContext;
        public DetailDemandPagerAdapter(Context context) {
            mContext = context;
        }

        public void setDatas(List<CuDetailDemandListVo> mDemandInfoList) {
            this.mDataList = mDemandInfoList;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(mDataList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the demand's title, so the tabs linked to the pager are labelled by the
            // demand data.
            return mDataList.get(position).title;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Converts the demand at this position into rows every time a page is created, so a
            // page that is destroyed and recreated is formatted again.
            mFormatList = formatDataList(mDataList.get(position));
            CustomerDemandRecyclerView recyclerView = new CustomerDemandRecyclerView(mContext);
            recyclerView.setAdapter(new CustomerDemandRecyclerView.DemandListAdapter(mContext, mFormatList));
            container.addView(recyclerView);
            return recyclerView;
        }

        /**
         * Picks a row builder by demand type. Buy and rent office share one presenter, and buy and
         * rent shop share another. An unrecognised type returns null, which is then passed to the
         * page's list adapter.
         */
        private List<DemandListVo.NameValueBean> formatDataList(CuDetailDemandListVo demandList) {

            List<DemandListVo.NameValueBean> list;
            switch (demandList.type) {
                case DemandListVo.TAG_TYPE_BUY_HOUSE:
                    BuyHousePresenter presenter = new BuyHousePresenter();
                    list = presenter.getDetailDemandItems(demandList);
                    break;
                case DemandListVo.TAG_TYPE_RENT_HOUSE:
                    RentHousePresenter rentHousePresenter = new RentHousePresenter();
                    list = rentHousePresenter.getDetailDemandItems(demandList);
                    break;
                case DemandListVo.TAG_TYPE_DECORATE_HOUSE:
                    DecorationHousePresenter decorationHousePresenter = new DecorationHousePresenter();
                    list = decorationHousePresenter.getDetailDemandItems(demandList);
                    break;
                case DemandListVo.TAG_TYPE_BUY_OFFICE_BUILDING:
                case DemandListVo.TAG_TYPE_RENT_OFFICE_BUILDING:
                    BuyOrRentOfficePresenter buyOrRentOfficePresenter = new BuyOrRentOfficePresenter();
                    list = buyOrRentOfficePresenter.getDetailDemandItems(demandList);
                    break;

                case DemandListVo.TAG_TYPE_BUY_SHOP:
                case DemandListVo.TAG_TYPE_RENT_SHOP:
                    BuyOrRentShopPresenter buyOrRentShopPresenter = new BuyOrRentShopPresenter();
                    list = buyOrRentShopPresenter.getDetailDemandItems(demandList);
                    break;
                default:
                    list = null;
                    break;
            }
            return list;
        }
    }

    /**
     * Hides the demand section for an empty list. Otherwise it builds a new adapter using the
     * context from LibConfig.getContext() rather than mActivity, and links the tab host only after
     * the adapter is in place.
     */
    private void fillDemandPage(List<CuDetailDemandListVo> demandList) {
        if (CollectionUtil.isEmpty(demandList)) {
            mLayoutDemandList.setVisibility(View.GONE);
            return;
        }
        mLayoutDemandList.setVisibility(View.VISIBLE);
        DetailDemandPagerAdapter pagerAdapter = new DetailDemandPagerAdapter(LibConfig.getContext());
        pagerAdapter.setDatas(demandList);
        mDemandViewPager.setAdapter(pagerAdapter);
        mDemandTabHost.setupWithViewPager(mDemandViewPager);
    }

    /**
     * Detaches the scroll callback installed by fillMatchHouseView; it can be called even if no
     * match house was ever shown.
     */
    public void removeScrollListener() {
        if (mScrollView != null) {
            mScrollView.removeScrollListener();
        }
    }
}
