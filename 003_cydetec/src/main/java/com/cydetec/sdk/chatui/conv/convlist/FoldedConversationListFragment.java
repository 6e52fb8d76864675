/*
 * Shows the conversations grouped under one folded official-account folder, chosen by the folder
 * key passed in the fragment arguments. When the view is created, it looks the folder up in the
 * folded list last built by OfficialAccountConfigResolver. resolveAndSetConvList then turns each
 * account in that folder into a system, subscription or notify row. Once the activity exists, the
 * fragment listens for conversation changes; each change fetches the full conversation list,
 * re-runs the shared resolver and repeats the same folder lookup. The folder currently shown is
 * kept in mConvListFoldedAccountBean, which getFoldedConvs also reads.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListNotifyAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSubscriptionAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSystemAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.net.response.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As a ConvListener it receives onConvUpdated between registration in onActivityCreated and
 * removal in onDestroyView; as an IGetActivityCallback it gives the lifecycle-bound fetch callback
 * its context.
 */
public class FoldedConversationListFragment extends ChatUiBaseFragment implements LifecycleCallbackListener.IGetActivityCallback, ConvListener {
    /**
     * Argument key for the folder id, compared against mFoldedAccountBean.key of each folded bean.
     */
    public static final String EXTRA_FOLDED_CONFIG_KEY = "com.cydetec.sdk.chatui.conv.folded_official_account_key";
    /**
     * Folder whose accounts are on screen; null until a bean with a matching key is found, then
     * replaced on each later match.
     */
    protected ConvListFoldedAccountBean mConvListFoldedAccountBean = null;

    private RecyclerView mRecyclerView;
    private ConversationListAdapter mAdapter;
    /**
     * Collects the fetch subscriptions started by refreshOfficialAccountList so onDestroyView can
     * cancel them.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * The folder key is only stored here; initAdapter and updateFoldedConvConfig read it back from
     * the arguments each time.
     */
    public static FoldedConversationListFragment newInstance(@NonNull String folderKey) {
        FoldedConversationListFragment f = new FoldedConversationListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_FOLDED_CONFIG_KEY, folderKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.chatui_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 初始化adapter
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity());
        mRecyclerView.setAdapter(mAdapter);

