/*
 * Shows the current user's recent conversations in a list, fetched from the IM layer for a set of
 * conversation types and optionally narrowed to peers of given user types. newInstance stores both
 * type lists as arguments. onViewCreated checks login, wires the adapter and click relay, reads
 * the arguments, then calls loadData. The filtered result either fills the adapter or swaps in a
 * no-data view built once from the host's page config. Fetch subscriptions live in a composite
 * that onDestroyView unsubscribes.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.PlaceholderView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人Fragment
 */
public class RecentContactsFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback {

    private static final String IMAGE_LOAD_TAG = "RecentContactsFragment";
    private static final String EXTRA_ASSIGN_CONV_TYPE_LIST = "extra_assign_conv_type_list";
    private static final String EXTRA_ASSIGN_USER_TYPE_LIST = "extra_assign_user_type_list";

    /**
     * Conversation types to fetch; set in onViewCreated and defaulting to 1 and 2 when no list was
     * given.
     */
    private ArrayList<Integer> mAssignConvTypeList;
    /**
     * Peer user types to keep; null keeps every conversation that has a peer.
     */
    private ArrayList<Integer> mUserTypeList;
    private ListView mListView;
    private RecentContactsAdapter mAdapter;
    /**
     * 用户点击联系人的Listener
     */
    private OnItemClickListener<ConvBean> mOnItemClickListener;

    /**
     * Created lazily by setupNoDataView; stays null while the host supplies no view.
     */
    private View mNoDataView = null;

    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    public static RecentContactsFragment newInstance(@Nullable ArrayList<Integer> assignConvTypeList,
                                                     @Nullable ArrayList<Integer> assignUserTypeList) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(EXTRA_ASSIGN_CONV_TYPE_LIST, assignConvTypeList);
        args.putIntegerArrayList(EXTRA_ASSIGN_USER_TYPE_LIST, assignUserTypeList);
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getPluginContext() {
        // Gives the lifecycle-aware fetch callback the hosting activity.
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_recent_contacts, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // check login
        if (!ChatUiSdk.checkIsLoginWithToast(getActivity())) {
            return;
        }
        mListView = (ListView) ViewHelper.findView(rootView, R.id.listview);
        mAdapter = new RecentContactsAdapter(getContext(), IMAGE_LOAD_TAG);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that the analytics bridge answers with 1 stop here; others reach the
                // listener with the adapter's item at that position.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mAdapter.getItem(position), view);
                }
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            mAssignConvTypeList = args.getIntegerArrayList(EXTRA_ASSIGN_CONV_TYPE_LIST);
            mUserTypeList = args.getIntegerArrayList(EXTRA_ASSIGN_USER_TYPE_LIST);
        }

        // Missing arguments or a null list both lead to the default types 1 and 2.
        if (mAssignConvTypeList == null) {
            mAssignConvTypeList = new ArrayList<>(2);
            mAssignConvTypeList.add(1);
            mAssignConvTypeList.add(2);
        }

        loadData();
    }

    @Override
    public void onDestroyView() {
        // Ends any pending fetch subscriptions before the view hierarchy is destroyed.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void setOnItemClickListener(OnItemClickListener<ConvBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void loadData() {
        // The callback is tied to this fragment through LifecycleCallbackListener, and the
        // returned subscription is kept so onDestroyView can end it.
        mCompositeSubscription.add(IM.getInstance().fetchSpecificConvList(mAssignConvTypeList,
                new LifecycleCallbackListener<List<ConvBean>>(this) {
                    @Override
                    public void onResponseImpl(List<ConvBean> data) {
                        List<ConvBean> datas = filterConv(data);
                        // A null or filtered-empty list shows the no-data view and leaves the
                        // adapter's earlier rows untouched.
                        if (CollectionUtil.isEmpty(datas)) {
                            showNoDataView();
                        } else {
                            mAdapter.setDatas(datas);
                            showListView();
                        }
                        // A null list logs its size as -1; 10 fetched and 4 kept log as 10 and 4.
                        Logg.i(TAG, "fetchConvList onResponse, size: %d, after filter: %d", data == null ? -1 : data.size(), datas == null ? -1 : datas.size());
                    }

                    @Override
                    public void onErrorImpl(IMException e) {
                        // On failure the adapter is emptied before the no-data view is shown.
                        mAdapter.setDatas(null);
                        showNoDataView();
                        Logg.i(TAG, "fetchConvList fail", e);
                    }
                }));
    }

    private List<ConvBean> filterConv(List<ConvBean> data) {
        if (data == null) return null;
        List<ConvBean> list = new ArrayList<>();
        for (ConvBean convBean : data) {
            // getPeerInfo is null when the current user id is unknown or the conversation has no
            // members, and such conversations are dropped.
            ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
            if (peerInfo == null) continue;
            // With user types [3], a conversation whose peer has type 5 is skipped; with a null
            // list every peer passes.
            if (mUserTypeList != null && !mUserTypeList.contains(peerInfo.type)) continue;
            list.add(convBean);
        }
        return list;
    }

    private void showNoDataView() {
        setupNoDataView();
        // If no no-data view could be built, nothing changes and the list stays visible.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void showListView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
    }

    private void setupNoDataView() {
        // Built at most once; later calls reuse the view already swapped in.
        if (mNoDataView != null) {
            return;
        }

        PlaceholderView placeholderView = (PlaceholderView) ViewHelper.findView(getView(),
                R.id.chatui_chat_recent_conv_list_empty_placeholder);
        ViewGroup parent = (ViewGroup) placeholderView.getParent();
        // The host's page config supplies the view, given the placeholder's parent as the
        // container.
        View noData = ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(getContext(), parent, false, 2);

        if (noData != null) {
            // The host view is set as the placeholder's replacement, and mNoDataView keeps the
            // view returned by replace().
            placeholderView.setReplacedView(noData);
            mNoDataView = placeholderView.replace();
        } else {
            // mNoDataView stays null, so the next showNoDataView call tries again.
            Logg.e(TAG, "empty view not set");
        }
    }
}
