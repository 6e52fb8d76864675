/*
 * Contract for following users, looking up follow status, and creating, renaming, deleting and
 * filling contact groups. Most calls report through a CallBackListener and return an RxJava
 * Subscription the caller can unsubscribe. fetchLocalContactGroupList, getContractGroupById and
 * getContractGroupMember instead return their result directly.
 */
package com.cydetec.sdk.im.itf;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.*;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public interface IContacts {

    Subscription fetchContacts(CallBackListener<ContactsInfo> listener);

    Subscription fetchContactsGroup(String id, CallBackListener<ContactsInfo> listener);

    Subscription searchContacts(String keyword, CallBackListener<ContactsSearchBean> listener);

    Subscription setFollowing(String userId, int subscribe, CallBackListener<BaseResponseInfo> listener);

    /**
     * Answers with a map from String to Boolean for the given user ids.
     */
    Subscription searchFollowStatus(List<String> userIds, CallBackListener<Map<String, Boolean>> listener);

    Subscription createContractGroup(String groupName, CallBackListener<BaseResponse<CreateContractGroupResult>> listener);

    Subscription modifyContractGroupName(String id, String groupName, CallBackListener<BaseResponseInfo> listener);

    Subscription deleteContractGroup(String id, CallBackListener<BaseResponseInfo> listener);

    Subscription setMemberToContractGroup(String groupId, String userId, String groupAction, CallBackListener<BaseResponseInfo> listener);

    Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> listener);

    /**
     * Synchronous: returns the list directly, not through a listener like the calls above.
     */
    List<ContractGroup> fetchLocalContactGroupList();

    /**
     * Unlike the direct local lookups around it, this delivers a ContactGroupListResult through a
     * listener and returns a Subscription.
     */
    Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> listener);

    ContractGroup getContractGroupById(String groupId);

    List<ContractGroupMember> getContractGroupMember(String groupId);
}
