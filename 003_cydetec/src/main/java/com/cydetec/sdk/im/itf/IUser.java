/*
 * Contract for users and official accounts: storing users, setting a remark or avatar, searching
 * workmates and accounts, querying users, ban status and organization, and reading or changing an
 * account's detail, menu, collapse and stickytop settings. Every method reports through a
 * CallBackListener and returns an RxJava Subscription.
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

public interface IUser {

    Subscription insertUserList(List<User> users, CallBackListener<Boolean> listener);

    /**
     * Only userId is required; remark and listener are marked nullable.
     */
    Subscription updateUserRemark(@NonNull String userId, @Nullable String remark, @Nullable CallBackListener<Boolean> listener);

    /**
     * The avatar value arrives in a parameter named remark, which is marked non-null here, unlike
     * in updateUserRemark.
     */
    Subscription updateUserAvatar(@NonNull String userId, @NonNull String remark, CallBackListener<Boolean> listener);

    Subscription searchWorkmate(String queryText, CallBackListener<List<ShortUserInfo>> listener);

    Subscription queryUsers(List<String> userIds, CallBackListener<List<ShortUserInfo>> listener);

    Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<BanResult>> listener);

    Subscription fetchAccountMenuInfo(String conversationId, CallBackListener<BaseResponse<AccountMenuResult>> listener);

    Subscription queryUserOrg(String userId, int memberType, String organizationId, CallBackListener<BaseResponse<OrgResult>> listener);

    Subscription fetchAccountDetail(String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> listener);

    /**
     * collapse and stickytop are passed here as ints, while AccountDetailInfo reports them as
     * booleans.
     */
    Subscription setAccountCollapse(String accountId, int collapse, CallBackListener<BaseResponseInfo> listener);

    Subscription setAccountStickytop(String accountId, int stickytop, CallBackListener<BaseResponseInfo> listener);

    Subscription fetchAccountList(CallBackListener<AccountListBean> listener);

    Subscription searchAccount(String queryText, CallBackListener<List<AccountDetailInfo>> listener);
}
