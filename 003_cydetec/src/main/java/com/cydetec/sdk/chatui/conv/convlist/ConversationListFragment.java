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
import com.cydetec.sdk.chatui.view.TopBarLayout;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends ChatUiBaseFragment implements ConvListener,
        LifecycleCallbackListener.IGetActivityCallback, FastPositionUnreadConvInterface {
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private ConversationListAdapter mAdapter;
    private final IM mIm = IM.getInstance();

    private CommonPullToRefreshView mPullToRefreshLayout;

    private boolean mShouldScroll;
    private RecyclerView recyclerView;
    private int mToPosition;
    private TopBarLayout mTopBarLayout;
    private ConvListTopBarController mConvListTopBarController;

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list_pull_refresh,
                container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        if (!ChatUiSdk.isLogin()) {
            ToastUtil.toast(getPluginContext(), R.string.chatui_conv_user_not_log_in);
            return;
        }
        // 判断用户登陆状态,如果用户未登录则不请求未读get消息请求
        if (ChatUiSdk.getChatUiDependency() == null) {
            ToastUtil.toast(getPluginContext(), R.string.chatui_conv_user_not_log_in);
            return;
        }
        Logg.d(TAG, "onViewCreated: my info: " + ChatUiSdk.getMyInfo());
        mPullToRefreshLayout = (CommonPullToRefreshView) ViewHelper.findView(rootView, R.id.conv_list_pull_to_refresh_layout);
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                IMService.sendSyncMsgBroadcastReceiver(IMManager.getInstance().getPluginContext() != null ?
                        IMManager.getInstance().getPluginContext() : IMManager.getInstance().getContext());
                mPullToRefreshLayout.refreshComplete();
            }
        });
        recyclerView = (RecyclerView) ViewHelper.findView(rootView, R.id.chatui_conv_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(mOnScrollListner);
        mAdapter.showLoading();
        mTopBarLayout = (TopBarLayout) ViewHelper.findView(rootView, R.id.chatui_conv_list_top_bar_layout);
        mConvListTopBarController = new ConvListTopBarController(getPluginContext(), mTopBarLayout, false);
        mConvListTopBarController.registerConnectivityChangeReceiver();
        getConvList();
        IM.getInstance().registerConvListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.resetFastUnreadConvPosition();
        }
        if (mConvListTopBarController != null) {
            mConvListTopBarController.refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logg.d(TAG, "onHiddenChanged,hidden=" + hidden);
        if (hidden) {
            return;
        }
        if (mConvListTopBarController != null) {
            mConvListTopBarController.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        if (ChatUiSdk.isLogin()) {
            if (recyclerView != null) {
                recyclerView.removeOnScrollListener(mOnScrollListner);
            }
            if (mConvListTopBarController != null) {
                mConvListTopBarController.unregisterConnectivityChangeReceiver();
            }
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

    /**
     * 获取会话列表
     */
    private void tryGetConvList() {
        if (mAdapter != null) {
            getConvList();
        } else {
            Logg.w(TAG, "tryGetConvList, mAdapter is null");
        }
    }

    private void getConvList() {
        mCompositeSubscription.add(mIm.fetchConvList(mFetchConvCallBack));
    }

    private final CallBackListener<List<ConvBean>> mFetchConvCallBack =
            new LifecycleCallbackListener<List<ConvBean>>(this) {
                @Override
                public void onResponseImpl(List<ConvBean> list) {
                    Logg.d(TAG, "getConvList: list size: " + (list == null ? "null" : list.size()));
                    List<IConvListItem> modelList = ConversationListHelper.getSortedConvList(list,
                            ChatUiSdk.getChatConvListDependency());
                    if (CollectionUtil.isEmpty(modelList)) {
                        // 当会话列表为空时, 加载空页面
                        mAdapter.showEmpty();
                    } else {
                        mAdapter.setDataList(modelList);
                    }
                    mAdapter.resetFastUnreadConvPosition();
                    mPullToRefreshLayout.refreshComplete();
                }

                @Override
                public void onErrorImpl(IMException e) {
                    mPullToRefreshLayout.refreshComplete();
                    mAdapter.resetFastUnreadConvPosition();
                    if (mAdapter.isEmpty()) {
                        mAdapter.showEmpty();
                    }
                    Logg.w(TAG, "getConvList.onError", e);
                    ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
                }
            };

    @Override
    public boolean notifyPositionEvent() {
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFastPositionUnreadConvClickEvent();
        if (mAdapter != null && mAdapter.notifyPositionEvent()) {
            smoothMoveToPosition(mAdapter.getCurFastUnreadConvPosition());
        }
        return false;
    }

    private void smoothMoveToPosition(int n) {
        final int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        final int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount()
                - 1));
        if (n < firstPosition) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastPosition) {
            int movePosition = n - firstPosition;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(n);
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
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                    // 当不滚动时！
                    try {
                        if (getPluginContext() != null) {
                            Glide.with(getPluginContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    if (mAdapter != null) {
                        mAdapter.resetFastUnreadConvPosition();
                    }
                    // 当拖动的时候，
                    try {
                        if (getPluginContext() != null) {
                            Glide.with(getPluginContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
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
}
