package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the type-1 conversations whose peer ucid is in the group's ucid_list, refetching on every
 * conversation update.
 */
public class AbnormalUserConvListFragment extends ChatUiBaseFragment implements ConvListener {
    public static final String PARAM_CONV_USER_FOLD_GROUP = "ConvUserFoldGroupInfo";

    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private RecyclerView mRecyclerView;

    private ConversationListAdapter mAdapter;
    private ConvUserFoldGroupInfo mConvUserFoldGroupInfo;

    /**
     * Uses the same key the activity reads from its intent, so one bundle serves both.
     */
    public static Bundle buildIntentExtras(ConvUserFoldGroupInfo convUserFoldGroupInfo) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_CONV_USER_FOLD_GROUP, convUserFoldGroupInfo);
        return bundle;
    }

    public static AbnormalUserConvListFragment newInstance(ConvUserFoldGroupInfo convUserFoldGroupInfo) {
        AbnormalUserConvListFragment fragment = new AbnormalUserConvListFragment();
        fragment.setArguments(buildIntentExtras(convUserFoldGroupInfo));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mConvUserFoldGroupInfo = getArguments().getParcelable(PARAM_CONV_USER_FOLD_GROUP);
        // With no group or an empty ucid_list the view stays blank: no adapter is made and no
        // listener is registered, so no fetch ever runs.
        if (mConvUserFoldGroupInfo == null || CollectionUtil.isEmpty(mConvUserFoldGroupInfo.ucid_list)) {
            return;
        }

        mRecyclerView = (RecyclerView) ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        mRecyclerView.setAdapter(mAdapter);

        refreshAbnormalUserConvList();

        // Registered only after the adapter exists, because every update refetches into mAdapter.
        IM.getInstance().registerConvListener(this);
    }

    @Override
    public void onDestroyView() {
        IM.getInstance().unregisterConvListener(this);
        // Pending fetches are dropped here so their callbacks do not run after the view is gone.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void refreshAbnormalUserConvList() {
        List<Integer> convTypeList = new ArrayList<>(1);
        convTypeList.add(1);
        mCompositeSubscription.add(IM.getInstance().fetchSpecificConvList(convTypeList, new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> convBeans) {
                // An empty or null response clears the current rows.
                if (CollectionUtil.isEmpty(convBeans)) {
                    mAdapter.setDataList(new ArrayList<IConvListItem>());
                    return;
                }

                List<IConvListItem> abnormalUserConvListItems = new ArrayList<>();
                for (ConvBean convBean : convBeans) {
                    ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(convBean);
                    // Conversations without peer info are skipped, as are peers outside the group.
                    // For example, ucid_list [a, b] with peers a, c and none gives one row.
                    if (shortUserInfo != null && mConvUserFoldGroupInfo.ucid_list.contains(shortUserInfo.ucid)) {
                        abnormalUserConvListItems.add(new ConvListConversationListItem(convBean, ChatUiSdk.getChatConvListDependency()));
                    }
                }
                mAdapter.setDataList(abnormalUserConvListItems);
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(getContext(), R.string.chatui_conv_fail_to_get_converation_list);
            }
        }));
    }

    @Override
    public void onConvUpdated() {
        refreshAbnormalUserConvList();
    }
}
