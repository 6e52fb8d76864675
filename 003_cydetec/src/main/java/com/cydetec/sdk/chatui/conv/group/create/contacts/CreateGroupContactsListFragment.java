/*
 * Shows the contacts to choose from when creating a group, as an expandable list fed by two
 * independent requests. The conversation list becomes a recent contacts section, and the contacts
 * lookup becomes followed-user tag sections. Both requests start in loadData once the view exists,
 * and they share one EventCounter so the adapter learns which response was applied first.
 * Subscriptions are cancelled in onDestroyView so pending requests no longer deliver into a dead
 * view. As a selection listener, it redraws the whole list on any change.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListAdapter;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.OnSelectionStatusChangeListener;
import com.cydetec.sdk.chatui.util.EventCounter;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * 展示我的联系人列表的Fragment
 */
public class CreateGroupContactsListFragment
        extends ChatUiBaseFragment
        implements OnSelectionStatusChangeListener {

    /**
     * Handle of the pending request. Each handle is unsubscribed before it is replaced and when
     * the view is destroyed.
     */
    private Subscription mFetchConvSubscription;
    private Subscription mFetchContactsSubscription;
    private ContactsListAdapter mAdapter;
    /**
     * Passed through to the helper to build child items. If it is null, the recent contacts
     * section holds only a divider.
     */
    private CreateGroupContactsListCallback mCallback;

    public void setCallback(@Nullable CreateGroupContactsListCallback callback) {
        mCallback = callback;
    }

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_create_group_contacts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ExpandableListView contactsList = (ExpandableListView) ViewHelper.findView(view,
                R.id.expandable_list_view_contacts_list);
        // A new adapter is created per view, so a recreated view starts with an empty list and
        // triggers a fresh load.
        mAdapter = new ContactsListAdapter(getContext());
        contactsList.setAdapter(mAdapter);
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (mFetchConvSubscription != null) {
            mFetchConvSubscription.unsubscribe();
            // Set to null so that loadData sees no pending request to cancel.
            mFetchConvSubscription = null;
        }
        if (mFetchContactsSubscription != null) {
            mFetchContactsSubscription.unsubscribe();
            mFetchContactsSubscription = null;
        }
        super.onDestroyView();
    }

    private void loadData() {
        if (mFetchConvSubscription != null) {
            mFetchConvSubscription.unsubscribe();
        }
        // One counter is shared by both callbacks. It reaches 1 once the first response from
        // either request has been applied, and never goes higher.
        final EventCounter counter = new EventCounter();
        mFetchConvSubscription = IM.getInstance().fetchConvList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                List<IContactListItem> list = CreateGroupContactsListHelper.convertRecentContactsList(
                        getContext(),
                        mCallback,
                        response);
                // isFirstRefresh is true only when the contacts response has already been applied,
                // meaning the conversation list arrived second.
                updateAdapterAndCounter(list, counter, counter.getCount() == 1);
            }

            @Override
            public void onError(IMException e) {
                e.printStackTrace();
                // A failed request still counts as a response, with an empty list, so the counter
                // advances either way.
                updateAdapterAndCounter(Collections.<IContactListItem>emptyList(), counter, counter.getCount() == 1);
            }
        });

        if (mFetchContactsSubscription != null) {
            mFetchContactsSubscription.unsubscribe();
        }
        mFetchContactsSubscription = IM.getInstance().fetchContacts(new CallBackListener<ContactsInfo>() {
            @Override
            public void onResponse(ContactsInfo response) {
                List<IContactListItem> list = CreateGroupContactsListHelper.convertMyFollowingItems(
                        getContext(),
                        mCallback,
                        response.followTagList);
                // Contacts responses always pass false for isFirstRefresh, whatever order they
                // arrive in.
                updateAdapterAndCounter(list, counter, false);
            }

            @Override
            public void onError(IMException e) {
                updateAdapterAndCounter(Collections.<IContactListItem>emptyList(), counter, false);
                e.printStackTrace();
            }
        });
    }

    private void updateAdapterAndCounter(List<IContactListItem> list, EventCounter counter, boolean isFirstRefresh) {
        // A count of 0 marks the first applied response of the pair and is passed as
        // isFirstRequest. The counter is then raised once, so the later response sees 1.
        int count = counter.getCount();
        boolean isFirstRequest = count == 0;
        mAdapter.updateList(list, isFirstRequest, isFirstRefresh);
        if (count == 0) {
            counter.addOne();
        }
    }

    @Override
    public void onSelectionStatusChanged(@NonNull ShortUserInfo userInfo, boolean isSelect, int currentSelectCount) {
        // 刷新列表以反映最新的选中状态
        mAdapter.notifyDataSetChanged();
    }

}
