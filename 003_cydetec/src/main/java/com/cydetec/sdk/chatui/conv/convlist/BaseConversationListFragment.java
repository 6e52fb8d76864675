package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.conv.event.DraftUpdateEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.refresh.CommonPullToRefreshView;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.DisturbSettingEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.service.IMService;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation list over the types in mConvTypeList. It refetches on conversation, draft and
 * do-not-disturb changes, and can jump to the next unread conversation.
 */
public class BaseConversationListFragment extends ChatUiBaseFragment implements ConvListener,
        LifecycleCallbackListener.IGetActivityCallback, FastPositionUnreadConvInterface {
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    protected List<Integer> mConvTypeList;
    private RecyclerView recyclerView;
    private ConversationListAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean mShouldScroll;
    private int mToPosition;
    private CommonPullToRefreshView mPullToRefreshLayout;
    private final IM mIm = IM.getInstance();
    // 会话列表是否考虑折叠的公账会话，如果是提供给外部着一个会话列表则需要忽略
    protected boolean isCareFoldedAccountList = true;

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Events can arrive before the view exists; tryGetConvList skips the fetch while mAdapter
        // is still null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initView, because initView fetches with mConvTypeList right away.
        initConvTypeList();
        View view = getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list_base, container, false);
        initView(view);
        return view;
    }

    protected void initConvTypeList() {
        mConvTypeList = new ArrayList<>();
    }

    private void initView(View view) {
        mPullToRefreshLayout = (CommonPullToRefreshView) ViewHelper.findView(view, R.id.conv_list_pull_to_refresh_layout);
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Sync goes through the plugin context when one is set, else the base context. The
                // spinner closes at once instead of waiting for a fetch.
                IMService.sendSyncMsgBroadcastReceiver(
                        IMManager.getInstance().getPluginContext() == null ? IMManager.getInstance().getContext()
                                : IMManager.getInstance().getPluginContext());
                mPullToRefreshLayout.refreshComplete();
            }
        });
        recyclerView = (RecyclerView) ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getPluginContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        recyclerView.setAdapter(mAdapter);
        // Loading stays on until the first fetch callback shows rows or the empty state.
        mAdapter.showLoading();
        recyclerView.addOnScrollListener(mOnScrollListner);

        getConvList();
        IM.getInstance().registerConvListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.resetFastUnreadConvPosition();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, hence the null check.
        if (isVisibleToUser) {
            if (mAdapter != null) {
                mAdapter.resetFastUnreadConvPosition();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering and unsubscribing happen only while logged in.
        recyclerView.removeOnScrollListener(mOnScrollListner);
        if (ChatUiSdk.isLogin()) {
            IM.getInstance().unregisterConvListener(this);
            Logg.d(TAG, "onDestroyView");
            if (mCompositeSubscription.hasSubscriptions()) {
                mCompositeSubscription.unsubscribe();
            }
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftUpdateEvent(DraftUpdateEvent event) {
        Logg.d(TAG, "onDraftUpdateEvent: " + event);
        // Null events and action 1 cause no refetch.
        if (event == null || event.action == 1) {
            return;
        }
        tryGetConvList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoNotDisturbSettingEvent(DisturbSettingEvent event) {
        Logg.d(TAG, "DisturbSettingEvent, convId: %d, setting: %d", event.convId, event.disturbSettingType);
        tryGetConvList();
    }

    @Override
    public void onConvUpdated() {
        Logg.d(TAG, "onConvUpdated");
        tryGetConvList();
    }

    private void tryGetConvList() {
        if (mAdapter != null) {
            getConvList();
        } else {
            Logg.w(TAG, "tryGetConvList, mAdapter is null");
        }
    }

    private void getConvList() {
        mCompositeSubscription.add(mIm.fetchSpecificConvList(mConvTypeList, mFetchConvCallBack));
    }

    @Override
    public boolean notifyPositionEvent() {
        // The click is always reported and this always returns false; the list scrolls only when
        // the adapter reports a target.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFastPositionUnreadConvClickEvent();
        if (mAdapter != null) {
            if (mAdapter.notifyPositionEvent()) {
                smoothMoveToPosition(mAdapter.getCurFastUnreadConvPosition());
            }
        }
        return false;
    }

    /**
     * Three cases by visible range. With rows 5 to 12 on screen: n=8 scrolls by the top of child 3
     * so row 8 reaches the top; n=2 scrolls to it directly; n=20 first scrolls until 20 is on
     * screen, then the idle callback calls this again to align it to the top.
     */
    private void smoothMoveToPosition(int n) {
        final int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        final int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem) {
            //目标在可见范围之前，直接调用smoothScrollToPosition(n)
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //直接调用recyclerView.smoothScrollBy方法
            int index = n - firstItem;
            // Guards against the child count changing between reading the range and this lookup.
            if (index >= 0 && index < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(index).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            //先直接调用recyclerView.smoothScrollToPosition(n)，然后在onScrollStateChanged()里停止动画后再执行recyclerView.smoothScrollBy(0,top)
            recyclerView.smoothScrollToPosition(n);
            // Target and flag are read in onScrollStateChanged once the scroll stops.
            mToPosition = n;
            mShouldScroll = true;
        }
    }

    protected RecyclerView.OnScrollListener mOnScrollListner = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (mShouldScroll) {
                        // Cleared before the second call, so the follow-up runs once unless the
                        // target is still past the last visible row.
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                    // Glide.with can throw when the context's activity is already destroyed. The
                    // catch keeps scroll handling from crashing.
                    try {
                        //重新加载所有Glide请求
                        if (getPluginContext() != null) {
                            Glide.with(getPluginContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (mAdapter != null) {
                        // A user drag resets the adapter's unread position.
                        mAdapter.resetFastUnreadConvPosition();
                    }
                    try {
                        //暂停所有Glide请求
                        if (getPluginContext() != null) {
                            Glide.with(getPluginContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Image loading stays paused while a fling settles, as while dragging, and resumes
                // only at idle.
                case RecyclerView.SCROLL_STATE_SETTLING:
                    try {
                        if (getPluginContext() != null) {
                            Glide.with(getPluginContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Both outcomes end the pull-to-refresh and reset the unread position before touching the
     * rows.
     */
    protected final CallBackListener<List<ConvBean>> mFetchConvCallBack = new
            LifecycleCallbackListener<List<ConvBean>>(this) {
                @Override
                public void onResponseImpl(List<ConvBean> list) {
                    mPullToRefreshLayout.refreshComplete();
                    mAdapter.resetFastUnreadConvPosition();
                    Logg.d(BaseConversationListFragment.this.TAG,
                            "getConvList: list size: " + (list == null ? "null" : list.size()));
                    List<IConvListItem> resultList = ConversationListHelper.getSortedConvList(
                            list, isCareFoldedAccountList, ChatUiSdk.getChatConvListDependency());
                    //getSortedConvList会过滤一些会话，可能将list过滤没了！
                    if (CollectionUtil.isEmpty(resultList)) {
                        // The empty state is shown even for a non-empty input when sorting filters
                        // everything out.
                        mAdapter.showEmpty();
                    } else {
                        mAdapter.setDataList(resultList);
                    }
                }

                @Override
                public void onErrorImpl(IMException e) {
                    mPullToRefreshLayout.refreshComplete();
                    mAdapter.resetFastUnreadConvPosition();
                    // On failure the rows already shown are kept; the empty state replaces only an
                    // empty list.
                    if (mAdapter.isEmpty()) {
                        mAdapter.showEmpty();
                    }
                    Logg.w(BaseConversationListFragment.this.TAG, "getConvList.onError", e);
                    ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
                }
            };
}
