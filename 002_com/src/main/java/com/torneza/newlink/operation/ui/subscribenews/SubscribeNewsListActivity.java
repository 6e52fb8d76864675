/*
 * Paged list of deal news in one of two modes set by the "type" extra: all news (the default) or
 * the user's own. BaseListActivityL drives paging. getDatas fetches LIMIT items at offset
 * page*LIMIT, sets the page count from total_count and passes the list to setDatas. In all mode
 * the bar shows a button that opens the own-list mode of this same activity, and a banner for new
 * likes; opening that banner marks the list for a refresh in onRestart. An "id" extra makes the
 * first non-empty load scroll to that news item once.
 */
package com.torneza.newlink.operation.ui.subscribenews;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.BootTimeUtil;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.R2;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.DealNews;
import com.torneza.newlink.operation.model.response.DealNewsListResult;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.List;

/***
 * 订阅消息列表
 */
@Route("lianjiaatom://newhouse/dealnews")
public class SubscribeNewsListActivity extends BaseListActivityL {

    /**
     * Values of the "type" extra; isMyList and isAllList compare mPageType against these.
     */
    public static int TYPE_NEWS_LIST_ALL = 1;
    public static int TYPE_NEWS_LIST_MINE = 2;
    @BindView(R2.id.btn_back)
    View mBtnBack;
    @BindView(R2.id.tv_title)
    CommonTextView mTvTitle;
    @BindView(R2.id.tv_bar_right)
    CommonTextView mTvMy;
    @BindView(R2.id.tv_increased_like)
    CommonTextView mTvIncreasedLike;
    @BindView(R2.id.increased_layout)
    FrameLayout mIncreasedLayout;
    /**
     * Set when the new-likes page is opened and consumed by onRestart, so only a return from that
     * page triggers a reload.
     */
    private boolean mNeedRefresh;
    private static final int LIMIT = 10;
    private int mPageType = TYPE_NEWS_LIST_ALL;
    private HttpCall<Result<DealNewsListResult>> mCall;
    /**
     * Set in initIntentData and cleared after the first non-empty load, so later pages and
     * refreshes do not jump the list.
     */
    private boolean mNeedSelection;
    /**
     * 0 when the extra is missing.
     */
    private int mNewsId;

    @Override
    protected void initIntentData(Bundle intentBundle) {
        if (intentBundle != null) {
            mNewsId = intentBundle.getInt("id", 0);
            mPageType = intentBundle.getInt("type", TYPE_NEWS_LIST_ALL);
        }
        mNeedSelection = true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_newslist_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BootTimeUtil.logStartTime(this);
        if (isMyList()) {
            DigStatisticsManager.savePvEvent("home/dealinfo/myinfo");
        } else {
            DigStatisticsManager.savePvEvent("home/dealinfo");
        }
        mBtnBack.setOnClickListener(this);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvMy.setText(R.string.news_list_my);
        if (isAllList()) {
            mTvTitle.setText(getString(R.string.news_list_activity));
            mTvMy.setVisibility(View.VISIBLE);
            mTvMy.setOnClickListener(this);
            mTvIncreasedLike.setOnClickListener(this);
        } else {
            mTvTitle.setText(getString(R.string.news_list_my_news));
            mTvMy.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        ListView adapterView = (ListView)getAdapterView();
        adapterView.setDividerHeight(DensityUtil.dip2px(mContext, 20));
        return new SubscribeNewsListAdapter(this);
    }

    /**
     * Ceiling division by LIMIT: 25 gives 3, 20 gives 2, 0 gives 0.
     */
    @Override
    protected int getTotalPages(int resultSize) {
        int page = resultSize % LIMIT == 0 ?
                resultSize / LIMIT : resultSize / LIMIT + 1;
        return page;
    }

    @Override
    protected void getDatas() {
        // Holds an item offset, not a page number: page 2 gives 20.
        int pageIndex = getPageIndex() * LIMIT;
        // The server's type code is 1 for the own list and 0 for all, not the TYPE_ constants 2
        // and 1.
        int type = isMyList() ? 1 : 0;
        // Cancels any earlier request so a late response cannot overwrite the page now being
        // loaded.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = ApiClient.create(Api.class).getDealNewsListResponse(LIMIT, pageIndex, type);
        mCall.enqueue(new SimpleCallback<Result<DealNewsListResult>>() {
            @Override
            public void onResponse(HttpCall<Result<DealNewsListResult>> call, Result<DealNewsListResult> response) {
                BootTimeUtil.logEndTime(SubscribeNewsListActivity.this);
                List<DealNews> dealNewsList = null;
                // When the response is missing, errno is non-zero or data is null, the new-likes
                // banner and the page count are left unchanged and setDatas receives null.
                if (response != null && response.errno == 0
                        && response.data != null) {
                    if (isAllList()) {
                        showIncreasedLikeView(response.data.new_like_nums);
                    }
                    setTotalPages(getTotalPages(response.data.total_count));
                    dealNewsList = response.data.list;
                }
                setDatas(dealNewsList);
                handleSelection(dealNewsList);
            }
        });

    }

    /**
     * pos stays 0 both when the id is not found and when it is the first item, and in both cases
     * the list is not scrolled.
     */
    private void handleSelection(List<DealNews> dealNewsList) {
        if (dealNewsList == null || dealNewsList.size() <= 0 || !mNeedSelection) {
            return;
        }
        int pos = 0;
        int size = dealNewsList.size();
        for (int i = 0; i < size; i++) {
            if (dealNewsList.get(i).id == mNewsId) {
                pos = i;
                break;
            }
        }
        if (pos != 0) {
            mAdapterView.requestFocusFromTouch();
            mAdapterView.setSelection(pos);
        }
        mNeedSelection = false;
    }

    private boolean isMyList() {
        return mPageType == TYPE_NEWS_LIST_MINE;
    }

    private boolean isAllList() {
        return mPageType == TYPE_NEWS_LIST_ALL;
    }

    private void showIncreasedLikeView(int num) {
        if (num > 0) {
            mIncreasedLayout.setVisibility(View.VISIBLE);
            mTvIncreasedLike.setText(getString(R.string.news_total_like, num));
        } else {
            mIncreasedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The own-list mode is this same activity with type set to TYPE_NEWS_LIST_MINE.
        if (viewId == R.id.tv_bar_right) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", TYPE_NEWS_LIST_MINE);
            IntentUtil.goToOthers(mContext, SubscribeNewsListActivity.class, bundle);
        } else if (viewId == R.id.tv_increased_like) {
            // The banner is hidden at once, and the list reloads when this activity restarts.
            mNeedRefresh = true;
            mIncreasedLayout.setVisibility(View.GONE);
            IntentUtil.goToOthers(mContext, IncreasedLikeActivity.class);
        } else if (viewId == R.id.btn_back) {
            finish();
        }
    }

    /**
     * onRestart runs on returning from a stopped state; only the flag set by the new-likes tap
     * causes onLoadingRefresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            onLoadingRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request before teardown so its callback does not update this
        // activity's views after destroy.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

}
