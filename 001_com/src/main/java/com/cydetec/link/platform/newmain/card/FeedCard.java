/*
 * Renders a tabbed feed card with one tab per tag type from the card info, each tab backed by its
 * own ChildRecyclerView inside a swipeable pager. setupItemView builds the tabs, pager and lists
 * once per card instance. setupCard later fills the list of the tab named by cardInfo.position
 * with models built from feed items, and may insert a QR-code model. The selected page index is
 * kept in both mCurrentPosition and cardInfo.position, so load-more events, exposure and
 * pause/resume all act on that tab's list. Lifecycle and visibility changes are passed on to the
 * models, and video players are paused and cleared on each data update.
 */
package com.cydetec.link.platform.newmain.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ScrollViewPager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.GuestsContent;
import com.cydetec.link.platform.newmain.adapter.TabFeedAdapter;
import com.cydetec.link.platform.newmain.card.cardinfo.FeedCardInfo;
import com.cydetec.link.platform.newmain.decoration.LineItemDecoration;
import com.cydetec.link.platform.newmain.entity.FeedItem;
import com.cydetec.link.platform.newmain.event.FeedCardLoadMoreEvent;
import com.cydetec.link.platform.newmain.manager.VodPlayerManager;
import com.cydetec.link.platform.newmain.model.BannerFeedModel;
import com.cydetec.link.platform.newmain.model.CommonFeedModel;
import com.cydetec.link.platform.newmain.model.CustomerOnCodeModel;
import com.cydetec.link.platform.newmain.model.EarlyFlightModel;
import com.cydetec.link.platform.newmain.model.FeedModel;
import com.cydetec.link.platform.newmain.model.VideoFeedModel;
import com.cydetec.link.platform.newmain.widget.TabTextView;
import com.cydetec.recyclerview.ChildRecyclerView;
import com.cydetec.recyclerview.NewLoadMoreRecyclerView;
import com.cydetec.recyclerview.adapter.CommonAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.recyclerview.model.CommonLoadMoreModel;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabIndicator;
import com.zeus.ui.indicator.ZeusCommonNavigator;
import com.zeus.ui.indicator.ZeusIndicator;
import com.zeus.ui.indicator.ZeusIndicatorHeleper;
import com.zeus.ui.indicator.adapter.ZeusIndicatorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedCard extends SimpleVHCard<FeedCardInfo> {

    /**
     * Receives page 0 when the tabs are first built and every later page change, together with
     * that page's list; it must be set before setupItemView runs to get the initial call.
     */
    private OnPageSelectListener mOnPageSelectListener;

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        mOnPageSelectListener = onPageSelectListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.model_feed_card_layout;
    }

    /**
     * Set once the tabs and pager are built; later setupItemView calls skip the build and only run
     * the superclass setup.
     */
    private boolean isAdaptered = false; // 是否适配过了

    /**
     * One list per tag type, in tab order, so index i belongs to pager page i; null until the
     * first setupItemView with valid card info.
     */
    private List<ChildRecyclerView> mChildRecyclerViews;// 包含的ChildRecyclerView

    /**
     * Index of the selected pager page; it stays 0 until onPageSelected reports a change.
     */
    private int mCurrentPosition; // 当前页数位置

    /**
     * Builds the adapter for one tab's list; the second hook registers the play, full-screen and
     * rate buttons plus the whole row as click targets of each ViewHolderWrapper.
     */
    private CommonAdapter createAdapter() {
        CommonAdapter commonAdapter = new CommonAdapter();
        commonAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
        });

        commonAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.img_play),
                        holder.findViewById(R.id.img_to_full_screen), holder.findViewById(R.id.img_video_rate), holder.itemView);
            }
        });

        return commonAdapter;
    }

    /**
     * Creates one tab's list with load-more enabled, no item animation, no overscroll effect and
     * thin line dividers between rows.
     */
    private ChildRecyclerView createChildRecyclerView(Context context) {
        ChildRecyclerView childRecyclerView = new ChildRecyclerView(context);
        childRecyclerView.setNeedLoadMore(true);
        childRecyclerView.setItemAnimator(null);
        childRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        childRecyclerView.setFocusableInTouchMode(false);
        childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        childRecyclerView.addItemDecoration(new LineItemDecoration(UIUtils.getPixel(0.5f)));
        childRecyclerView.setLoadMoreListener(new NewLoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The event carries the selected page index at the time of the load-more, read
                // from mCurrentPosition rather than tied to this particular list, so the receiver
                // knows which tab needs its next batch.
                FeedCardLoadMoreEvent event = new FeedCardLoadMoreEvent();
                event.position = mCurrentPosition;
                PluginEventBusUtil.post(event);
            }
        });
        return childRecyclerView;
    }

    private TabFeedAdapter createTabAdapter(List<ChildRecyclerView> childRecyclerViews) {
        return new TabFeedAdapter(childRecyclerViews);
    }

    /**
     * Returns null when the lists have not been built yet or the position lies past the last tab.
     */
    private ChildRecyclerView getChildRecyclerViewByPosition(int position) {
        if (mChildRecyclerViews != null && mChildRecyclerViews.size() > position) {
            return mChildRecyclerViews.get(position);
        }
        return null;
    }

    @Override
    protected void setupItemView(Context context, CardViewHolder holder, final FeedCardInfo cardInfo, int index) {
        // A null holder, missing tag types or an already built card skips the tab setup, but the
        // superclass setup still runs.
        if (holder == null || !isValidCardInfo(cardInfo) || isAdaptered) {
            super.setupItemView(context, holder, cardInfo, index);
            return;
        }
        isAdaptered = true;
        ZeusIndicator indicator = (ZeusIndicator) holder.findViewById(R.id.indicator);
        final ScrollViewPager scrollViewPager = (ScrollViewPager) holder.findViewById(R.id.scroll_view_pager);
        ZeusCommonNavigator navigator = new ZeusCommonNavigator(indicator.getContext());
        navigator.setIndicatorToFront(true);
        navigator.setAdapter(new ZeusIndicatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the tag type list, giving 0 tabs when that list is absent.
                if (cardInfo.feedTagTypes != null && cardInfo.feedTagTypes.tagTypes != null) {
                    return cardInfo.feedTagTypes.tagTypes.size();
                }
                return 0;
            }

            @Override
            public IZeusTabIndicator getIndicator() {
                return null;
            }

            @Override
            public IZeusTab getTab(final int position) {
                TabTextView tabTextView = new TabTextView(indicator.getContext());
                tabTextView.setText(cardInfo.feedTagTypes.tagTypes.get(position).tagTypeName);
                tabTextView.setGravity(Gravity.CENTER_VERTICAL);
                tabTextView.setTextColor(UIUtils.getColor(R.color.color_333333));
                tabTextView.setTextSize(18);
                tabTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A result of 1 from the analytics bridge ends the click here, so the
                        // pager is not moved.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        scrollViewPager.setCurrentItem(position);
                    }
                });
                return tabTextView;
            }
        });
        indicator.setNavigator(navigator);
        ZeusIndicatorHeleper.bind(scrollViewPager, navigator);

        ChildRecyclerView childRecyclerView;
        mChildRecyclerViews = new ArrayList<>();
        // One list per tag type, so list i is shown on page i; for example three tag types give
        // three lists and three pages.
        for (int i = 0; i < cardInfo.feedTagTypes.tagTypes.size(); i++) {
            childRecyclerView = createChildRecyclerView(context);
            mChildRecyclerViews.add(childRecyclerView);
        }
        TabFeedAdapter adapter = createTabAdapter(mChildRecyclerViews);
        if (mOnPageSelectListener != null) {
            // The pager does not report its first page through onPageSelected, so the listener is
            // told about page 0 here, before the change listener is attached.
            mOnPageSelectListener.onPageSelected(0, getChildRecyclerViewByPosition(0));
        }
        scrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both copies of the index are kept: mCurrentPosition drives load-more, exposure
                // and pause/resume, while cardInfo.position tells setupCard which tab's list to
                // fill.
                mCurrentPosition = position;
                cardInfo.position = position;
                if (mOnPageSelectListener != null) {
                    mOnPageSelectListener.onPageSelected(position, getChildRecyclerViewByPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollViewPager.setEnableScroll(true);
        // Keeps pages up to the adapter's page count alive off screen, so each tab's list and its
        // loaded rows persist while switching tabs.
        scrollViewPager.setOffscreenPageLimit(adapter.getCount());
        scrollViewPager.setAdapter(adapter);
        // The superclass setup runs last, after the pager has its adapter.
        super.setupItemView(context, holder, cardInfo, index);
    }

    private boolean isValidCardInfo(FeedCardInfo info) {
        return info != null && info.feedTagTypes != null && info.feedTagTypes.tagTypes != null;
    }

    @Override
    protected void setupCard(CardViewHolder holder, FeedCardInfo cardInfo) {
        // Nothing happens before setupItemView has built the lists, without feed data, or when
        // cardInfo.position has no matching tab.
        if (cardInfo != null && cardInfo.feedData != null && mChildRecyclerViews != null
                && mChildRecyclerViews.size() > cardInfo.position) {
            // All video players are paused and cleared before the list changes, so no playback
            // keeps running over replaced or appended rows.
            VodPlayerManager.pauseAll();
            VodPlayerManager.clear();
            ChildRecyclerView childRecyclerView = mChildRecyclerViews.get(cardInfo.position);
            // A failed load only marks the list's load-more as failed and keeps its current rows;
            // the rest of the update is skipped.
            if (!cardInfo.isLoadSuccess) {
                childRecyclerView.loadMoreFailed();
                return;
            } else {
                childRecyclerView.loadMoreComplete();
            }
            CommonAdapter commonAdapter;
            // The adapter is created on the first successful data for this tab and reused
            // afterwards, which lets later batches append to it.
            if (childRecyclerView.getAdapter() == null) {
                commonAdapter = createAdapter();
                childRecyclerView.setAdapter(commonAdapter);
                commonAdapter.setLoadMoreModel(new CommonLoadMoreModel());

            } else {
                commonAdapter = (CommonAdapter) childRecyclerView.getAdapter();
            }
            final List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();

            if (CollectionUtil.isNotEmpty(cardInfo.feedData.creativeDetailList)) {
                List<FeedItem> feedItems = cardInfo.feedData.creativeDetailList;
                int destSize = feedItems.size();
                for (int i = 0; i < destSize; i++) {
                    // Items whose type maps to no model give null and are dropped; for example
                    // types 1, 2 without any picture, and 5 yield two models.
                    OrdinaryAdapter.AbstractModel<?> model = createFeedModel(feedItems.get(i));
                    if (model != null) {
                        models.add(model);
                    }
                }
            }
            if (isCustomOnCodeShow(cardInfo.feedData.customOnCode)) { // 添加二维码
                // customOnCodeSequence is 1-based: with three feed models, a sequence of 2 inserts
                // the code model at index 1 as the second row, while 0, 4 or 5 append it after the
                // last row.
                if (cardInfo.feedData.customOnCodeSequence < 1
                        || cardInfo.feedData.customOnCodeSequence - 1 >= models.size()) { // 添加到最后一个, 不能插入到指定位置
                    models.add(new CustomerOnCodeModel(cardInfo.feedData.customOnCode));
                } else { // 插入到第customOnCodeSequence的位置
                    models.add(cardInfo.feedData.customOnCodeSequence - 1, new CustomerOnCodeModel(cardInfo.feedData.customOnCode));
                }
            }
            if (!models.isEmpty()) {
                //刷新完成
                if (cardInfo.isFirstLoad) {
                    commonAdapter.replace(models);
                } else {
                    commonAdapter.addModels(models);
                }
            }
            // When the feed data reports no more pages, load-more is switched off and the list
            // shows its end state.
            if (cardInfo.feedData != null && !cardInfo.feedData.more) {
                childRecyclerView.setNeedLoadMore(false);
                childRecyclerView.loadMoreEnd();
            }
        }
    }

    private boolean isCustomOnCodeShow(GuestsContent customOnCode) {
        return customOnCode != null && customOnCode.recommend != null
                && CollectionUtil.isNotEmpty(customOnCode.recommend.tagList);
    }


    /**
     * A banner counts as empty when its picture list is null or empty or every entry has an empty
     * pic string; one non-empty pic is enough to keep it.
     */
    private boolean isBannerPicEmpty(FeedItem feedItem) {
        boolean isEmpty = true;
        if (CollectionUtil.isEmpty(feedItem.bannerPicUrlArray)) {
            return true;
        }
        for (int i = 0; i < feedItem.bannerPicUrlArray.size(); i++) {
            if (!TextUtils.isEmpty(feedItem.bannerPicUrlArray.get(i).pic)) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * 切换页面时通知当前选中的页面位置及其ChildRecyclerView
     */
    public interface OnPageSelectListener {
        void onPageSelected(int position, ChildRecyclerView childRecyclerView);
    }

    /**
     * Maps standardType to a row model: 1 early flight, 2 banner only with at least one picture, 3
     * and 4 common, 5 video; any other value gives null.
     */
    final OrdinaryAdapter.AbstractModel<?> createFeedModel(FeedItem feedItem) {
        if (feedItem.standardType == 1) {// 早飞
            return new EarlyFlightModel(feedItem);
        } else if (feedItem.standardType == 2
                && !isBannerPicEmpty(feedItem)) { //轮播
            return new BannerFeedModel(feedItem);
        } else if (feedItem.standardType == 3
                || feedItem.standardType == 4) {// 图文和房源卡
            return new CommonFeedModel(feedItem);
        } else if (feedItem.standardType == 5) { // 视频
            return new VideoFeedModel(feedItem);
        }
        return null;
    }

    @Override
    protected void dispatchExpose(boolean enable, FeedCardInfo cardInfo) {
        // Only the selected tab's list is considered, so code models in other tabs are not told
        // about exposure changes.
        ChildRecyclerView childRecyclerView = getChildRecyclerViewByPosition(mCurrentPosition);
        if (childRecyclerView == null) {
            return;
        }
        if (!(childRecyclerView.getAdapter() instanceof CommonAdapter)) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = ((CommonAdapter) childRecyclerView.getAdapter()).getModels();
        for (OrdinaryAdapter.AbstractModel<?> model : models) {
            if (model instanceof CustomerOnCodeModel) {
                ((CustomerOnCodeModel) model).expoItems(enable);
            }
        }
    }

    @Override
    protected void onHiddenChanged(boolean isResumed) {
        super.onHiddenChanged(isResumed);
        ChildRecyclerView childRecyclerView = getChildRecyclerViewByPosition(mCurrentPosition);
        if (childRecyclerView == null) {
            return;
        }
        if (!(childRecyclerView.getAdapter() instanceof CommonAdapter)) {
            return;
        }
        CommonAdapter commonAdapter = (CommonAdapter) childRecyclerView.getAdapter();
        List<OrdinaryAdapter.AbstractModel<?>> models = commonAdapter.getModels();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            OrdinaryAdapter.AbstractModel<?> model = models.get(i);
            if (model instanceof CustomerOnCodeModel) {
                ((CustomerOnCodeModel) model).onPageLifecycleChange(isResumed);
            }
            if (model instanceof FeedModel) {
                OrdinaryAdapter.ViewHolderWrapper vhw = null;
                // indexOfModel gives the adapter position, and findViewHolderForAdapterPosition
                // finds no holder for rows not laid out, in which case vhw stays null.
                int index = commonAdapter.indexOfModel(model);
                if (index > -1) {
                    RecyclerView.ViewHolder viewHolder = childRecyclerView.findViewHolderForAdapterPosition(index);
                    if (viewHolder instanceof OrdinaryAdapter.ViewHolderWrapper) {
                        vhw = (OrdinaryAdapter.ViewHolderWrapper) viewHolder;
                    }
                }
                if (!isResumed) {
                    ((FeedModel) model).onResume(vhw);
                } else {
                    ((FeedModel) model).onPause(vhw);
                }
            }
        }

    }

    /**
     * Pauses exposure tracking on every tab's list, then pauses the selected tab's models.
     */
    public void onPauseExposure() {
        if (mChildRecyclerViews != null) {
            for (ChildRecyclerView childRecyclerView : mChildRecyclerViews) {
                childRecyclerView.onPauseExposure();
            }
        }
        onHiddenChanged(true);
    }

    /**
     * Resumes exposure only on the selected tab's list, then resumes its models.
     */
    public void onResumeExposure() {
        if (mChildRecyclerViews != null && mCurrentPosition >= 0 && mChildRecyclerViews.size() > mCurrentPosition) {
            mChildRecyclerViews.get(mCurrentPosition).onResumeExposure();
        }
        onHiddenChanged(false);
    }

    @Override
    protected void onPageLifecycleChange(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            onHiddenChanged(true);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onHiddenChanged(false);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            VodPlayerManager.clear();
        }
    }
}
