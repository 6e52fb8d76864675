/*
 * Serves the IUser calls: most methods pass their work and the caller's listener to IMTask.run and
 * return its Subscription. Profile writes go to the DBManager user table. insertUserList also
 * copies users into LocalIMServer, and updateUsers copies them back from it. Organisation and
 * official-account queries read LocalIMServer records and shape them into response beans. A
 * missing record comes back as errno 404 in the response, except the account menu, which throws
 * IMException. Account-setting changes need ConvImpl.me() to be non-null and end with
 * ConvImpl.takeConfig and then ConvImpl.convChanged.
 */
package com.cydetec.sdk.im;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.IUser;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;

/**
 * User profiles: the local database's copy, filled from the IM server (stand-in) and from what
 * the app inserts. Organisations and official accounts are those the IM server (stand-in) keeps;
 * the subscription list is that of the stored official-account settings, searches find none.
 */
public class UserImpl implements IUser {

    @Override
    public Subscription insertUserList(final List<User> users, CallBackListener<Boolean> listener) {
        // The database write comes first. Each user is then registered with LocalIMServer under
        // its ucid, name and avatar, so later LocalIMServer searches and org lookups see the same
        // names. An empty list still completes with true.
        return IMTask.run(() -> {
            DBManager.getInstance().getUserDaoHelper().insertOrReplaceUsers(users);
            for (User user : users) {
                LocalIMServer.putUser(user.getUcId(), user.getName(), user.getAvatar());
            }
            return true;
        }, listener);
    }

    /**
     * Shared body of the remark and avatar updates: a true remark flag writes value into the
     * remark, false writes it into the avatar. It completes with false, writing nothing, when the
     * user table has no row for userId.
     */
    private Subscription updateUser(final String userId, final Boolean remark, final String value, CallBackListener<Boolean> listener) {
        return IMTask.run(() -> {
            User user = DBManager.getInstance().getUserDaoHelper().getUserById(userId);
            if (user == null) {
                return false;
            }
            if (remark) {
                user.setRemark(value);
            } else {
                user.setAvatar(value);
            }
            DBManager.getInstance().getUserDaoHelper().insertOrReplaceUser(user);
            // convChanged runs only after the row is saved, so anything it triggers reads the new
            // remark or avatar.
            ConvImpl.convChanged();
            return true;
        }, listener);
    }

    @Override
    public Subscription updateUserRemark(@NonNull String userId, @Nullable String remark, @Nullable CallBackListener<Boolean> listener) {
        // A null remark is passed through and stored as is, clearing the remark.
        return updateUser(userId, true, remark, listener);
    }

    @Override
    public Subscription updateUserAvatar(@NonNull String userId, @NonNull String avatar, CallBackListener<Boolean> listener) {
        return updateUser(userId, false, avatar, listener);
    }

    @Override
    public Subscription searchWorkmate(final String queryText, CallBackListener<List<ShortUserInfo>> listener) {
        return IMTask.run(() -> {
            List<ShortUserInfo> out = new ArrayList<>();
            // Looks only at LocalIMServer's users, not the local user table. Each hit is copied
            // field by field into a new ShortUserInfo, in the order searchUsers returns them.
            for (LocalIMServer.UserRecord u : LocalIMServer.searchUsers(queryText)) {
                ShortUserInfo info = new ShortUserInfo();
                info.ucid = u.ucid;
                info.name = u.name;
                info.avatar = u.avatar;
                out.add(info);
            }
            return out;
        }, listener);
    }

    @Override
    public Subscription queryUsers(final List<String> userIds, CallBackListener<List<ShortUserInfo>> listener) {
        return IMTask.run(() -> {
            List<ShortUserInfo> out = new ArrayList<>();
            // Reads the local user table only, not LocalIMServer, so remarks set through
            // updateUserRemark are part of what each ShortUserInfo is built from.
            for (User user : DBManager.getInstance().getUserDaoHelper().queryUsers(userIds)) {
                out.add(new ShortUserInfo(user));
            }
            return out;
        }, listener);
    }

