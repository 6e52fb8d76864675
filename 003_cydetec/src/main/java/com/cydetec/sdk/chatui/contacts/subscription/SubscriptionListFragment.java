/*
 * Loads the current user's subscribed accounts and lists them in a RecyclerView. onViewCreated
 * builds the adapter and shows a loading row, then asks the IM client for the account list. A
 * reply is sorted by pinyin, turned into one row per account and handed to the adapter; an error
 * swaps in the empty row. The request's subscription is kept in a composite that onDestroyView
 * releases, which ties the request to the view's lifetime.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.ISubscriptionListItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionNormalListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListFragment extends ChatUiBaseFragment {

    private static final String TAG = "SubscriptionListFragment";

    /**
     * One constant object used as the image-load tag for every row this fragment binds.
     */
    private static final Object IMAGE_LOAD_TAG = TAG;

    public static SubscriptionListFragment newInstance() {
        return new SubscriptionListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_subscription_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // list view
        RecyclerView listView = ViewHelper.findView(view, R.id.chatui_subscription_list_recycler_view);
        // layout manager
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // adapter
        mAdapter = new SubscriptionListAdapter(IMAGE_LOAD_TAG);
        listView.setAdapter(mAdapter);

        // 初始化时，数据为空
        mAdapter.showLoadingView();

        // The subscription is kept in the composite so that onDestroyView can release it together
        // with the view.
        mCompositeSubscription.add(IM.getInstance().fetchAccountList(new CallBackListener<AccountListBean>() {
            @Override
            public void onResponse(AccountListBean bean) {
                // transform wrapped bean to "List<ISubscriptionListItem>"
                List<ISubscriptionListItem> items = null;
                // A null bean or a null subscribeList leaves items null. setItems then shows the
                // empty row, and it does the same for an empty subscribeList.
                if (bean != null && bean.subscribeList != null) {
                    // The bean's list is sorted in place before conversion, so the rows keep the
                    // sorted order.
                    ContactsUtil.sortOfficialAccountByPinYin(bean.subscribeList);
                    // One callback instance is shared by all rows and handles their taps.
                    items = convertOrgList(bean.subscribeList, new ContactsOperationCallbackImpl(getActivity()));
                }
                mAdapter.setItems(items);
            }

            @Override
            public void onError(IMException exception) {
                Logg.e(TAG, "queryUserOrg error", exception);
                // A failure is only logged and answered with the empty row; the request is not
                // retried.
                mAdapter.showEmptyView();
            }
        }));
    }

    private List<ISubscriptionListItem> convertOrgList(List<AccountDetailInfo> list, @NonNull ContactsOperationCallback callback) {
        // Keeps input order, one SubscriptionNormalListItem per account, in a list presized to the
        // input.
        List<ISubscriptionListItem> items = new ArrayList<>(list.size());
        for (AccountDetailInfo item : list) {
            items.add(new SubscriptionNormalListItem(item, callback));
        }
        return items;
    }

    private SubscriptionListAdapter mAdapter;
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    @Override
    public void onDestroyView() {
        // Unsubscribe is skipped when the composite holds nothing.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public Context getPluginContext() {
        return null;
    }
}
