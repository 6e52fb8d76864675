/*
 * Shows a paged list of exhibition entries, filtered by a type chosen through tabs. getDatas asks
 * for 20 entries at a time for the current mType, cancelling any earlier call. Each response
 * rebuilds the header (status text and tabs from the summary) through handleHeadView and then
 * hands the entries to setDatas. Choosing a tab stores that tab's type in mType and reloads from
 * page 0. A type passed in the intent selects its tab once. While scrolling, the status-and-tab
 * container moves between the list header and a fixed frame, so it sticks below the title bar.
 */
package com.torneza.newlink.operation.ui.exhibition;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.util.ImmersiveUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.response.ExhibitionResult;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘展示列表
 */
@Route("lianjiaatom://newhouse/agent/exhibitionList")
public class ExhibitionListActivity extends BaseListActivityL<ExhibitionResult.ExhibitionBean> {
    /**
     * Type filter sent with every request; it comes from the intent at first and later from the
     * selected tab, and may be null.
     */
    private String mType;
    /**
     * The latest request; it is cancelled before a new one starts and in onDestroy, so at most one
     * request is in flight.
     */
    private HttpCall<Result<ExhibitionResult>> mListCall;
    private TextView mTvStatus;
    private LinearLayout mContainerHeader;
    private CommonTabLayout mTabLayout;
    /**
     * Holds ExhibitionResult.SummaryBean instances only; onTabChange and findIndex cast entries
     * back to that type.
     */
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String mRuleUrl;
    private FrameLayout mHeadView;
    private FrameLayout mFlHeader;
    /**
     * True while mContainerHeader sits in mFlHeader instead of inside the list header mHeadView.
     */
    private boolean isStick = false;
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the header's y position in the window.
     */
    private int[] size = new int[2];
    /**
     * Pixel y at which the header starts to stick: title bar height plus the status bar height
     * when ImmersiveUtil reports one.
     */
    private int LIMIT_OFFSET;
    /**
     * Set when the intent supplied a type, so the next handleHeadView selects that type's tab.
     */
    private boolean mNeedSetIndex;