        initAdapter();
    }

    /**
     * Uses whatever folded list the shared resolver already holds, without fetching. With no
     * arguments, no folder id or a null list it leaves the adapter empty. Example: key "x" against
     * beans keyed "a" and "x" selects the second bean and stops there.
     */
    private void initAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String folderId = bundle.getString(EXTRA_FOLDED_CONFIG_KEY);
            List<ConvListFoldedAccountBean> convListFoldedAccountBeanList =
                    OfficialAccountConfigResolver.getInstance().getFoldedItemList();

            if (convListFoldedAccountBeanList == null || TextUtils.isEmpty(folderId)) {
                return;
            }
            // The list is non-null at this point, so this branch is the case where every folder
            // was removed; the adapter is cleared.
            if (CollectionUtil.isEmpty(convListFoldedAccountBeanList)) {
                Logg.i(TAG, "foldedConfigUpdated, all folded account removed, folderId: %s", folderId);
                mAdapter.setDataList(null);
            } else {
                for (ConvListFoldedAccountBean folderBean : convListFoldedAccountBeanList) {
                    if (folderBean.mFoldedAccountBean != null
                            && folderId.equals(folderBean.mFoldedAccountBean.key)) {
                        Logg.i(TAG, "foldedConfigUpdated, old: %s, new: %s"
                                , mConvListFoldedAccountBean, folderBean);
                        mConvListFoldedAccountBean = folderBean;
                        resolveAndSetConvList();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all rows from the current folder's account list. The row type comes from the first
     * map holding the account id, checked as system, subscription, then notify. Accounts found in
     * none of the three maps get no row. The adapter is always replaced, with an empty list when
     * no folder is set.
     */
    private void resolveAndSetConvList() {
        OfficialAccountConfigManager manager = OfficialAccountConfigManager.getInstance();
        // 系统号
        Map<String, AccountInfo> systemMap = manager.getSystemUserIdMap();
        // 订阅号
        Map<String, AccountInfo> subscriptionMap = manager.getSubscriptionUserIdMap();
        // 通知号
        Map<String, AccountInfo> notifyMap = manager.getNotifyUserIdMap();

        List<IConvListItem> dataList = new ArrayList<>();

        if (mConvListFoldedAccountBean != null) {
            if (CollectionUtil.isNotEmpty(mConvListFoldedAccountBean.mAccountList)) {
                for (ConvListAccountBean accountBean : mConvListFoldedAccountBean.mAccountList) {
                    String ucid = accountBean.mAccountBean.accountId;
                    if (systemMap.containsKey(ucid)) {
                        dataList.add(new ConvListSystemAccountListItem(accountBean, ChatUiSdk.getChatConvListDependency()));
                    } else if (subscriptionMap.containsKey(ucid)) {
                        dataList.add(new ConvListSubscriptionAccountListItem(accountBean, ChatUiSdk.getChatConvListDependency()));
                    } else if (notifyMap.containsKey(ucid)) {
                        dataList.add(new ConvListNotifyAccountListItem(accountBean, ChatUiSdk.getChatConvListDependency()));
                    }
                }
            }
        }
        // Replaces the adapter's rows with the list built above, which is empty when no folder is
        // set or no account matched.
        mAdapter.setDataList(dataList);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregisterConvListener in onDestroyView, so conversation changes are only
        // handled while the view exists.
        IM.getInstance().registerConvListener(this);
    }

    @Override
    public void onDestroyView() {
        Logg.i(TAG, "onDestroyView");
        IM.getInstance().unregisterConvListener(this);
        // Cancels fetches still in flight, so their callbacks do not act after the view is gone.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onConvUpdated() {
        Logg.i(TAG, "onConvUpdated()");

        // 监听会话的变化，如果更新，则重新刷新会话列表
        refreshOfficialAccountList();
    }

    private void refreshOfficialAccountList() {
        // 请求会话列表接口更新列表
        mCompositeSubscription.add(IM.getInstance().fetchConvList(new LifecycleCallbackListener<List<ConvBean>>(this) {
            @Override
            public void onResponseImpl(List<ConvBean> convBeanList) {
                Logg.i(TAG, "getConvList.onResponse: list size: "
                        + (convBeanList == null ? "null" : convBeanList.size()));
                // A null list makes resolve return early, so the folder lookup below runs against
                // the previous folded config.
                updateFoldedConvConfig(convBeanList);
            }

            @Override
            public void onErrorImpl(IMException e) {
                Logg.w(TAG, "getConvList.onError", e);
                // On failure only a toast is shown; the current rows stay.
                ToastUtil.toast(getContext(), R.string.chatui_conv_fail_to_get_converation_list);
            }
        }));
    }

    /**
     * Calls the two-argument resolve, which treats the list as full data, so the shared folded
     * list is cleared and rebuilt for every user of the resolver. The folder is then matched by
     * key as in initAdapter.
     */
    private void updateFoldedConvConfig(List<ConvBean> convBeanList) {
        // 用新一版数据，重新解析折叠配置
        OfficialAccountConfigResolver resolver = OfficialAccountConfigResolver.getInstance();
        resolver.resolve(convBeanList, ChatUiSdk.getChatConvListDependency());
        List<ConvListFoldedAccountBean> convListFoldedAccountBeanList = resolver.getFoldedItemList();

        Bundle bundle = getArguments();
        String folderId = bundle == null ? null : bundle.getString(EXTRA_FOLDED_CONFIG_KEY);
        if (convListFoldedAccountBeanList == null
                || TextUtils.isEmpty(folderId)) {
            // The folder key is read from the arguments, so a folder never found in initAdapter
            // can still be filled by a later update. In every branch
            // that returns, the adapter keeps its current data.
            Logg.w(TAG, "folder_id not found in new config, should finish this fragment");
            return;
        }
        if (CollectionUtil.isEmpty(convListFoldedAccountBeanList)) {
            Logg.i(TAG, "foldedConfigUpdated, all folded account removed, folderId: %s", folderId);
            mAdapter.setDataList(null);
        } else {
            for (ConvListFoldedAccountBean folderBean : convListFoldedAccountBeanList) {
                if (folderBean.mFoldedAccountBean != null
                        && folderId.equals(folderBean.mFoldedAccountBean.key)) {
                    Logg.i(TAG, "foldedConfigUpdated, old: %s, new: %s"
                            , mConvListFoldedAccountBean, folderBean);
                    mConvListFoldedAccountBean = folderBean;
                    resolveAndSetConvList();
                    return;
                }
            }
        }
        // Reached when folders exist but none has this key; the previous folder bean and rows are
        // left in place.
        Logg.w(TAG, "folder_id not found in new config, should finish this fragment");
    }

    /**
     * Returns the conversation of each account in the current folder, in folder order; the list is
     * empty when no folder is set or it has no accounts.
     */
    public List<ConvBean> getFoldedConvs() {
        List<ConvBean> convBeanList = new ArrayList<>();
        if (mConvListFoldedAccountBean != null) {
            if (mConvListFoldedAccountBean.mAccountList != null
                    && mConvListFoldedAccountBean.mAccountList.size() > 0) {
                for (ConvListAccountBean accountBean : mConvListFoldedAccountBean.mAccountList) {
                    convBeanList.add(accountBean.mConvBean);
                }
            }
        }
        return convBeanList;
    }
}
