/*
 * Shows one of three contact lists in an expandable list, chosen by the integer "flag" argument:
 * contact groups (0), subscription accounts (1) or group conversations (2). onViewCreated installs
 * the adapter, starts the matching fetch and registers with EventBus. Each fetch's Subscription is
 * kept in mSubscriptions, and onDestroyView cancels them and unregisters. Every callback turns its
 * response into a complete item list through ContactsListHelper and replaces the adapter's
 * content. Follow and contact-group events only mark the group list stale for the next onResume,
 * while group-conversation events refetch at once.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.group.ContactGroupManager;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.FollowSettingEvent;
import com.cydetec.sdk.im.event.GroupConvAddMembersEvent;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.GroupConvLeaveEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class ContactsListFragment extends ChatUiBaseFragment {
    /**
     * Serves as both the list adapter and the child-click listener; every update hands it a whole
     * new list rather than a change.
     */
    private ContactsListAdapter mContactsListAdapter;
    private ContactsOperationCallback mCallback;
    /**
     * Holds every in-flight fetch so that onDestroyView can cancel them together.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * Read once from the arguments in onViewCreated; each fetch method checks it, so a fragment
     * only ever loads its own kind of list.
     */
    private int flag;
    private String orgCode;
    private String orgName;
    /**
     * Set by follow or contact-group events and consumed by onResume, which turns several events
     * into a single server refetch.
     */
    private boolean isFetchFromServer = false;
    /**
     * Lets the server group list win over the local copy when the two responses arrive in either
     * order.
     */
    private boolean isServerGroupListShown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.chatui_fragment_new_contacts_main, container, false);
    }

    @Override
    public Context getPluginContext() {
        // The hosting activity; this is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before any fetch because every converter passes this callback into the items it
        // builds.
        mCallback = new ContactsOperationCallbackImpl(getActivity());
        ExpandableListView expandableListViewContactsList = ViewHelper.findView(view, R.id.expandable_list_view_contacts_list);

        mContactsListAdapter = new ContactsListAdapter(getActivity());
        expandableListViewContactsList.setAdapter(mContactsListAdapter);
        expandableListViewContactsList.setOnChildClickListener(mContactsListAdapter);
        // Precondition: the arguments must contain "flag" as an Integer, or unboxing throws. A
        // value other than 0, 1 or 2 leaves the list empty.
        flag = (int)getArguments().get("flag");
        Logg.i(TAG, "ContactFragment flag = " +flag);
        // Runs after the adapter is installed, so a response always has an adapter to update.
        dispatchFetch(flag);

        // Paired with unregister in onDestroyView; EventBus refuses a second registration of the
        // same subscriber, so a recreated view would fail without that pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "NewContactListFragment :" + flag +" onResume");
        // Only the group tab uses the stale mark; on other tabs it stays set with no effect. Only
        // the server list is refetched, since isServerGroupListShown is still true and a local
        // result would be ignored anyway.
        if (isFetchFromServer && flag ==0) {
            fetchAllGroupList();
            isFetchFromServer = false;
        }
    }

    /**
     * The parameter shadows the field and is always called with the field's value.
     */
    private void dispatchFetch(int flag) {
        switch (flag) {
            case 0:
                MyInfoBean myInfo = ChatUiSdk.getMyInfo();
                // If the user info or its organization is missing, orgName and orgCode keep their
                // earlier values (null on the first call). That null orgCode is sent to the
                // server, and orgName becomes the organization group's title.
                if (null != myInfo && null != myInfo.userOrgBean) {
                    orgName = myInfo.userOrgBean.orgName;
                    orgCode = myInfo.userOrgBean.orgCode;
                }

                // The local copy is requested before the server copy. Each response passes a
                // complete list to updateList; once the server list is shown, the local one is ignored.
                isServerGroupListShown = false;
                fetchLocalGroupList();
                fetchAllGroupList();
                break;
            case 1:
                fetchSubscriptionList();
                break;
            case 2:
                fetchConvGroupList();
                break;
            default:
                break;
        }
    }

    /**
     * Every fetch checks its own flag, so event handlers can call any fetch on any tab; on a tab
     * with a different flag the call does nothing.
     */
    private void fetchAllGroupList() {
        if (flag == 0) {
            Subscription subscription = IM.getInstance().fetchContactsGroup(orgCode, mAllGroupCallback);
            mSubscriptions.add(subscription);
        }
    }

    private void fetchLocalGroupList() {
        if (flag == 0) {
            Subscription subscription = ContactGroupManager.getLocalContactGroup(mFetchContactsGroupLocalCallback);
            mSubscriptions.add(subscription);
        }
    }

    private void fetchSubscriptionList() {
        if (flag == 1) {
            Subscription subscription = IM.getInstance().fetchAccountList(mSubscriptionCallback);
            mSubscriptions.add(subscription);
        }
    }

    private void fetchConvGroupList() {
        if (flag == 2) {
            Subscription subscription = IM.getInstance().fetchContacts(mFetchConvGroupCallback);
            mSubscriptions.add(subscription);
        }
    }

    private final CallBackListener<ContactsInfo> mAllGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo info) {
            // Set before the update, so a local response that arrives later cannot replace the
            // server list.
            isServerGroupListShown = true;
            updateAllContactsGroupInfo(info);
        }

        @Override
        public void onError(IMException e) {
            // Both group sources show the same toast, so a failed local read still toasts even
            // when the server list loads.
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchFollowCallback.onError", e);
        }
    };

    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupLocalCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult contactsInfo) {
            if (!isServerGroupListShown) {
                updateContactsGroupInfo(contactsInfo);
            }
            Logg.i(TAG, "mFetchContactsGroupLocalCallback.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException e) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "mFetchContactsGroupLocalCallback.onError", e);
        }
    };

    private final CallBackListener<AccountListBean> mSubscriptionCallback = new CallBackListener<AccountListBean>() {
        @Override
        public void onResponse(AccountListBean subscription) {
            // A null response leaves the current list unchanged; unlike the other callbacks,
            // errors here are only logged.
            if (subscription != null) {
                updateSubscriptionInfo(subscription);
            }
            Logg.i(TAG, "fetchSubscription.onResponse, Subscription: %s", subscription);
        }

        @Override
        public void onError(IMException e) {
            Logg.e(TAG, "queryfetchSubscription error", e);
        }
    };

    private final CallBackListener<ContactsInfo> mFetchConvGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo contactsInfo) {
            updateConvGroupInfo(contactsInfo);
            Logg.i(TAG, "fetchConvGroup.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException e) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchConvGroup.onError", e);
        }
    };

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Cancelling drops pending callbacks so they cannot reach an adapter whose view is gone. A
        // fresh container then tracks the fetches started when the view is created again.
        mSubscriptions.unsubscribe();
        mSubscriptions = new TrimOnAddCompositeSubscription();
        super.onDestroyView();
    }


    /**
     * All four update methods work the same way: dump the response as pretty JSON in debug builds,
     * convert it, then replace the adapter list.
     */
    private void updateSubscriptionInfo(AccountListBean packs) {
        if (CommonSdk.getDependency().isDebug()) {
            String prettyJsonStr = JsonTools.toPrettyJsonString(packs);
            Logg.i(TAG, "contact info: " + prettyJsonStr);
        }

        List<IContactListItem> listItems = ContactsListHelper.convertSubscriptionList(packs, mCallback);
        mContactsListAdapter.updateList(listItems);
    }

    private void updateAllContactsGroupInfo(ContactsInfo packs) {
        if (CommonSdk.getDependency().isDebug()) {
            String prettyJsonStr = JsonTools.toPrettyJsonString(packs);
            Logg.i(TAG, "contact info: " + prettyJsonStr);
        }

        List<IContactListItem> listItems = ContactsListHelper.convertAllContactsGroupList(orgName, packs, mCallback);
        mContactsListAdapter.updateList(listItems);
    }

    private void updateContactsGroupInfo(ContactGroupListResult packs) {
        if (CommonSdk.getDependency().isDebug()) {
            String prettyJsonStr = JsonTools.toPrettyJsonString(packs);
            Logg.i(TAG, "contact info: " + prettyJsonStr);
        }

        // The local result carries categories only, so the organization group and the following
        // section appear only once the server list arrives.
        List<IContactListItem> listItems = ContactsListHelper.convertGroupContactsList(packs.group_categories, mCallback);
        mContactsListAdapter.updateList(listItems);
    }

    private void updateConvGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String prettyJsonStr = JsonTools.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + prettyJsonStr);
        }

        List<IContactListItem> listItems = ContactsListHelper.convertConvGroupList(contactsInfo, mCallback);
        mContactsListAdapter.updateList(listItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent event) {
        Logg.i(TAG, "GroupConvChangeTitleEvent: convId: %d, newTitle: %s",
                event.convId, event.newTitle);
        // A title change reloads the whole conversation-group list instead of patching one row.
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupMemberEvent(GroupConvAddMembersEvent event) {
        Logg.i(TAG, "GroupConvAddMembersEvent: convId: %d, newMembers: %s",
                event.convId, event.addMembers);
        // Events with no added members are ignored, which avoids a needless refetch.
        if (CollectionUtil.isEmpty(event.addMembers)) {
            return;
        }
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteGroupMemberEvent(GroupConvLeaveEvent event) {
        Logg.i(TAG, "GroupConvLeaveEvent: convId: %d, delMembers: %s",
                event.convId, event.delMembers);
        if (CollectionUtil.isEmpty(event.delMembers)) {
            return;
        }
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        Logg.i(TAG, "GroupConvTransferEvent: convId: %d, newAdmin: %s",
                event.convId, event.newAdminId);
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChangeEvent(FollowSettingEvent event) {
        Logg.i(TAG, "FollowSettingEvent");
        // Only marks the list stale; the reload waits until onResume, so a hidden fragment does
        // not fetch.
        isFetchFromServer = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGroupChangeEvent(ContactGroupEvent event) {
        Logg.i(TAG, "onContactGroupChangeEvent");
        isFetchFromServer = true;
    }
}