    @Override
    protected void initIntentData(Bundle data) {
        if (data != null) {
            mType = data.getString("type");
            if (mType != null) {
                mNeedSetIndex = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computed before super.onCreate so the value is ready before any code the base class runs
        // there.
        LIMIT_OFFSET = getResources().getDimensionPixelSize(R.dimen.title_height) + ImmersiveUtil.getStatusBarHeightIfNeeded();
        super.onCreate(savedInstanceState);
        DigStatisticsManager.savePvEvent("my/booth");
        mStateView.initNoDataRes(-1, R.string.operation_hint_no_exhibition, -1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Once the container has been measured (height not 0), the list header keeps that height.
        // The list then does not jump when the container moves out to mFlHeader.
        if (mContainerHeader != null && mContainerHeader.getHeight() != 0) {
            mHeadView.getLayoutParams().height = mContainerHeader.getHeight();
        }
    }

    @Override
    protected View initHeaderChildView() {
        // Inflated without a parent and returned as the list header; it stays hidden until a
        // response arrives.
        mHeadView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_head_exhibition, null);
        mContainerHeader = (LinearLayout) mHeadView.findViewById(R.id.container_header);
        mTvStatus = (TextView) mHeadView.findViewById(R.id.tv_status);
        mTabLayout = (CommonTabLayout) mHeadView.findViewById(R.id.tabLayout);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                dig("10006", mTabEntities.get(position).getTabTitle());
                onTabChange();
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        // Made visible by handleHeadView only when a response carries data.
        mHeadView.setVisibility(View.GONE);
        return mHeadView;
    }

    /**
     * Records a click under page "my/booth" with the given action code. booth_tab is added only
     * for a non-empty param, so null or "" leaves it out.
     */
    private void dig(String action, String param) {
        DigActionParams.Builder builder = new DigActionParams.Builder();
        builder.put("linkxinfangapp_click",action);
        if (!TextUtils.isEmpty(param)) {
            builder.put("booth_tab", param);
        }
        DigStatisticsManager.saveClickEventWithAction("my/booth", builder.build());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_exhibition);
        setTitle(R.string.operation_title_exhibition);
        setRightTitle(R.string.operation_exhibition_introductions);

        // Fixed frame above the list that receives the sticky header container.
        mFlHeader = (FrameLayout) findViewById(R.id.fl_header);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded even when mRuleUrl is still empty, since it is only set
                // from a successful response.
                dig("10005", null);
                if (!TextUtils.isEmpty(mRuleUrl)) {
                    CommonWebActivity.startActivity(mContext, mRuleUrl, "");
                }
            }
        });
    }

    private void onTabChange() {
        // 使用后清除
        mNeedSetIndex = false;
        // The selected tab's type becomes the filter; with no tabs mType becomes null.
        mType = mTabEntities.size() > 0 ? ((ExhibitionResult.SummaryBean) mTabEntities.get(mTabLayout.getCurrentTab())).type : null;
        // Back to the first page, so the next request uses offset 0.
        mPageIndex = 0;
        onLoadingRefresh();
    }

    @Override
    protected BaseListAdapter<ExhibitionResult.ExhibitionBean> getAdapter() {
        return new ExhibitionAdapter(this);
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Without tabs (an answer with no summary) the click is recorded with no tab.
        dig("10007", mTabEntities.isEmpty() ? null : mTabEntities.get(mTabLayout.getCurrentTab()).getTabTitle());
        // clickable == 1 opens the house detail for project_id. Any other value shows the entry's
        // toast text, and does nothing if that text is empty.
        ExhibitionResult.ExhibitionBean bean = getItems().get(i);
        if (bean.clickable == 1) {
            BusUtil.goToHouseDetail(this, bean.project_id);
        } else {
            if (!TextUtils.isEmpty(bean.toast)) {
                ToastUtil.toast(this, bean.toast);
            }
        }
    }

    /**
     * A null result hides the whole header. Tabs are replaced only when the summary is non-empty,
     * so an empty summary keeps the previous tabs.
     */
    private void handleHeadView(ExhibitionResult result) {
        if (result == null) {
            mHeadView.setVisibility(View.GONE);
            return;
        }
        mHeadView.setVisibility(View.VISIBLE);

        if (result.exhibition_status != null) {
            // Status 0 gets one text colour and any other value gets the other.
            if (result.exhibition_status.status == 0) {
                mTvStatus.setTextColor(Color.parseColor("#f45455"));
            } else {
                mTvStatus.setTextColor(Color.parseColor("#54c379"));
            }
            mTvStatus.setText(result.exhibition_status.status_text);
        }
        if (CollectionUtil.isNotEmpty(result.summary)) {
            mTabEntities.clear();
            mTabEntities.addAll(result.summary);
            mTabLayout.setTabData(mTabEntities);
        }
        if (mNeedSetIndex) {
            int index = findIndex();
            // setCurrentTab is called only when the wanted tab differs from the current one.
            if (mTabLayout.getCurrentTab() != index) {
                mTabLayout.setCurrentTab(index);
            }
        }
    }

    /**
     * Returns the first tab whose type equals mType; TextUtils.equals also matches two nulls.
     * Falls back to tab 0 when none matches.
     */
    private int findIndex() {
        for (int i = 0; i < mTabEntities.size(); i++) {
            ExhibitionResult.SummaryBean bean = (ExhibitionResult.SummaryBean) mTabEntities.get(i);
            if (TextUtils.equals(bean.type, mType)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void getDatas() {
        if (mListCall != null) {
            mListCall.cancel();
        }
        // Offset is page times 20 with a limit of 20; for example, page 2 requests entries 40 to
        // 59.
        mListCall = ApiClient.create(Api.class).getExhibitionList(mType,mPageIndex * 20,20);
        mListCall.enqueue(new SimpleCallback<Result<ExhibitionResult>>() {
            @Override
            public void onResponse(HttpCall<Result<ExhibitionResult>> call, Result<ExhibitionResult> rsp) {
                // The header is updated on every response, and hidden when rsp or its data is
                // null.
                handleHeadView(rsp != null && rsp.data != null ? rsp.data : null);
                List<ExhibitionResult.ExhibitionBean> lists = null;
                // Rule URL, total and list are read only when hasData() holds; otherwise lists
                // stays null. A missing list becomes an empty list and leaves the total unchanged.
                if (hasData()) {
                    mRuleUrl = rsp != null && rsp.data != null ? rsp.data.rulesUrl : null;

                    if (rsp.data.list != null) {
                        setTotalSize(rsp.data.total);
                        lists = rsp.data.list;
                    } else {
                        lists = new ArrayList<>();
                    }
                }
                // 执行空数据页面的数据填充和显示
                setDatas(lists);
            }
        });
    }

    /**
     * Moves the container into mFlHeader once the header's y falls below LIMIT_OFFSET, and back
     * once y reaches it again. With a LIMIT_OFFSET of 120, a y of 100 sticks the container and 120
     * restores it. A y of exactly 0 never triggers sticking.
     */
    private void handleHeaderView() {
        mHeadView.getLocationInWindow(size);
        if (!isStick) {
            if (size[1] < LIMIT_OFFSET && size[1] != 0) {
                mHeadView.removeView(mContainerHeader);
                mFlHeader.addView(mContainerHeader);
                isStick = true;
            }
        } else {
            if (size[1] >= LIMIT_OFFSET) {
                mFlHeader.removeView(mContainerHeader);
                mHeadView.addView(mContainerHeader);
                isStick = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs on every scroll callback, so the sticky check follows each movement.
        handleHeaderView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its callback is not delivered after the activity is gone.
        if (mListCall != null) {
            mListCall.cancel();
        }
    }
}