    /** Refreshes the stored profiles of these users from the server. */
    public void updateUsers(Set<String> ucIds) {
        // Runs with no listener and drops the Subscription, so callers cannot learn when it
        // finishes or whether it failed. Ids that LocalIMServer does not know are skipped. For a
        // known id an existing row keeps its remark and gets the new name and avatar; otherwise a
        // new row is created.
        IMTask.run(() -> {
            for (String ucid : ucIds) {
                LocalIMServer.UserRecord u = LocalIMServer.getUser(ucid);
                if (u != null) {
                    User user = DBManager.getInstance().getUserDaoHelper().getUserById(ucid);
                    if (user == null) {
                        user = new User();
                        user.setUcId(ucid);
                    }
                    user.setName(u.name);
                    user.setAvatar(u.avatar);
                    DBManager.getInstance().getUserDaoHelper().insertOrReplaceUser(user);
                }
            }
            return true;
        }, null);
    }

    @Override
    public Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<BanResult>> listener) {
        // Whatever userIds holds, the response carries a freshly built BanResult, and errno keeps
        // BaseResponse's default.
        return IMTask.run(() -> {
            BaseResponse<BanResult> response = new BaseResponse<>();
            response.data = new BanResult();
            return response;
        }, listener);
    }

    @Override
    public Subscription fetchAccountMenuInfo(final String conversationId, CallBackListener<BaseResponse<AccountMenuResult>> listener) {
        return IMTask.run(() -> {
            // accountOf accepts either a conversation id or an account id, so a chat screen can
            // pass its conversation id here.
            LocalIMServer.AccountRecord a = accountOf(conversationId);
            if (a == null) {
                // Unlike fetchAccountDetail, a missing account fails the task with IMException
                // code -1 rather than returning a 404 response.
                throw new IMException(-1, "no official account in " + conversationId);
            }
            BaseResponse<AccountMenuResult> response = new BaseResponse<>();
            response.errno = 0;
            // The menu is kept as JSON text and parsed with ConvImpl.GSON. An account with no menu
            // gets an empty AccountMenuResult instead of null data.
            response.data = a.menu == null ? new AccountMenuResult() : ConvImpl.GSON.fromJson(a.menu, AccountMenuResult.class);
            return response;
        }, listener);
    }

    /** The official account of an account conversation (by conversation id), or the account of that id. */
    static LocalIMServer.AccountRecord accountOf(String id) {
        // First treats id as a numeric conversation id. If LocalIMServer has that conversation,
        // the first member that is also an account wins. Example: id "42" with members ["u1",
        // "acc7"], where only acc7 is an account, returns acc7's record.
        try {
            LocalIMServer.ConvRecord conv = LocalIMServer.getConv(Long.parseLong(id));
            if (conv != null) {
                for (String member : conv.members) {
                    if (LocalIMServer.getAccount(member) != null) {
                        return LocalIMServer.getAccount(member);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // not a conversation id
        }
        // Reached when id is not a number, names no conversation, or that conversation has no
        // account member. The id is then looked up as an account id itself, which may give null.
        return LocalIMServer.getAccount(id);
    }

    /** The members of the department as the IM server has them (null when it has no such department). */
    static List<ShortUserInfo> orgUsers(String orgCode) {
        LocalIMServer.OrgRecord org = LocalIMServer.getOrg(orgCode);
        if (org == null) {
            return null;
        }
        List<ShortUserInfo> out = new ArrayList<>();
        // Member order follows org.members. A member with no LocalIMServer user record still
        // appears, with its ucid as the name and a null avatar.
        for (String ucid : org.members) {
            LocalIMServer.UserRecord u = LocalIMServer.getUser(ucid);
            ShortUserInfo info = new ShortUserInfo();
            info.ucid = ucid;
            info.name = u == null ? ucid : u.name;
            info.avatar = u == null ? null : u.avatar;
            out.add(info);
        }
        return out;
    }

    /** The department named by organizationId, or else by the first argument (the org list passes its code there). */
    @Override
    public Subscription queryUserOrg(final String userId, int memberType, final String organizationId, CallBackListener<BaseResponse<OrgResult>> listener) {
        return IMTask.run(() -> {
            // organizationId wins whenever it is non-null. Otherwise userId is used as the org
            // code.
            String code = organizationId != null ? organizationId : userId;
            BaseResponse<OrgResult> response = new BaseResponse<>();
            LocalIMServer.OrgRecord org = LocalIMServer.getOrg(code);
            if (org == null) {
                // A missing org is reported inside the response with errno 404 and a message, not
                // as a task failure, and data stays null.
                response.errno = 404;
                response.error = "no organisation " + code;
                return response;
            }
            response.data = new OrgResult();
            response.data.org_code = org.orgCode;
            response.data.org_name = org.orgName;
            response.data.user = new OrgResult.OrgUsers();
            // orgUsers gets the same code whose org was just found, so here it returns a list, and
            // total is that list's size.
            response.data.user.list = orgUsers(code);
            response.data.user.total = response.data.user.list.size();
            return response;
        }, listener);
    }

    @Override
    public Subscription fetchAccountDetail(final String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> listener) {
        return IMTask.run(() -> {
            BaseResponse<AccountDetailInfo> response = new BaseResponse<>();
            // Looks up accountId directly, unlike fetchAccountMenuInfo, which also resolves a
            // conversation id.
            LocalIMServer.AccountRecord a = LocalIMServer.getAccount(accountId);
            if (a == null) {
                response.errno = 404;
                response.error = "no official account " + accountId;
                return response;
            }
            response.data = new AccountDetailInfo();
            response.data.accountId = a.accountId;
            response.data.name = a.name;
            response.data.avatar = a.avatar;
            response.data.description = a.description;
            response.data.org_name = a.orgName;
            String me = ConvImpl.me();
            // collapsible is true whenever the account record has any kind set, whatever its
            // value.
            response.data.collapsible = a.kind != null;
            // With no signed-in user, both flags stay false rather than asking LocalIMServer about
            // a null user.
            response.data.is_collapsed = me != null && LocalIMServer.isCollapsed(me, a.accountId);
            response.data.is_stickytop = me != null && LocalIMServer.isStickyTop(me, a.accountId);
            return response;
        }, listener);
    }

    @Override
    public Subscription setAccountCollapse(final String accountId, final int collapse, CallBackListener<BaseResponseInfo> listener) {
        // Only 1 collapses; any other value, such as 0 or 2, sets collapsed to false.
        return accountSetting(() -> LocalIMServer.setCollapsed(ConvImpl.me(), accountId, collapse == 1), listener);
    }

    @Override
    public Subscription setAccountStickytop(final String accountId, final int stickytop, CallBackListener<BaseResponseInfo> listener) {
        // As with collapse, only 1 sets sticky-top and every other value clears it.
        return accountSetting(() -> LocalIMServer.setStickyTop(ConvImpl.me(), accountId, stickytop == 1), listener);
    }

    /** Changes the user's setting of an account on the server, then takes the server's config again. */
    private Subscription accountSetting(final Runnable change, CallBackListener<BaseResponseInfo> listener) {
        return IMTask.run(() -> {
            // Checked before the change runs, so the LocalIMServer setters inside the Runnable do
            // not receive a null user.
            if (ConvImpl.me() == null) {
                throw ConvImpl.notSignedIn();
            }
            try {
                change.run();
            } catch (IllegalArgumentException e) {
                throw new IMException(-1, e.getMessage());
            }
            // Taking the config again after the change lets ConvImpl hold the new setting before
            // convChanged is signalled.
            ConvImpl.takeConfig();
            ConvImpl.convChanged();
            BaseResponseInfo info = new BaseResponseInfo();
            info.errno = 0;
            return info;
        }, listener);
    }

    @Override
    public Subscription fetchAccountList(CallBackListener<AccountListBean> listener) {
        // The list comes from OfficialAccountConfigManager's subscription map values, in that
        // map's iteration order. Only id, name and avatar are copied, so other AccountDetailInfo
        // fields keep their defaults.
        return IMTask.run(() -> {
            AccountListBean bean = new AccountListBean();
            bean.subscribeList = new ArrayList<>();
            // the subscriptions are those of the official-account settings the IM server sent
            for (com.cydetec.sdk.im.net.response.AccountInfo info : com.cydetec.sdk.im.function.OfficialAccountConfigManager
                    .getInstance().getSubscriptionUserIdMap().values()) {
                com.cydetec.sdk.im.net.response.AccountDetailInfo detail = new com.cydetec.sdk.im.net.response.AccountDetailInfo();
                detail.accountId = info.accountId;
                detail.name = info.name;
                detail.avatar = info.avatar;
                bean.subscribeList.add(detail);
            }
            return bean;
        }, listener);
    }

    public Observable<List<AccountDetailInfo>> searchAccount(String queryText) {
        return IMTask.observe(ArrayList::new);
    }

    @Override
    public Subscription searchAccount(String queryText, CallBackListener<List<AccountDetailInfo>> listener) {
        // Listener form of the search above: it hands IMTask.run the same ArrayList::new supplier,
        // so queryText does not affect the result.
        return IMTask.run(ArrayList::new, listener);
    }
}
