/*
 * Shows the home tab as a card list: a RecyclerView whose cards are loaded through the presenter
 * from createPresenter, under a title bar whose dark background fades in as the list scrolls up.
 * initView wires the full-screen progress layout, title bar, list, scroll listener and
 * pull-to-refresh, and both the retry button and a pull call reload(). onLoadStateChange turns
 * each load state and action into a full-screen loading or failure view, the content view, or the
 * pull-refresh spinner. On the first onResume a one-shot task is queued for the main thread's idle
 * time, and it runs updatePersonDetail on a pool thread; onDestroyView unqueues it. mIsHidden, set
 * from onHiddenChanged, limits the HomePage page-id event to times when the tab is visible.
 */
package com.cydetec.link.platform.main.tab_fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.cardpage.CardListFragment;
import com.cydetec.alliance.common.cardpage.CardListLoadState;
import com.cydetec.alliance.common.cardpage.ViewLoadState;
import com.cydetec.alliance.common.dig.PageIdUtil;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.common.widget.CommonSwipeRefreshLayout;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.card.MainPageCardHelper;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Gives the base CardListFragment its presenter, layout id and RecyclerView through the overrides
 * below, and reacts to the load states the base class reports.
 */
public class MainCardPageFragment extends CardListFragment<MainCardPagePresenter> {
    /**
     * Passed to every PatchProxy.proxy call in this class's own methods; when the returned result
     * reports isSupported, the method returns at once and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProgressLayout mRootProgressLayout;
    private CommonSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays true until the first onResume that happens while the tab is visible, so the page-load
     * statistic is posted at most once per fragment instance.
     */
    private boolean mIsFirstTimeLoaded = true;
    /**
     * Starts false and is updated only in onHiddenChanged, so the first onResume always counts as
     * visible.
     */
    private boolean mIsHidden;
    private RecyclerView mRecyclerView;
    /**
     * Created in initTitleBar with alpha 0 and faded by the scroll listener; initView calls
     * initTitleBar before setupRvScrollListener, so this is set before any scroll callback reads
     * it.
     */
    private Drawable titleBg;
    /**
     * Null until the first onResume; kept so onDestroyView can remove the task if it has not run
     * yet.
     */
    private MainPageInitRunnable mMainPageInitRunnable;
    /**
     * Set before the task is queued, so later onResume calls (after returning from another screen,
     * for example) never queue a second init task.
     */
    private boolean isInitialized;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12079, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Card types are registered before super.onCreate, so they are already in place when the
        // base class's creation code runs.
        MainPageCardHelper.registerCard();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        // 首次进入时在空闲时初始化
        if (!isInitialized) {
            isInitialized = true;
            mMainPageInitRunnable = new MainPageInitRunnable();
            // Looper.getQueue exists from API 23, so there the task waits until the main queue has
            // no pending messages; on older versions it is simply posted. queueIdle returns false,
            // so the idle handler runs at most once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().getQueue().addIdleHandler(mMainPageInitRunnable);
            } else {
                MainThreadHandler.post(mMainPageInitRunnable);
            }
        }

        // While the tab is hidden, resuming neither sends the page-id event nor posts the load
        // statistic; the statistic then waits for a later visible resume.
        if (!mIsHidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent("HomePage"));
            if (mIsFirstTimeLoaded) {
                mIsFirstTimeLoaded = false;
                // The statistic call runs on LJThreadPool, not on the main thread.
                LJThreadPool.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12088, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 埋点
                        PlatformDigStatisticsManager.postMainPageLoadSuccess();
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12081, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Stored for onResume, which checks it before sending the page-id event.
        mIsHidden = hidden;
        // Showing the tab again re-announces HomePage as the current page; hiding it sends
        // nothing.
        if (!mIsHidden) {
            PluginEventBusUtil.post(new PageIdChangeEvent("HomePage"));
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.m_p_fragment_new_main_cardpage;
    }

    private void initTitleBar(View parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 12082, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView search = (TextView) parent.findViewById(R.id.search);
        TextView tvName = (TextView) parent.findViewById(R.id.tv_name);
        ImageView customerService = (ImageView) parent.findViewById(R.id.iv_customer_service);
        ImageView qr = (ImageView) parent.findViewById(R.id.qr_icon);
        View titleBgView = parent.findViewById(R.id.title_bg);
        // The bar color starts at alpha 0 (fully transparent); only the scroll listener raises it,
        // to at most 255.
        int titleBarBgColor = LibConfig.getResources().getColor(R.color.color_2e313c);
        titleBg = new ColorDrawable(titleBarBgColor);
        titleBg.setAlpha(0);
        titleBgView.setBackgroundDrawable(titleBg);

        // Without a house tab the search box is hidden and the agent's name is shown instead; with
        // one, the search box opens house search.
        if (!PlatformMethodRouterUtil.hasHouseTab()) {//无搜索栏
            search.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfo();
            if (agentInfo != null) {
                String name = agentInfo.name;
                String displayName = name;
                // Names longer than four characters are cut and get an ellipsis, e.g. "ABCDEF"
                // becomes "ABCD...", which is then put into the title format string.
                if (name.length() > 4) {
                    displayName = name.substring(0, 4) + "...";
                }
                tvName.setText(String.format(LibConfig.getResources().getString(R.string.m_p_pl_title_name), displayName));
            }
        } else {//有搜索栏
            search.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
            search.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // When AnalyticsEventsBridge.onViewClick returns 1, the handler ends before
                    // the proxy check and the click logic.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12089, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PlatformDigStatisticsManager.postSearchClicked();
                    PlatformBusUtil.startHouseSearchActivity(getPluginContext());
                }
            });
        }

        // 客服入口
        ConfigItemVo customerServiceItem = PlatformBusUtil.getCustomerServiceItem();
        // The icon shows only when a customer-service config item exists; its click handler reads
        // the item's actionUrl at click time.
        if (customerServiceItem == null) {
            customerService.setVisibility(View.GONE);
        } else {
            customerService.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12090, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PlatformDigStatisticsManager.postCustomerServiceClick();
                    String uri = customerServiceItem.actionUrl;
                    // With an empty actionUrl the click statistic has been posted but nothing is
                    // opened.
                    if (TextUtils.isEmpty(uri)) {
                        return;
                    }
                    try {
                        uri = Uri.parse(uri).buildUpon()
                                .appendQueryParameter("source_page", PageIdUtil.getTopPageId())
                                .build().toString();
                    } catch (Exception e) {
                        CustomerErrorUtil.simpleUpload("initTitleBar", "AlliancePlugin/m_common/NewMainPageFragment", "", e);
                    }
                    SchemeAction.doUriAction(LibConfig.getContext(), uri);
                }
            });
        }

        // 扫码入口
        qr.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12091, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 埋点设置
                PlatformDigStatisticsManager.postCaptureClicked();
                PlatformBusUtil.startCaptureActivity(getPluginContext(), false);
            }
        });
    }

    @Override
    public void initView(View childRootView) {
        if (PatchProxy.proxy(new Object[]{childRootView}, this, changeQuickRedirect, false, 12083, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The retry button shown in the full-screen failure state and the pull-to-refresh listener
        // below both lead to reload().
        mRootProgressLayout = (ProgressLayout) childRootView.findViewById(R.id.root_progresslayout);
        mRootProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12092, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                reload();
            }
        });

        // Must run before setupRvScrollListener, whose listener writes to titleBg.
        initTitleBar(childRootView);

        // main page list
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // BgDrawable paints the background color only from below the first card down, so the strip
        // behind the first card stays transparent.
        mRecyclerView.setBackground(new BgDrawable(getContext(), getResources().getColor(R.color.main_background)));
        // With no item animator, items change on reload without animation.
        mRecyclerView.setItemAnimator(null);

        setupRvScrollListener(mRecyclerView);

        // 刷新控件
        mSwipeRefreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.refresh);
        mSwipeRefreshLayout.setScrollView(mRecyclerView);

        // Slogans are requested with sloganType 2, the same type set on the refresh layout just
        // below.
        Bundle params = new Bundle();
        params.putInt("sloganType", 2);
        String[] slogans  = (String[])MethodRouterUtil.call("lianjiaatom://main/method/get_slogans", params);
        mSwipeRefreshLayout.setSlogans(slogans);
        mSwipeRefreshLayout.setSloganType(2);
        // The 20dp refresh-view offset is converted to pixels for the current screen density.
        mSwipeRefreshLayout.setRefreshViewOffset(UIUtils.dip2px(getActivity(), 20));
        mSwipeRefreshLayout.showCoverView(true);
        mSwipeRefreshLayout.setOnRefreshListener(new CommonSwipeRefreshLayout.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12093, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                reload();
            }
        });
    }

    /**
     * Returns the list found in initView; the field has no value before initView runs.
     */
    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 上滑变title颜色
     */
    private void setupRvScrollListener(RecyclerView mRecyclerView) {
        if (PatchProxy.proxy(new Object[]{mRecyclerView}, this, changeQuickRedirect, false, 12084, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener adds up dy into totalDy and maps it onto the title alpha. For example, with
        // mMaxOffset = 100px (50dp at density 2), totalDy = 40 gives 40 * 255 / 100 = 102.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int totalDy;
            // Computed once, when the listener is created, from 50dp in the plugin context's
            // density.
            private int mMaxOffset = UIUtils.dip2px(getPluginContext(), 50);
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 12094, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                int currentOffset;
                // Negative totals give alpha 0 and totals above mMaxOffset give 255, so the value
                // passed to setAlpha stays within 0..255.
                if (totalDy < 0) {
                    currentOffset = 0;
                } else {
                    if (totalDy > mMaxOffset) {
                        currentOffset = 255;
                    } else {
                        currentOffset = (int) ((totalDy * 255) / mMaxOffset);
                    }
                }
                titleBg.setAlpha(currentOffset);
            }
        });
    }

    @Override
    public MainCardPagePresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12085, new Class[0], MainCardPagePresenter.class);
        if (result.isSupported) {
            return (MainCardPagePresenter) result.result;
        }
        // The presenter receives this fragment as its view.
        return new MainCardPagePresenter(this);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Takes a queued init task back out if it has not run, so presenter work does not start
        // after the view is gone; before API 23 the posted runnable is cancelled instead.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Looper.getMainLooper().getQueue().removeIdleHandler(mMainPageInitRunnable);
        } else if (mMainPageInitRunnable != null) {
            MainThreadHandler.cancelRunnable(mMainPageInitRunnable);
        }
    }

    @Override
    public void onLoadStateChange(CardListLoadState oldState, CardListLoadState currentState) {
        if (PatchProxy.proxy(new Object[]{oldState, currentState}, this, changeQuickRedirect, false, 12087, new Class[]{CardListLoadState.class, CardListLoadState.class}, Void.TYPE).isSupported) {
            return;
        }
        // 处理全屏状态切换
        // 刷新状态区分显示
        if (currentState.getCurrentState() == ViewLoadState.State.LOADING_STATE) {// Fragment正在加载数据
            if (currentState.getAction() == ViewLoadState.Action.INITLOAD) {// Fragment初始化加载
                mRootProgressLayout.showLoading();
            } else if (currentState.getAction() == ViewLoadState.Action.RELOAD) {// Fragment重新加载
                // Fragment已有内容显示、有菊花
                if (mRootProgressLayout.isContent()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                } else {
                    // Fragment没有内容显示、有菊花
                    mRootProgressLayout.showLoading();
                }
            }
        } else if (currentState.getCurrentState() == ViewLoadState.State.LOADING_SUCCESS_STATE) {// Fragment加载数据成功
            // A successful initial load served from cache leaves the spinner as it is; any other
            // success stops it, and every success then shows the content.
            if (currentState.getAction() == ViewLoadState.Action.INITLOAD) {// Fragment初始化加载
                if (!currentState.isLoadDataFromCache) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else if (currentState.getAction() == ViewLoadState.Action.RELOAD) {// Fragment重新加载
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Fragment显示内容
            mRootProgressLayout.showContent();
        } else if (currentState.getCurrentState() == ViewLoadState.State.LOADING_FAILED_STATE) {// Fragment加载数据失败
            // A failed initial load from cache is ignored; otherwise a failure with content on
            // screen only stops the spinner, and a failure with no content shows the failure view
            // with its retry button.
            if (currentState.getAction() == ViewLoadState.Action.INITLOAD) {// Fragment初始化加载
                if (!currentState.isLoadDataFromCache) {
                    // Fragment没有内容显示、有retry
                    if (mRootProgressLayout.isContent()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        mRootProgressLayout.showFailed();
                    }
                }
            } else if (currentState.getAction() == ViewLoadState.Action.RELOAD) {// Fragment重新加载
                // Fragment已有内容显示
                if (mRootProgressLayout.isContent()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Fragment没有内容显示、有retry
                    mRootProgressLayout.showFailed();
                }
            }
        }
    }

    /**
     * Fills the list background with one color from `top` down to its bottom edge and leaves the
     * area above `top` unpainted. `top` is found lazily from the first card's height plus barH
     * (16dp); for example, a 300px card with a 32px barH gives 332.
     */
    private class BgDrawable extends Drawable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Context context;
        private int top;

        private int barH;

        /**
         * setBackground makes the RecyclerView this drawable's callback, and draw() depends on
         * that to find the list.
         */
        public BgDrawable(Context context, int color) {
            paint.setColor(color);
            this.context = context;
            barH = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 12095, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
                return;
            }
            // `top` is computed only while it is not yet positive; once set, it stays the same for
            // the life of this drawable.
            if (top <= 0 && getCallback() instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) getCallback();

                top = getTransparentHeight(recyclerView);

                // If the first card is not laid out yet, a one-shot pre-draw listener tries again
                // just before the next frame.
                if (top <= 0) {
                    recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onPreDraw() {
                            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12097, new Class[0], Boolean.TYPE);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            // The listener removes itself, so it runs only once.
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                            top = getTransparentHeight(recyclerView);

                            if (top <= 0) {
                                // If the first card is still missing, the fallback is 61dp plus
                                // barH.
                                top = UIUtils.dip2px(getContext(), 61) + barH;
                            }
                            // Returning false cancels the current drawing pass, so the next frame
                            // is drawn with the new `top`.
                            return false;
                        }
                    });
                }
            }
            canvas.drawRect(getBounds().left, top, getBounds().right, getBounds().bottom, paint);
        }

        private int getTransparentHeight(RecyclerView recyclerView) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 12096, new Class[]{RecyclerView.class}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // The holder is null when adapter position 0 is not laid out, for example before data
            // arrives or after scrolling away; 0 then tells the callers to try again later.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if (holder == null) {
                return 0;
            }
            return holder.itemView.getHeight() + barH;
        }

        /**
         * Alpha and color filters are ignored; the paint color set in the constructor is always
         * used.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Reports TRANSLUCENT because the area above `top` is left unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Implements both IdleHandler and Runnable, so one object works with either scheduling path in
     * onResume and with either removal path in onDestroyView.
     */
    private class MainPageInitRunnable implements MessageQueue.IdleHandler, Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean queueIdle() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12098, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Returning false after run() unregisters the idle handler, so the init work is queued
            // only once.
            run();
            return false;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12099, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The main-thread callback only hands the work off; updatePersonDetail runs on
            // LJThreadPool through the presenter that the base class holds in mCardListPresenter.
            LJThreadPool.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12100, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mCardListPresenter.updatePersonDetail();
                }
            });
        }
    }

    @Override
    public boolean rebuildViewWhenReload() {
        return true;
    }
}
