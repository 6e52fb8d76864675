/*
 * Keeps the signed-in user's conversations in step between LocalIMServer and the local database,
 * and answers the IConv calls from the local copy. Each call runs through IMTask on the IM thread,
 * and its result or IMException reaches the callback on the main thread. Calls that change the
 * server go through serverCall. serverCall turns the server's IllegalArgumentException into an
 * IMException, saves the returned record with saveConv and then dispatches a conversation update.
 * saveConv writes a server record into the conversation, member and user tables, and toBeans turns
 * rows into list beans sorted for display. Reads answer empty lists when no user is signed in or
 * the database is closed.
 */
package com.cydetec.sdk.im;

import android.text.TextUtils;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.IConv;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.MsgUtils;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Conversations: the server (the IM server stand-in, LocalIMServer) holds them, the local
 * database keeps the user's copy that the lists show.
 */
public class ConvImpl implements IConv {
    /**
     * Serializes the latest message into the Conv row's latestMsg; saveConv compares these JSON
     * strings, so the same message must serialize to the same text.
     */
    static final Gson GSON = new Gson();

    /**
     * Null before IM is given an IMParam, and callers treat that as not signed in.
     */
    static String me() {
        return IMManager.getInstance().getIMParam() == null ? null : IMManager.getInstance().getIMParam().ucid;
    }

    /**
     * Skipped quietly when there is no dispatcher, so a change made while IM is closing does not
     * fail.
     */
    static void convChanged() {
        IMEventDispatcher dispatcher = IMManager.getInstance().getIMEventDispatcher();
        if (dispatcher != null) {
            dispatcher.dispatchConvUpdated();
        }
    }

    /** IM is open (its user's database with it): before that, and after it closes, lists are empty. */
    static boolean isOpen() {
        // Both checks are needed: a ucid can be set while the user's database is not open, and
        // database queries would then fail.
        return me() != null && DBManager.getInstance().isOpen();
    }

    /**
     * Every error raised in this class uses code -1; only the message tells them apart.
     */
    static IMException notSignedIn() {
        return new IMException(-1, "IM is not open");
    }

    /** Stores the server's conversation (members, their profiles, latest message) locally. */
    static Conv saveConv(LocalIMServer.ConvRecord record) {
        // An existing row is updated in place, so fields not set here keep their stored values,
        // such as sticky top, do-not-disturb and hidden (unless a new latest message unhides it).
        String me = me();
        Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(record.convId);
        if (conv == null) {
            conv = new Conv();
            conv.setConvId(record.convId);
        }
        conv.setConvType(record.convType);
        conv.setCreator(record.creator);
        conv.setAdmin(record.admin);
        conv.setModifyTime(record.modifyTime);
        // The unread count is taken from the server on each save and overwrites the local count.
        conv.setUnreadMsgCount(LocalIMServer.unread(me, record.convId));
        // Members are also kept as one comma-joined string, for example ["u1","u2"] becomes
        // "u1,u2".
        conv.setMembers(TextUtils.join(",", record.members));
        String title = record.title;
        String avatar = record.avatar;
        List<ConvMember> members = new ArrayList<>();
        for (String ucid : record.members) {
            // Each member row's unique id is built from the conversation id and the ucid; the full
            // list is written after the loop.
            members.add(new ConvMember(MsgUtils.buildConvMemberUniqueId(record.convId, ucid), record.convId, ucid));
            LocalIMServer.UserRecord u = LocalIMServer.getUser(ucid);
            User local = DBManager.getInstance().getUserDaoHelper().getUserById(ucid);
            // A user row is written even when the server has no profile, so every member has a
            // local user; its name and avatar then stay as they were, or null for a new row.
            if (local == null) {
                local = new User();
                local.setUcId(ucid);
            }
            if (u != null) {
                local.setName(u.name);
                local.setAvatar(u.avatar);
            }
            DBManager.getInstance().getUserDaoHelper().insertOrReplaceUser(local);
            // A single chat with no server title takes the other member's name (or ucid if
            // unnamed) and avatar; for members [me, "u2"] with u2 named "Ann" the title is "Ann".
            // If me is null, every member qualifies and the last one wins.
            if (record.convType == LocalIMServer.CONV_TYPE_SINGLE && !ucid.equals(me) && TextUtils.isEmpty(record.title)) {
                title = local.getName() != null ? local.getName() : ucid;
                avatar = local.getAvatar();
            }
        }
        conv.setConvTitle(title);
        conv.setConvAvatar(avatar);
        // the newest message of a type shown in the list (ChatUiSdk.registerMessageHandler's isShowInConvList)
        Msg latest = null;
        List<LocalIMServer.MsgRecord> history = LocalIMServer.history(record.convId, 0, Integer.MAX_VALUE);
        // Walks from the end of the history toward the start and stops at the first message whose
        // type the list shows; if none qualifies, latest stays null.
        for (int i = history.size() - 1; i >= 0 && latest == null; i--) {
            Msg m = MsgImpl.toMsg(history.get(i));
            if (com.cydetec.sdk.chatui.conv.chat.listitem.ExternalMsgHandlerManager.getInstance().isShowInConvList(m.getMsgType())) {
                latest = m;
            }
        }
        // a conversation deleted here (hidden) shows again when a new message arrives in it
        String latestMsg = latest == null ? null : GSON.toJson(latest);
        // Only a changed message unhides the row; seeing the same message again keeps a deleted
        // conversation hidden, and a null latest never clears the stored one.
        if (latestMsg != null && !latestMsg.equals(conv.getLatestMsg())) {
            conv.setLatestMsg(latestMsg);
            conv.setHidden(0);
        }
        // The conversation row is written before its member list.
        DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
        DBManager.getInstance().getConvMemberDaoHelper().insertConvMemberList(record.convId, members);
        return conv;
    }

