/*
 * Builds the content home page: a rotating banner, a three-column category grid and a list of
 * recommended reads, all filled from one server response. The base activity inflates the layout,
 * calls initView to bind views and set up the adapters, and later passes the getLinkCall result to
 * fillView, which shows or hides each section by whether its list has items. A main-looper Handler
 * advances the banner every three seconds. It is started by fillView and onResume and stopped by
 * onPause. A scroll listener slides the bottom bar off screen as the page scrolls down and back
 * into view as it scrolls up or nears the end.
 */
package com.cydetec.link.platform.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetec.alliance.common.base.BaseRecyclerAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.DividerItemDecoration;
import com.cydetec.alliance.common.view.PointBrowser;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.view.MyScrollView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.content.adapter.BannerViewPagerAdapter;
import com.cydetec.link.platform.content.adapter.ContentCategoryAdapter;
import com.cydetec.link.platform.content.adapter.ContentRecommendAdapter;
import com.cydetec.link.platform.content.model.ContentBannerItemVo;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.link.platform.content.model.ContentMainPageVo;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import rainbow.library.CycleGalleryViewPager;

/**
 * Reachable through either route URI; the activity itself listens for dot clicks on the indicator
 * and page changes on the banner pager, so the two stay in sync.
 */
@Route({"lianjiaatom://platform/agentcontent", "lianjiaatom://agentcontent"})
public class ContentMainActivity extends PluginBaseLinkActivity<ContentMainPageVo> implements PointBrowser.OnPointClickListener,
        ViewPager.OnPageChangeListener {
    ContentCategoryAdapter contentCategoryAdapter;
    // These three lists stay null until fillView copies them from the response; the auto-browse
    // handler reads the banner list on every tick.
    List<ContentBannerItemVo> contentBannerItems;
    List<ContentCategoryItemVo> contentCategoryItems;
    List<ContentRecommendItemVo> contentRecommendItems;
    private CategoryItemClickListener categoryItemClickListener;
    private RecommendItemClickListener recommendItemClickListener;
    private ContentRecommendAdapter contentRecommendAdapter;
    // Delay in milliseconds between automatic banner page turns, used for both the first and every
    // repeated message.
    private static final long BROWSER_INTERVAL = 3000;// 自动游览间隔时间
    private CycleGalleryViewPager mViewPager;//轮播图控件
    private BannerViewPagerAdapter mBannerViewPagerAdapter;
    private PointBrowser mPointBrowser;//点指示器
    private MyScrollView mScrollView;//滚动控件
    private LinkTitleBar mTitleBar;
    private LinearLayout mTipLinearLayout;//帅选词
    private FrameLayout mBannerContainer;//轮播图容器
    private RecyclerView categoryRecyclerView;//资讯分类
    private RecyclerView recommendRecyclerView;//热门阅读
    private RelativeLayout mBottomBarContainer;//底部bar


    // Opens the page with no extras; everything shown comes from the network call.
    public static void startActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, ContentMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the scroll and title-bar listeners, which need mScrollView,
        // mBottomBarContainer and mTitleBar already bound by bindView.
        initScrollerListener();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_content_main;
    }

    @Override
    protected HttpCall<Result<ContentMainPageVo>> getLinkCall() {
        // Single request whose result reaches fillView as the page's ContentMainPageVo.
        return ServiceGenerator.createService(ContentApi.class).getContentDetail();
    }

    @Override
    protected void initView(View rootView) {
        bindView(rootView);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = UIUtils.dip2px(this, 300);
        // Height-to-width ratio handed to the banner adapter, e.g. 300dp at density 3 is 900px,
        // and on a 1080px-wide screen that gives about 0.83.
        float ratio = height / (float) width;
        mBannerViewPagerAdapter = new BannerViewPagerAdapter(this, ratio);
        mViewPager.setAdapter(mBannerViewPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mPointBrowser.setOnPointClickListener(this);

        //资讯分类初始化
        contentCategoryAdapter = new ContentCategoryAdapter(this, contentCategoryItems, categoryRecyclerView);
        categoryItemClickListener = new CategoryItemClickListener();
        contentCategoryAdapter.setOnItemClickListener(categoryItemClickListener);
        categoryRecyclerView.setAdapter(contentCategoryAdapter);
        // Both lists disable their own vertical scrolling so that the outer MyScrollView scrolls
        // the whole page as one piece.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // 热门阅读初始化

        contentRecommendAdapter = new ContentRecommendAdapter(this, contentRecommendItems, recommendRecyclerView);
        recommendItemClickListener = new RecommendItemClickListener();
        contentRecommendAdapter.setOnItemClickListener(recommendItemClickListener);
        recommendRecyclerView.setAdapter(contentRecommendAdapter);
        // Draws a 1px divider in color e5e5e5 between recommended items.
        recommendRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.color.color_e5e5e5));
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    private void bindView(View rootView) {
        mTitleBar = (LinkTitleBar) rootView.findViewById(R.id.content_title_bar);
        mViewPager = (CycleGalleryViewPager) rootView.findViewById(R.id.content_viewpager);
        mPointBrowser = (PointBrowser) rootView.findViewById(R.id.content_pointbrowser);
        mScrollView = (MyScrollView) rootView.findViewById(R.id.content_scrollview);
        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.content_category_recyclerview);
        recommendRecyclerView = (RecyclerView) rootView.findViewById(R.id.content_recommend_recyclerview);
        mTipLinearLayout = (LinearLayout) rootView.findViewById(R.id.content_tip_linearlayout);
        mBannerContainer = (FrameLayout) rootView.findViewById(R.id.content_banner_framelayout);
        mBottomBarContainer = (RelativeLayout) rootView.findViewById(R.id.content_bottombar_relativelayout);
        rootView.findViewById(R.id.content_collect_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the collection
                // screen is not opened; the same check guards every click handler here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onCollectClick();
            }
        });
        rootView.findViewById(R.id.content_forward_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onForwardClick();
            }
        });
    }

    @Override
    protected void fillView(@NonNull ContentMainPageVo linkVo) {
        // The three lists are taken as-is from the response, so the placeholder added below goes
        // into the response's own category list.
        contentBannerItems = linkVo.contentBannerList;
        contentCategoryItems = linkVo.categoryList;
        contentRecommendItems = linkVo.contentRecommendList;

        if (contentBannerItems != null && contentBannerItems.size() != 0) {
            mBannerContainer.setVisibility(View.VISIBLE);
            mBannerViewPagerAdapter.setDataAndNotify(contentBannerItems);
            mPointBrowser.setPointCount(contentBannerItems.size());
            // Starts auto-browsing, which only takes effect when there is more than one banner.
            startAutoBrowser();
        } else {
            mBannerContainer.setVisibility(View.GONE);

        }
        if (contentCategoryItems != null && contentCategoryItems.size() != 0) {

            // Fewer than six categories gets one extra placeholder tile, so five real ones become
            // six and fill two full rows of the three-column grid; six or more get none.
            if (contentCategoryItems.size() < 6) {
                ContentCategoryItemVo contentCategoryItemVo = new ContentCategoryItemVo();
                // The placeholder is recognized on click by its title string, not by this id.
                contentCategoryItemVo.id = 99;
                contentCategoryItemVo.title = getResources().getString(R.string.content_welcome_anticipation);
                contentCategoryItemVo.desc = getResources().getString(R.string.content_more_interest);
                contentCategoryItemVo.logo = getResources().getString(R.string.content_welcome_anticipation);
                contentCategoryItemVo.unread = 0;
                contentCategoryItems.add(contentCategoryItemVo);
            }

            categoryRecyclerView.setVisibility(View.VISIBLE);
            contentCategoryAdapter.setData(contentCategoryItems);
        } else {
            categoryRecyclerView.setVisibility(View.GONE);
        }
        // The "hot reading" header and its list are shown or hidden together.
        if (contentRecommendItems != null && contentRecommendItems.size() != 0) {
            mTipLinearLayout.setVisibility(View.VISIBLE);
            recommendRecyclerView.setVisibility(View.VISIBLE);
            contentRecommendAdapter.setData(contentRecommendItems);
        } else {
            mTipLinearLayout.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
        }

    }

    //滑动监听
    private void initScrollerListener() {
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            // Last scroll y seen, kept across callbacks to work out the scroll direction; it
            // starts at 0.
            private int mPrevScrollY;

            @Override
            public void onScrollPosition(int oldT) {
            }

            @Override
            public void onScrollBottom() {

            }

            @Override
            public void onScroll(int y) {
                // mScrollView的底边
                int bottom = mScrollView.getBottom();
                // onScroll传递参数就是当前y值，用下一次的y减去上一次的y值即为滑动方向
                int scrollOff = y - mPrevScrollY;
                // 容器的top
                int bt = mBottomBarContainer.getTop();
                // 偏移量
                int offset = 0;
                // 判断经过滑动是否可以到底部
                View scrollViewChild = mScrollView.getChildAt(0);
                int scrollViewChildHeight = scrollViewChild.getHeight();
                // Remaining content below the visible area, less the bar's height; under 30px
                // while scrolling down means the end is near, so the direction is reversed and the
                // bar is pulled back up into view.
                int checkH = scrollViewChildHeight - bottom - y - mBottomBarContainer.getHeight();
                if (scrollOff > 0 && checkH < 30) {
                    // 是否能滑到最底部
                    scrollOff = -scrollOff;
                } else if (bt > bottom) {
                    // If the bar's top has slipped below the scroll view's bottom, it is hidden
                    // entirely; the offset is clamped so that its top lands exactly on that bottom
                    // edge.
                    scrollOff = bottom - bt;
                }
                int cBottom = mBottomBarContainer.getBottom();
                // A bar whose bottom already sits at the scroll view's bottom is fully shown, so
                // an upward move is ignored; a bar above that line is pushed back down onto it.
                if (scrollOff < 0 && cBottom == bottom) {
                    offset = 0;
                } else if (cBottom < bottom) {
                    offset = bottom - cBottom;
                } else {
                    offset = scrollOff;
                }
                if (offset != 0) {
                    // Otherwise the bar moves by the scroll delta: scrolling down 20px with bottom
                    // 1800 moves a bar at 1680–1800 to 1700–1820, and scrolling up 20px moves it
                    // back.
                    mBottomBarContainer.offsetTopAndBottom(offset);
                }
                mPrevScrollY = y;
            }

            @Override
            public void onTouchEvent(MotionEvent event) {

            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The title bar's right button opens search over all categories (id 0) with the
                // home page as the source.
                ContentSearchActivity.startActivity(ContentMainActivity.this, 0, ContentSearchActivity.COME_FROM_MAIN);
            }
        });
    }

    //资讯收藏
    private void onCollectClick() {
        ContentCollectionListActivity.startActivity(this);
    }

    //资讯转发
    private void onForwardClick() {
        ContentForwardListActivity.startActivity(this);
    }

    //点指示器点击推送
    @Override
    public void onPointClick(int index) {
        // Tapping a dot jumps the banner to that page, and onPageSelected then moves the
        // highlight.
        mViewPager.setCurrentItem(index);
    }

    //图片滑动推送
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator on the same index as the banner page.
        mPointBrowser.setSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-browsing on return; before fillView has run the banner list is null, so
        // nothing is scheduled.
        startAutoBrowser();
    }

    private void startAutoBrowser() {
        // Clears any pending tick first, so repeated calls never stack more than one message.
        mAutoBrowserHandler.removeMessages(MESSAGE_AUTO_BROWSER);
        if (contentBannerItems != null && contentBannerItems.size() > 1) {
            mAutoBrowserHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the page-turn loop while the activity is not in front.
        mAutoBrowserHandler.removeMessages(MESSAGE_AUTO_BROWSER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the indicator and the pager.
        mPointBrowser.setOnPointClickListener(null);
        mViewPager.removeOnPageChangeListener(this);

    }

    private static final int MESSAGE_AUTO_BROWSER = 0;
    // Runs on the main thread because each tick changes the ViewPager.
    private Handler mAutoBrowserHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A tick that arrives while the user is dragging, or before an adapter is set, skips
            // the page turn but still reschedules below.
            if (!mViewPager.isBeingDraging()
                    && mViewPager.getAdapter() != null) {
                mViewPager.setNextItem();
            }
            // The loop repeats itself only while at least two banners exist.
            if (contentBannerItems != null && contentBannerItems.size() > 1) {
                sendEmptyMessageDelayed(MESSAGE_AUTO_BROWSER, BROWSER_INTERVAL);
            }
        }
    };

    //资讯分类点击事件
    private class CategoryItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<ContentCategoryItemVo> {
        @Override
        public void onItemClick(View view, int pos, ContentCategoryItemVo item) {
            // The placeholder tile (title equal to the welcome string) opens nothing, while a real
            // category opens its list with id, child flag and title.
            boolean title = item.title.equals(ContentMainActivity.this.getResources().getString(R.string.content_welcome_anticipation));
            if (!title) {
                ContentCategoryListActivity.startActivity(ContentMainActivity.this, item.id.intValue(), item.hasChildren, item.title);
            }
            // Any tap clears the unread badge locally and redraws the grid; nothing is sent to the
            // server.
            item.unread = 0;
            contentCategoryAdapter.notifyDataSetChanged();


        }
    }

    //热门阅读点击事件
    private class RecommendItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<ContentRecommendItemVo> {

        @Override
        public void onItemClick(View view, int pos, ContentRecommendItemVo item) {
            // Opens the article URL in the shared web view with an empty title.
            PlatformBusUtil.startCommonWebView(ContentMainActivity.this, item.url, "");

        }
    }
}