    static ConvBean toBean(Conv conv) {
        ConvBean bean = new ConvBean(conv);
        bean.initConvMembers();
        // the unsent words kept for it (DraftImpl), which its list row shows in place of the last message
        Draft draft = DBManager.getInstance().getDraftDaoHelper().getDraft(conv.getConvId());
        // Null when the conversation has no draft.
        bean.draftBean = draft == null ? null : new DraftBean(draft);
        return bean;
    }

    static List<ConvBean> toBeans(List<Conv> convs) {
        List<ConvBean> beans = new ArrayList<>();
        if (convs != null) {
            for (Conv conv : convs) {
                beans.add(toBean(conv));
            }
        }
        // Sticky conversations first (a higher stickyTopStatus sorts earlier), then the newest
        // shown time first. A sticky row at time 100 comes before an unsticky row at time 500;
        // between two unsticky rows, 500 comes before 100.
        Collections.sort(beans, (a, b) -> {
            if (a.stickyTopStatus != b.stickyTopStatus) {
                return b.stickyTopStatus - a.stickyTopStatus;
            }
            return Long.compare(shownTime(b), shownTime(a));
        });
        return beans;
    }

    /** The time a list orders a conversation by: the row's (ConvUiHelper: its last message's or its draft's, the later), its change's if later with no message. */
    private static long shownTime(ConvBean bean) {
        // A row with a latest message sorts by its row time alone. With no message, the later of
        // row time and modifyTime is used; row time 0 and modifyTime 900 give 900.
        long time = ConvUiHelper.getLatestMsgTime(bean);
        return bean.latestMsg != null ? time : Math.max(time, bean.modifyTime);
    }

    /** Pulls the user's conversations from the server into the local database. */
    List<ConvBean> pullConvs() throws IMException {
        // Throws rather than answering empty, unlike the local reads below.
        String me = me();
        if (me == null) {
            throw notSignedIn();
        }
        for (LocalIMServer.ConvRecord record : LocalIMServer.convsOf(me)) {
            // Every server record is saved, hidden ones too, but the answer reads only the visible
            // rows back from the database.
            saveConv(record);
        }
        return toBeans(DBManager.getInstance().getConvDaoHelper().getVisibleConvList());
    }

    /**
     * The sync when IM opens and on a list's pull-to-refresh: the server's official-account config
     * (see takeConfig), then the conversations, which the lists then show.
     */
    public void syncConv(CallBackListener<List<ConvBean>> callBack) {
        // takeConfig runs first; if it throws, the conversations are not pulled, no update is
        // dispatched, and the callback gets the error.
        IMTask.run(() -> {
            takeConfig();
            List<ConvBean> convs = pullConvs();
            convChanged();
            return convs;
        }, callBack);
    }

    @Override
    public Subscription fetchConvDetail(final long convId, CallBackListener<ConvBean> callback) {
        return IMTask.run(() -> {
            LocalIMServer.ConvRecord record = LocalIMServer.getConv(convId);
            // Falls back to the local row when the server does not know the id; it is an error
            // only when neither has the conversation.
            Conv conv = record != null ? saveConv(record) : DBManager.getInstance().getConvDaoHelper().getConvById(convId);
            if (conv == null) {
                throw new IMException(-1, "no conversation " + convId);
            }
            return toBean(conv);
        }, callback);
    }

    @Override
    public Subscription fetchConvList(CallBackListener<List<ConvBean>> callback) {
        // A closed IM answers an empty list, not an error.
        return IMTask.run(() -> isOpen() ? toBeans(DBManager.getInstance().getConvDaoHelper().getVisibleConvList())
                : new ArrayList<>(), callback);
    }

    @Override
    public Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> callback) {
        // Unlike fetchConvList, this fails with notSignedIn when no user is set.
        return IMTask.run(this::pullConvs, callback);
    }

    @Override
    public Subscription fetchSpecificConvList(final List<Integer> convTypes, CallBackListener<List<ConvBean>> callback) {
        return IMTask.run(() -> isOpen() ? toBeans(DBManager.getInstance().getConvDaoHelper().getVisibleSpecificConvList(convTypes))
                : new ArrayList<>(), callback);
    }

    @Override
    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> callback) {
        return IMTask.run(() -> {
            List<ConvBean> out = new ArrayList<>();
            if (!isOpen()) {
                return out;
            }
            // Reads getConvList rather than the visible list, then keeps rows whose disturbStatus
            // is 1.
            for (ConvBean bean : toBeans(DBManager.getInstance().getConvDaoHelper().getConvList())) {
                if (bean.disturbStatus == 1) {
                    out.add(bean);
                }
            }
            return out;
        }, callback);
    }

    @Override
    public Subscription queryConvByUserId(final String userId, CallBackListener<ConvBean> callback) {
        return IMTask.run(() -> {
            // Local lookup only: the server is not asked, and no open check is made before
            // querying.
            Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(userId);
            if (conv == null) {
                throw new IMException(-1, "no conversation with " + userId);
            }
            return toBean(conv);
        }, callback);
    }

    @Override
    public Subscription fetchConvConfigInfo(final long convId, CallBackListener<BaseResponse<ConvConfigInfo>> callBack) {
        return IMTask.run(() -> {
            LocalIMServer.ConvRecord record = LocalIMServer.getConv(convId);
            // Same fallback as fetchConvDetail, through localConv.
            Conv conv = record != null ? saveConv(record) : localConv(convId);
            if (conv == null) {
                throw new IMException(-1, "no conversation " + convId);
            }
            BaseResponse<ConvConfigInfo> response = new BaseResponse<>();
            response.errno = 0;
            response.data = configOf(conv);
            return response;
        }, callBack);
    }

    /** A conversation's settings: sticky top, do-not-disturb, member count. */
    static ConvConfigInfo configOf(Conv conv) {
        ConvConfigInfo info = new ConvConfigInfo();
        info.is_stickytop = conv.getStickyTopStatus() == 1;
        info.is_nodisturb = conv.getDisturbStatus() == 1;
        // The member count comes from the local member rows, so it reflects the last saveConv of
        // this conversation.
        info.member_count = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(conv.getConvId()).size();
        return info;
    }

    @Override
    public Subscription createConv(final List<String> targetIds, final int convType, CallBackListener<ConvCreateBean> callBackListener) {
        return IMTask.run(() -> {
            String me = me();
            if (me == null) {
                throw notSignedIn();
            }
            LocalIMServer.ConvRecord record;
            try {
                // The server's IllegalArgumentException becomes an IMException with code -1 and
                // the same message.
                record = LocalIMServer.openConv(me, targetIds, convType, null);
            } catch (IllegalArgumentException e) {
                throw new IMException(-1, e.getMessage());
            }
            ConvCreateBean bean = new ConvCreateBean();
            bean.errno = 0;
            // The new conversation is saved locally before listeners are told, so a list reloaded
            // on the event already contains it.
            bean.data = toBean(saveConv(record));
            convChanged();
            return bean;
        }, callBackListener);
    }

    /**
     * Runs the action on the IM thread. A non-null record is saved; null means the change was
     * local only or there was nothing to do. The update is dispatched after every successful
     * action, no-ops included. Exceptions other than IllegalArgumentException reach IMTask, which
     * wraps them.
     */
    private Subscription serverCall(final ServerAction action, CallBackListener<BaseResponseInfo> callBack) {
        return IMTask.run(() -> {
            try {
                LocalIMServer.ConvRecord record = action.run();
                if (record != null) {
                    saveConv(record);
                }
            } catch (IllegalArgumentException e) {
                throw new IMException(-1, e.getMessage());
            }
            convChanged();
            BaseResponseInfo info = new BaseResponseInfo();
            info.errno = 0;
            return info;
        }, callBack);
    }

    /**
     * Returns the conversation as the server holds it after the change, or null when nothing is to
     * be saved.
     */
    private interface ServerAction {
        LocalIMServer.ConvRecord run();
    }

    @Override
    public Subscription setConvTitle(final long convId, final String title, CallBackListener<BaseResponseInfo> callBackListener) {
        return serverCall(() -> {
            LocalIMServer.setTitle(convId, title);
            // Re-read after the change, so the saved title is the one the server kept.
            return LocalIMServer.getConv(convId);
        }, callBackListener);
    }

    @Override
    public Subscription fetchConvMemberList(final long convId, CallBackListener<List<ShortUserInfo>> callBackListener) {
        return IMTask.run(() -> {
            // Refreshes from the server first when it knows the conversation. Members without a
            // local user row are left out of the answer.
            LocalIMServer.ConvRecord record = LocalIMServer.getConv(convId);
            if (record != null) {
                saveConv(record);
            }
            List<ShortUserInfo> out = new ArrayList<>();
            for (ConvMember member : DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId)) {
                User user = DBManager.getInstance().getUserDaoHelper().getUserById(member.getUcId());
                if (user != null) {
                    out.add(new ShortUserInfo(user));
                }
            }
            return out;
        }, callBackListener);
    }

    @Override
    public Subscription setDisturb(final long convId, final int disturb, CallBackListener<BaseResponseInfo> callBackListener) {
        return serverCall(() -> {
            // Do-not-disturb is stored only in the local row; the server is not told.
            DBManager.getInstance().getConvDaoHelper().updateConvDisturbStatus(convId, disturb);
            return null;
        }, callBackListener);
    }

    @Override
    public Subscription setConvStickyTop(final long convId, final int isStickyTop, CallBackListener<BaseResponseInfo> callBackListener) {
        return serverCall(() -> {
            // With no local row nothing changes, yet the call still reports success.
            Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
            if (conv != null) {
                conv.setStickyTopStatus(isStickyTop);
                DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
            }
            return null;
        }, callBackListener);
    }

    @Override
    public Subscription enterConv(long convId, String source, CallBackListener<BaseResponseInfo> callBackListener) {
        // Nothing is sent; the call answers success and dispatches an update.
        return serverCall(() -> null, callBackListener);
    }

    @Override
    public Subscription addConvMembers(final long convId, final List<String> targetIds, CallBackListener<BaseResponseInfo> callBackListener) {
        return serverCall(() -> {
            LocalIMServer.addMembers(convId, targetIds);
            // Re-read so the saved member list includes the added users.
            return LocalIMServer.getConv(convId);
        }, callBackListener);
    }

    @Override
    public Subscription accountMenuClick(final long convId, final String accountId, final String menuId, final String menuType,
                                         CallBackListener<BaseResponseInfo> callBackListener) {
        return serverCall(() -> {
            // An unknown account fails here, and serverCall turns the error into an IMException
            // before menuClick is reached.
            if (LocalIMServer.getAccount(accountId) == null) {
                throw new IllegalArgumentException("no account " + accountId);
            }
            LocalIMServer.menuClick(me(), convId, accountId, menuId, menuType);
            return null;
        }, callBackListener);
    }

    @Override
    public Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> callBack) {
        // Like enterConv, nothing is sent and success is answered.
        return serverCall(() -> null, callBack);
    }

    @Override
    public Subscription setConvAdmin(final long convId, final String targetUserId, CallBackListener<BaseResponseInfo> callBackListener) {
        return serverCall(() -> {
            LocalIMServer.setAdmin(convId, targetUserId);
            return LocalIMServer.getConv(convId);
        }, callBackListener);
    }

    @Override
    public Subscription joinGroupConvByInvitationCard(final long convId, String initiatorId, long cardId, final String confirmStr,
                                                      CallBackListener<BaseResponse<ConvInfoResult>> callBack) {
        // the card carries the group's signature (confirmStr) as fetchGroupConvShareInfo gave it
        return IMTask.run(() -> {
            // The join happens first; the joined conversation's id is then compared with the
            // card's convId.
            LocalIMServer.ConvRecord shared = join(confirmStr);
            if (shared.convId != convId) {
                throw new IMException(-1, "the card is not of conversation " + convId);
            }
            return joined(shared);
        }, callBack);
    }

    /** The signed-in account joins the group the signature shares. */
    private static LocalIMServer.ConvRecord join(String sign) throws IMException {
        // Not signed in fails with notSignedIn before the server is asked.
        String me = me();
        if (me == null) {
            throw notSignedIn();
        }
        try {
            return LocalIMServer.joinBySign(sign, me);
        } catch (IllegalArgumentException e) {
            throw new IMException(-1, e.getMessage());
        }
    }

    private static BaseResponse<ConvInfoResult> joined(LocalIMServer.ConvRecord record) {
        // Saved and announced before answering; the answer carries the conversation id as a
        // string, and its title.
        Conv conv = saveConv(record);
        convChanged();
        BaseResponse<ConvInfoResult> response = new BaseResponse<>();
        response.errno = 0;
        response.data = new ConvInfoResult();
        response.data.conv_info = new ConvInfoResult.ConvInfo();
        response.data.conv_info.conv_id = String.valueOf(conv.getConvId());
        response.data.conv_info.conv_title = conv.getConvTitle();
        return response;
    }

    @Override
    public Subscription deleteAndLeaveGroupConv(final long convId, CallBackListener<BaseResponseInfo> callBack) {
        return serverCall(() -> {
            // Removes the user on the server, then deletes the local row and its messages.
            // Returning null keeps serverCall from saving the record back.
            LocalIMServer.removeMembers(convId, Collections.singletonList(me()));
            DBManager.getInstance().getConvDaoHelper().deleteConv(convId);
            DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(convId);
            return null;
        }, callBack);
    }

    @Override
    public Subscription delConvMembers(final long convId, final List<String> targetIds, CallBackListener<BaseResponseInfo> callBack) {
        return serverCall(() -> {
            LocalIMServer.removeMembers(convId, targetIds);
            // Re-read after removal so the saved member list drops the removed users.
            return LocalIMServer.getConv(convId);
        }, callBack);
    }

    @Override
    public Subscription deleteConv(final long convId, CallBackListener<Boolean> callBack) {
        return IMTask.run(() -> {
            // kept hidden, so that the server's copy does not bring it back (see saveConv)
            DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(convId);
            // Display type 1 hides the row. The answer is whatever the DAO reports for that
            // update; the messages are deleted whether or not it succeeds.
            boolean deleted = DBManager.getInstance().getConvDaoHelper().updateConvDisplayType(convId, 1);
            convChanged();
            return deleted;
        }, callBack);
    }

    public Observable<List<ConvBean>> searchGroupConv(final String keyword) {
        // Runs the search on the IM thread and delivers nothing by itself; the caller subscribes.
        return IMTask.observe(() -> toBeans(DBManager.getInstance().getConvDaoHelper().searchGroupConvByName(keyword)));
    }

    public Observable<List<ConvBean>> searchCommonConv(final String keyword) {
        // Only single-chat conversations whose name holds the keyword.
        return IMTask.observe(() -> toBeans(DBManager.getInstance().getConvDaoHelper()
                .searchConvByName(LocalIMServer.CONV_TYPE_SINGLE, keyword)));
    }

    @Override
    public Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> callBack) {
        // Same delivery as IMTask.run: results and errors on the main thread, and each error
        // wrapped in an IMException.
        return searchGroupConv(keyword).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (callBack != null) {
                        callBack.onResponse(list);
                    }
                }, e -> {
                    if (callBack != null) {
                        callBack.onError(new IMException(e));
                    }
                });
    }

    @Override
    public Subscription fetchGroupConvShareInfo(final long convId, CallBackListener<BaseResponse<ConvShareResult>> callBack) {
        return IMTask.run(() -> {
            String sign;
            try {
                // me() may be null here, and it is passed to the server as it is.
                sign = LocalIMServer.shareSign(convId, me());
            } catch (IllegalArgumentException e) {
                throw new IMException(-1, e.getMessage());
            }
            BaseResponse<ConvShareResult> response = new BaseResponse<>();
            response.errno = 0;
            response.data = new ConvShareResult();
            // the QR code's address carries the signature as "s", which the scan hands to joinGroupConvByQrcode
            response.data.qrcode = new ConvShareResult.Qrcode();
            // For conversation 42 and signature S, the URL is the IM domain followed by
            // "group/qrcode?conv_id=42&s=S".
            response.data.qrcode.url = IMUri.getDomain() + "group/qrcode?conv_id=" + convId + "&s=" + sign;
            response.data.card = new ConvShareResult.Card();
            response.data.card.sign = sign;
            // The time this answer was built, in milliseconds.
            response.data.card.ts = System.currentTimeMillis();
            return response;
        }, callBack);
    }

    /** qrcode: the signature the group's QR code carries (its "s"). */
    @Override
    public Subscription joinGroupConvByQrcode(final String qrcode, CallBackListener<BaseResponse<ConvInfoResult>> callBack) {
        // No conversation id is checked here, unlike the card path; the signature alone decides
        // which group is joined.
        return IMTask.run(() -> joined(join(qrcode)), callBack);
    }

    /**
     * Takes the server's official-account config for the user (system, subscription and notify
     * accounts by kind; the accounts the user folded, in one folded entry) and answers the
     * settings of the user's conversations.
     */
    @Override
    public Subscription updateConvConfigList(CallBackListener<ConvConfigList> callBack) {
        return IMTask.run(ConvImpl::takeConfig, callBack);
    }

    /** See updateConvConfigList; runs on the IM thread. */
    static ConvConfigList takeConfig() throws IMException {
        String me = me();
        // Needs the database open too, because the settings are read from it below.
        if (me == null || !DBManager.getInstance().isOpen()) {
            throw notSignedIn();
        }
        AccountConfigInfo config = new AccountConfigInfo();
        config.system = new ArrayList<>();
        config.subscription = new ArrayList<>();
        config.notify = new ArrayList<>();
        AccountCollapseInfo folded = new AccountCollapseInfo();
        // All folded accounts go into one entry keyed "collapse", with the name and avatar the
        // server gives for it.
        folded.key = "collapse";
        folded.name = LocalIMServer.foldedEntryName;
        folded.avatar = LocalIMServer.foldedEntryAvatar;
        folded.ucid_list = new ArrayList<>();
        for (LocalIMServer.AccountRecord a : LocalIMServer.accounts()) {
            AccountInfo info = new AccountInfo();
            info.accountId = a.accountId;
            info.name = a.name;
            info.avatar = a.avatar;
            // An account of any other kind joins no list but can still be folded below.
            if ("system".equals(a.kind)) {
                config.system.add(info);
            } else if ("subscription".equals(a.kind)) {
                config.subscription.add(info);
            } else if ("notify".equals(a.kind)) {
                config.notify.add(info);
            }
            if (LocalIMServer.isCollapsed(me, a.accountId)) {
                folded.ucid_list.add(a.accountId);
            }
        }
        config.collapse = Collections.singletonList(folded);
        // The config is stored in UserConfigSP before the settings are built and answered.
        UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(config);
        ConvConfigList list = new ConvConfigList();
        list.list = new ArrayList<>();
        // One settings entry per row of getConvList, in its order, each with a member count from
        // the local member table.
        for (Conv conv : DBManager.getInstance().getConvDaoHelper().getConvList()) {
            list.list.add(configOf(conv));
        }
        // Records when this update finished, in IM.sLastConvConfigUpdateTime.
        com.cydetec.sdk.IM.sLastConvConfigUpdateTime = System.currentTimeMillis();
        return list;
    }

    /** Kept so a Msg's conversation can be read by the message side. */
    static Conv localConv(long convId) {
        // Local lookup only; the server is not asked.
        return DBManager.getInstance().getConvDaoHelper().getConvById(convId);
    }

    static void touchLatest(Msg msg) {
        // The DAO updates the conversation row's latest message from this message.
        DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(msg);
    }
}
