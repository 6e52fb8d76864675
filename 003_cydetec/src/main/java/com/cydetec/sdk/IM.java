/*
 * Exposes the instant-messaging SDK to apps through one process-wide object. IM keeps no state of
 * its own, and each method forwards its arguments unchanged to the IMManager singleton and hands
 * back whatever comes back. Setup, teardown, listener registration and push settings go to
 * IMManager directly. Other work goes to sub-objects it hands out: conversations, messages, users,
 * drafts, contacts and the Mars connection. Most calls return an rx Subscription and report their
 * result later through a CallBackListener; a few contact-group lookups and the connection check
 * return their value directly.
 */
package com.cydetec.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IContacts;
import com.cydetec.sdk.im.itf.IConv;
import com.cydetec.sdk.im.itf.IDraft;
import com.cydetec.sdk.im.itf.IIM;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.IMars;
import com.cydetec.sdk.im.itf.IMsg;
import com.cydetec.sdk.im.itf.INetMonitor;
import com.cydetec.sdk.im.itf.IPushProxy;
import com.cydetec.sdk.im.itf.IUser;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * 通过此类提供IM SDK需要对外提供的API
 */
public class IM implements IIM, IConv, IMsg, IUser, IPushProxy, IDraft,
        IContacts, INetMonitor, IMars {

    /**
     * Lazily created single instance. It is volatile so that a thread reading it outside the lock
     * in getInstance sees a fully built object, not a reference published before the constructor
     * finished; without it the double-checked locking below is not sound under the Java memory
     * model.
     */
    private static volatile IM mInstance = null;
    /**
     * Public, static and mutable, so it is one value shared by the whole process and not tied to
     * the singleton instance. It starts at 0 until some code assigns it.
     */
    public static long sLastConvConfigUpdateTime = 0;

    /**
     * Private so that getInstance is the only way to get an IM, which keeps the instance in
     * mInstance the only one.
     */
    private IM() {
    }

    /**
     * Double-checked locking: once the instance exists, callers return it after one volatile read
     * and never take the lock. Only the first callers, racing while it is still null, synchronize
     * on the class object.
     */
    public static IM getInstance() {
        if (mInstance == null) {
            // Several threads may pass the first null check at once; the lock lets only one of
            // them in at a time.
            synchronized (IM.class) {
                // Checked again inside the lock because a thread that waited at the lock may find
                // the instance already created by the thread ahead of it. Without this second
                // check each waiting thread would build its own IM and overwrite the field.
                if (mInstance == null) {
                    mInstance = new IM();
                }
            }
        }
        // Reached on both paths; by now the field is non-null, whether it was set in this call or
        // in an earlier one.
        return mInstance;
    }

    @Override
    public void initCoreProcess(@NonNull Context applicationContext, @NonNull String packageName) {
        IMManager.getInstance().initCoreProcess(applicationContext, packageName);
    }

    /**
     * One of two initIM overloads; both hand the IMParam settings to IMManager, this one with a
     * single context.
     */
    @Override
    public void initIM(Context applicationContext, IMParam imParam) {
        IMManager.getInstance().initIM(applicationContext, imParam);
    }

    /**
     * Same as the other overload but passes two separate contexts, applicationContext and
     * appContext, through in that order.
     */
    @Override
    public void initIM(Context applicationContext, Context appContext, IMParam imParam) {
        IMManager.getInstance().initIM(applicationContext, appContext, imParam);
    }

    /**
     * Alias for closeIM, so both names reach the same IMManager.closeIM call.
     */
    public void close() {
        closeIM();
    }

    @Override
    public void closeIM() {
        IMManager.getInstance().closeIM();
    }

    /**
     * The listener methods below come in register/unregister pairs, each forwarding the listener
     * object to the matching IMManager method; IM keeps no list of its own.
     */
    @Override
    public void registerConvListener(ConvListener convListener) {
        IMManager.getInstance().registerConvListener(convListener);
    }

    @Override
    public void unregisterConvListener(ConvListener convListener) {
        IMManager.getInstance().unregisterConvListener(convListener);
    }

    @Override
    public void registerMsgListener(MsgListener msgListener) {
        IMManager.getInstance().registerMsgListener(msgListener);
    }

    @Override
    public void unregisterMsgListener(MsgListener msgListener) {
        IMManager.getInstance().unregisterMsgListener(msgListener);
    }

    @Override
    public void registerMsgUnreadListener(MsgUnreadListener msgUnreadListener) {
        IMManager.getInstance().registerMsgUnreadListener(msgUnreadListener);
    }

    @Override
    public void unregisterMsgUnreadListener(MsgUnreadListener msgUnreadListener) {
        IMManager.getInstance().unregisterMsgUnreadListener(msgUnreadListener);
    }

    /**
     * Conversation-level unread listeners are registered apart from the global MsgUnreadListener
     * above, through their own pair of methods.
     */
    @Override
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        IMManager.getInstance().registerConvMsgUnreadListener(convMsgUnreadListener);
    }

    @Override
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        IMManager.getInstance().unregisterConvMsgUnreadListener(convMsgUnreadListener);
    }

    @Override
    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener) {
        IMManager.getInstance().registerTransferToPlatformNoticeListener(listener);
    }

    @Override
    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener) {
        IMManager.getInstance().unregisterTransferToPlatformNoticeListener(listener);
    }

    /**
     * Unlike the listeners around it, the unread filter goes in through a single setter, not a
     * register/unregister pair.
     */
    @Override
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter) {
        IMManager.getInstance().setConvMsgUnreadFilter(convMsgUnreadFilter);
    }

    @Override
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        IMManager.getInstance().registerUpdateConvUserInfoListener(listener);
    }

    @Override
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        IMManager.getInstance().unregisterUpdateConvUserInfoListener(listener);
    }

    /**
     * Push listeners pair with setIMPushInfo further down, which also goes straight to IMManager.
     */
    @Override
    public void registerIMPushListener(IMPushListener imPushListener) {
        IMManager.getInstance().registerIMPushListener(imPushListener);
    }

    @Override
    public void unregisterIMPushListener(IMPushListener imPushListener) {
        IMManager.getInstance().unregisterIMPushListener(imPushListener);
    }

    @Override
    public void registerNoticeListener(NoticeListener listener) {
        IMManager.getInstance().registerNoticeListener(listener);
    }

    @Override
    public void unregisterNoticeListener(NoticeListener listener) {
        IMManager.getInstance().unregisterNoticeListener(listener);
    }

    /**
     * A single processor is installed through a setter rather than registered, like the unread
     * filter.
     */
    @Override
    public void setMsgCustomProcessor(MsgCustomProcessor processor) {
        IMManager.getInstance().setMsgCustomProcessor(processor);
    }

    /**
     * The global search goes to IMManager itself, not to one of the sub-objects used by the
     * methods that follow. The returned Subscription lets the caller unsubscribe, after which
     * RxJava stops delivering to the listener.
     */
    @Override
    public Subscription search(String queryText, CallBackListener<IMSearchBean> listener) {
        return IMManager.getInstance().search(queryText, listener);
    }

    /**
     * From here every conversation call fetches the conversation object again from IMManager
     * through getConvImpl on each call; IM caches none of the sub-objects. Arguments such as the
     * user id list and convType are passed through as given.
     */
    @Override
    public Subscription createConv(List<String> userIds, int convType,
                                   CallBackListener<ConvCreateBean> listener) {
        return IMManager.getInstance().getConvImpl().createConv(userIds, convType, listener);
    }

    @Override
    public Subscription fetchConvList(CallBackListener<List<ConvBean>> listener) {
        return IMManager.getInstance().getConvImpl().fetchConvList(listener);
    }

    /**
     * Takes a list of conversation type codes to limit the result, the same kind of int value
     * createConv takes as convType.
     */
    @Override
    public Subscription fetchSpecificConvList(List<Integer> convTypes,
                                              CallBackListener<List<ConvBean>> listener) {
        return IMManager.getInstance().getConvImpl().fetchSpecificConvList(convTypes, listener);
    }

    /**
     * Sits beside fetchConvList and goes to a separate method of the conversation object; IM
     * forwards both the same way and adds nothing to tell them apart.
     */
    @Override
    public Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchConvListFromServer(callBackListener);
    }

    @Override
    public Subscription fetchConvDetail(long convId, CallBackListener<ConvBean> listener) {
        return IMManager.getInstance().getConvImpl().fetchConvDetail(convId, listener);
    }

    @Override
    public Subscription deleteConv(long convId, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getConvImpl().deleteConv(convId, listener);
    }

    @Override
    public Subscription queryConvByUserId(String userId, CallBackListener<ConvBean> listener) {
        return IMManager.getInstance().getConvImpl().queryConvByUserId(userId, listener);
    }

    @Override
    public Subscription fetchConvMemberList(long convId,
                                            CallBackListener<List<ShortUserInfo>> listener) {
        return IMManager.getInstance().getConvImpl().fetchConvMemberList(convId, listener);
    }

    /**
     * The group-management calls below all answer through CallBackListener<BaseResponseInfo>, and
     * each one sends its conversation id first.
     */
    @Override
    public Subscription setConvTitle(long convId, String title,
                                     CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().setConvTitle(convId, title, callBackListener);
    }

    @Override
    public Subscription setConvAdmin(long convId, String userId,
                                     CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().setConvAdmin(convId, userId, callBackListener);
    }

    @Override
    public Subscription addConvMembers(long convId, List<String> userIds,
                                       CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().addConvMembers(convId, userIds, callBackListener);
    }

    @Override
    public Subscription delConvMembers(long convId, List<String> userIds,
                                       CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().delConvMembers(convId, userIds, callBackListener);
    }

    /**
     * disturbStatus is an int code passed through unchanged; IM does not check its range.
     */
    @Override
    public Subscription setDisturb(long convId, int disturbStatus,
                                   CallBackListener<BaseResponseInfo> baseResponseInfoCallBackListener) {
        return IMManager.getInstance().getConvImpl().setDisturb(convId, disturbStatus,
                baseResponseInfoCallBackListener);
    }

    /**
     * Same pattern as setDisturb: the int stickytop value is forwarded with no checking in this
     * class.
     */
    @Override
    public Subscription setConvStickyTop(long conversationId, int stickytop,
                                         CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().setConvStickyTop(conversationId, stickytop,
                listener);
    }

    @Override
    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> listener) {
        return IMManager.getInstance().getConvImpl().fetchDisturbList(listener);
    }

    @Override
    public Subscription deleteAndLeaveGroupConv(long convId,
                                                CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().deleteAndLeaveGroupConv(convId, listener);
    }

    /**
     * All four identifiers go to the conversation object in the order they are received; menuType
     * is a String here, not an int code.
     */
    @Override
    public Subscription accountMenuClick(long convId, String accountId, String menuId,
                                         String menuType,
                                         CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().accountMenuClick(convId, accountId, menuId,
                menuType, listener);
    }

    /**
     * Unlike the group calls above, this result comes wrapped as BaseResponse<ConvConfigInfo>, not
     * BaseResponseInfo.
     */
    @Override
    public Subscription fetchConvConfigInfo(long convId,
                                            CallBackListener<BaseResponse<ConvConfigInfo>> listener) {
        return IMManager.getInstance().getConvImpl().fetchConvConfigInfo(convId, listener);
    }

    /**
     * enterConv and leaveConv form a pair on one conversation id; enterConv also carries a source
     * string.
     */
    @Override
    public Subscription enterConv(long conversationId, String source,
                                  CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().enterConv(conversationId, source, listener);
    }

    @Override
    public Subscription leaveConv(long conversationId, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().leaveConv(conversationId, listener);
    }

    @Override
    public Subscription fetchGroupConvShareInfo(long convId,
                                                CallBackListener<BaseResponse<ConvShareResult>> listener) {
        return IMManager.getInstance().getConvImpl().fetchGroupConvShareInfo(convId, listener);
    }

    /**
     * Both join paths answer with BaseResponse<ConvInfoResult>: this one needs only the scanned
     * code string, the invitation-card path below needs four values.
     */
    @Override
    public Subscription joinGroupConvByQrcode(String qrCode,
                                              CallBackListener<BaseResponse<ConvInfoResult>> listener) {
        return IMManager.getInstance().getConvImpl().joinGroupConvByQrcode(qrCode, listener);
    }

    /**
     * Forwards the conversation id, the initiator's user id, the card id and a confirmation string
     * in that order.
     */
    @Override
    public Subscription joinGroupConvByInvitationCard(long convId, String initiatorId, long cardId,
                                                      String confirmStr,
                                                      CallBackListener<BaseResponse<ConvInfoResult>> listener) {
        return IMManager.getInstance().getConvImpl().joinGroupConvByInvitationCard(convId, initiatorId,
                cardId, confirmStr, listener);
    }

    @Override
    public Subscription searchGroupConv(String queryText, CallBackListener<List<ConvBean>> listener) {
        return IMManager.getInstance().getConvImpl().searchGroupConv(queryText, listener);
    }

    /**
     * Returns ConvConfigList through the callback. The static sLastConvConfigUpdateTime above is
     * not touched by this method, which only forwards.
     */
    @Override
    public Subscription updateConvConfigList(CallBackListener<ConvConfigList> listener) {
        return IMManager.getInstance().getConvImpl().updateConvConfigList(listener);
    }

    /**
     * Message calls go through getMsgImpl in the same way. This overload takes only the
     * conversation id; the next adds preLoadNum and cursorMsgId.
     */
    @Override
    public Subscription fetchConvMsgList(long conversationId, CallBackListener<List<Msg>> listener) {
        return IMManager.getInstance().getMsgImpl().fetchConvMsgList(conversationId, listener);
    }

    @Override
    public Subscription fetchConvMsgList(long conversationId, int preLoadNum, long cursorMsgId,
                                         CallBackListener<List<Msg>> listener) {
        return IMManager.getInstance().getMsgImpl().fetchConvMsgList(conversationId, preLoadNum,
                cursorMsgId, listener);
    }

    @Override
    public Subscription sendMsg(long conversationId, @NonNull Msg msg,
                                CallBackListener<Msg> sendMsgReqCallBackListener) {
        return IMManager.getInstance().getMsgImpl().sendMsg(conversationId, msg, sendMsgReqCallBackListener);
    }

    @Override
    public Subscription resendMsg(long conversationId, @NonNull Msg msg,
                                  CallBackListener<Msg> sendMsgReqCallBackListener) {
        return IMManager.getInstance().getMsgImpl().resendMsg(conversationId, msg, sendMsgReqCallBackListener);
    }

    @Override
    public Subscription forwardMsg(long conversationId, @NonNull Msg msg,
                                   CallBackListener<Msg> sendMsgReqCallBackListener) {
        return IMManager.getInstance().getMsgImpl().forwardMsg(conversationId, msg, sendMsgReqCallBackListener);
    }

    @Override
    public Subscription markRead(long conversationId, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getMsgImpl().markRead(conversationId, listener);
    }

    /**
     * Takes whole ConvBean objects, not bare ids, so the caller can pass items from a list it
     * already holds.
     */
    @Override
    public Subscription batchMarkRead(List<ConvBean> convBeans,
                                      CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getMsgImpl().batchMarkRead(convBeans, listener);
    }

    /**
     * Three unread counters are kept apart: the total, the total limited to given conversation
     * types, and the count for a single conversation. The first two answer with an Integer.
     */
    @Override
    public Subscription syncMsgUnreadCount(CallBackListener<Integer> listener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadCount(listener);
    }

    @Override
    public Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes,
                                                      CallBackListener<Integer> listener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadCountByConvTypes(convTypes, listener);
    }

    @Override
    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> listener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadConvBeanList(listener);
    }

    @Override
    public Subscription syncConvMsgUnreadCount(long conversationId, CallBackListener<Integer> listener) {
        return IMManager.getInstance().getMsgImpl().syncConvMsgUnreadCount(conversationId, listener);
    }

    /**
     * cursor and pagesize are longs and houseCode a String; all pass through to the message object
     * as given.
     */
    @Override
    public Subscription querySecondHandHouseCardMsg(long conversationId, String houseCode,
                                                    long cursor, long pagesize,
                                                    CallBackListener<List<Msg>> listener) {
        return IMManager.getInstance().getMsgImpl().querySecondHandHouseCardMsg(conversationId,
                houseCode, cursor, pagesize, listener);
    }

    /**
     * The size argument is an int, forwarded with no bound checking in this class.
     */
    @Override
    public Subscription queryLocalConvMsgs(long conversationId, int size,
                                           CallBackListener<List<Msg>> listener) {
        return IMManager.getInstance().getMsgImpl().queryLocalConvMsgs(conversationId, size, listener);
    }

    @Override
    public Subscription withdrawMsg(long conversationId, long msgId,
                                    CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getMsgImpl().withdrawMsg(conversationId, msgId, listener);
    }

    @Override
    public Subscription searchMsgRecord(String queryText,
                                        CallBackListener<List<MsgRecordSearchBean>> listener) {
        return IMManager.getInstance().getMsgImpl().searchMsgRecord(queryText, listener);
    }

    @Override
    public Subscription searchConvMsgRecord(long conversationId, String queryText,
                                            CallBackListener<MsgRecordSearchBean> listener) {
        return IMManager.getInstance().getMsgImpl().searchConvMsgRecord(conversationId, queryText, listener);
    }

    /**
     * houseCode is a long here, while querySecondHandHouseCardMsg takes it as a String, so callers
     * convert between the two forms themselves.
     */
    @Override
    public Subscription fetchUniversalCard(long msgId, long houseCode, String type,
                                           CallBackListener<UniversalCardBean> listener) {
        return IMManager.getInstance().getMsgImpl().fetchUniversalCard(msgId, houseCode, type, listener);
    }

    /**
     * The File is handed over as is; IM neither opens it nor checks that it exists.
     */
    @Override
    public Subscription uploadAudio(long conversationId, File file,
                                    CallBackListener<BaseResponse<AudioUploadResult>> listener) {
        return IMManager.getInstance().getMsgImpl().uploadAudio(conversationId, file, listener);
    }

    /**
     * Returns the updated Msg through the callback, not a Boolean like the user update methods
     * below.
     */
    @Override
    public Subscription updateLocalMsg(@NonNull Msg message,
                                       CallBackListener<Msg> callBackListener) {
        return IMManager.getInstance().getMsgImpl().updateLocalMsg(message, callBackListener);
    }

    /**
     * User calls go through getUserImpl. Insert and update calls report success as a Boolean;
     * lookups return ShortUserInfo lists.
     */
    @Override
    public Subscription insertUserList(List<User> users, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getUserImpl().insertUserList(users, listener);
    }

    @Override
    public Subscription updateUserRemark(@NonNull String userId, @Nullable String remark,
                                         @Nullable CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getUserImpl().updateUserRemark(userId, remark, listener);
    }

    @Override
    public Subscription updateUserAvatar(@NonNull String userId, @NonNull String remark,
                                         CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getUserImpl().updateUserAvatar(userId, remark, listener);
    }

    @Override
    public Subscription searchWorkmate(String queryText,
                                       CallBackListener<List<ShortUserInfo>> listener) {
        return IMManager.getInstance().getUserImpl().searchWorkmate(queryText, listener);
    }

    @Override
    public Subscription queryUsers(List<String> userIds,
                                   CallBackListener<List<ShortUserInfo>> listener) {
        return IMManager.getInstance().getUserImpl().queryUsers(userIds, listener);
    }

    @Override
    public Subscription queryUserBanStatus(List<String> userIds,
                                           CallBackListener<BaseResponse<BanResult>> listener) {
        return IMManager.getInstance().getUserImpl().queryUserBanStatus(userIds, listener);
    }

    /**
     * Takes the conversation id as a String, while the conversation methods above take it as a
     * long.
     */
    @Override
    public Subscription fetchAccountMenuInfo(String conversationId,
                                             CallBackListener<BaseResponse<AccountMenuResult>> listener) {
        return IMManager.getInstance().getUserImpl().fetchAccountMenuInfo(conversationId, listener);
    }

    /**
     * memberType is an int code and organizationId a String; both go to the user object unchanged.
     */
    @Override
    public Subscription queryUserOrg(String userId, int memberType, String organizationId,
                                     CallBackListener<BaseResponse<OrgResult>> listener) {
        return IMManager.getInstance().getUserImpl().queryUserOrg(userId, memberType,
                organizationId, listener);
    }

    @Override
    public Subscription fetchAccountDetail(String accountId,
                                           CallBackListener<BaseResponse<AccountDetailInfo>> listener) {
        return IMManager.getInstance().getUserImpl().fetchAccountDetail(accountId, listener);
    }

    /**
     * setAccountCollapse and setAccountStickytop take an account id and an int value in the same
     * shape, each answering with BaseResponseInfo.
     */
    @Override
    public Subscription setAccountCollapse(String accountId, int collapse,
                                           CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getUserImpl().setAccountCollapse(accountId, collapse, listener);
    }

    @Override
    public Subscription setAccountStickytop(String accountId, int stickytop,
                                            CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getUserImpl().setAccountStickytop(accountId, stickytop,
                listener);
    }

    @Override
    public Subscription fetchAccountList(CallBackListener<AccountListBean> listener) {
        return IMManager.getInstance().getUserImpl().fetchAccountList(listener);
    }

    @Override
    public Subscription searchAccount(String queryText,
                                      CallBackListener<List<AccountDetailInfo>> listener) {
        return IMManager.getInstance().getUserImpl().searchAccount(queryText, listener);
    }

    /**
     * Draft calls go through getDraftImpl. Writes report a Boolean; reads return DraftBean values.
     */
    @Override
    public Subscription syncDraftList(CallBackListener<List<DraftBean>> listener) {
        return IMManager.getInstance().getDraftImpl().syncDraftList(listener);
    }

    @Override
    public Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> listener) {
        return IMManager.getInstance().getDraftImpl().fetchDraftByConvId(convId, listener);
    }

    @Override
    public Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getDraftImpl().insertOrUpdateDraft(draftBean, listener);
    }

    /**
     * A draft can be deleted either by passing its DraftBean or by passing just the conversation
     * id through deleteDraftByConvId.
     */
    @Override
    public Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getDraftImpl().deleteDraft(draftBean, listener);
    }

    @Override
    public Subscription deleteDraftByConvId(long convId, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getDraftImpl().deleteDraftByConvId(convId, listener);
    }

    /**
     * Contact calls go through getContactsImpl and, like the rest, return a Subscription, except
     * the three local lookups further down.
     */
    @Override
    public Subscription fetchContacts(CallBackListener<ContactsInfo> listener) {
        return IMManager.getInstance().getContactsImpl().fetchContacts(listener);
    }

    @Override
    public Subscription fetchContactsGroup(String id, CallBackListener<ContactsInfo> listener) {
        return IMManager.getInstance().getContactsImpl().fetchContactsGroup(id, listener);
    }

    @Override
    public Subscription searchContacts(String keyword,
                                       CallBackListener<ContactsSearchBean> listener) {
        return IMManager.getInstance().getContactsImpl().searchContacts(keyword, listener);
    }

    /**
     * subscribe is an int code forwarded as is.
     */
    @Override
    public Subscription setFollowing(String userId, int subscribe,
                                     CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getContactsImpl().setFollowing(userId, subscribe, listener);
    }

    /**
     * Returns a map from user id to follow status through the callback.
     */
    @Override
    public Subscription searchFollowStatus(List<String> userIds,
                                           CallBackListener<Map<String, Boolean>> listener) {
        return IMManager.getInstance().getContactsImpl().searchFollowStatus(userIds, listener);
    }

    @Override
    public Subscription createContractGroup(String groupName,
                                            CallBackListener<BaseResponse<CreateContractGroupResult>> listener) {
        return IMManager.getInstance().getContactsImpl().createContractGroup(groupName, listener);
    }

    @Override
    public Subscription modifyContractGroupName(String id, String groupName,
                                                 CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getContactsImpl().modifyContractGroupName(id, groupName, listener);
    }

    @Override
    public Subscription deleteContractGroup(String id,
                                            CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getContactsImpl().deleteContractGroup(id, listener);
    }

    /**
     * groupAction is a String naming what to do with the member; IM passes it on without looking
     * at it.
     */
    @Override
    public Subscription setMemberToContractGroup(String groupId, String userId,
                                                 String groupAction,
                                                 CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getContactsImpl().setMemberToContractGroup(groupId, userId,
                groupAction, listener);
    }

    @Override
    public Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> listener) {
        return IMManager.getInstance().getContactsImpl().fetchContactGroupList(listener);
    }

    /**
     * Returns its list directly instead of through a callback, so the caller has the result as
     * soon as the call returns, with no Subscription to cancel.
     */
    @Override
    public List<ContractGroup> fetchLocalContactGroupList() {
        return IMManager.getInstance().getContactsImpl().fetchLocalContactGroupList();
    }


    /**
     * Despite sitting among the local lookups, this one is asynchronous and answers through a
     * callback with ContactGroupListResult.
     */
    @Override
    public Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> listener) {
        return IMManager.getInstance().getContactsImpl().fetchLocalContactGroupMembersList(listener);
    }

    /**
     * Direct return like fetchLocalContactGroupList; IM passes the id through and returns whatever
     * the contacts object gives back.
     */
    @Override
    public ContractGroup getContractGroupById(String groupId) {
        return IMManager.getInstance().getContactsImpl().getContractGroupById(groupId);
    }

    /**
     * Returns the members of one group directly, keyed by the same group id string as
     * getContractGroupById.
     */
    @Override
    public List<ContractGroupMember> getContractGroupMember(String groupId) {
        return IMManager.getInstance().getContactsImpl().getContractGroupMember(groupId);
    }

    /**
     * Push settings go straight to IMManager, not to a sub-object.
     */
    @Override
    public void setIMPushInfo(IMPushInfo imPushInfo) {
        IMManager.getInstance().setIMPushInfo(imPushInfo);
    }

    @Override
    public void registerLoginSignatureListener(LoginSignatureListener listener) {
        IMManager.getInstance().registerLoginSignatureListener(listener);
    }

    /**
     * Takes no argument, unlike every other unregister method here, so it cannot name which
     * listener to remove.
     */
    @Override
    public void unregisterLoginSignatureListener() {
        IMManager.getInstance().unregisterLoginSignatureListener();
    }

    /**
     * Mars push listeners are held by IMManager, while the Mars task calls below go through its
     * service proxy.
     */
    @Override
    public void registerMarsPushDataListener(MarsPushDataListener listener) {
        IMManager.getInstance().registerMarsPushDataListener(listener);
    }

    @Override
    public void unregisterMarsPushDataListener(MarsPushDataListener listener) {
        IMManager.getInstance().unregisterMarsPushDataListener(listener);
    }

    /**
     * The Mars calls fetch the service proxy from IMManager anew each time and pass the task
     * wrapper through unchanged; cancelMarsTask takes a wrapper the same way.
     */
    @Override
    public void sendMarsTask(MarsTaskWrapper taskWrapper) {
        IMManager.getInstance().getMarsServiceProxy().sendMarsTask(taskWrapper);
    }

    @Override
    public void cancelMarsTask(MarsTaskWrapper taskWrapper) {
        IMManager.getInstance().getMarsServiceProxy().cancelMarsTask(taskWrapper);
    }

    /**
     * Forwards the app's foreground state to the Mars service proxy.
     */
    @Override
    public void setForeground(boolean isForeground) {
        IMManager.getInstance().getMarsServiceProxy().setForeground(isForeground);
    }

    /**
     * Synchronous: the answer comes straight back from the proxy, with no callback or
     * Subscription.
     */
    @Override
    public boolean isMarsConnected() {
        return IMManager.getInstance().getMarsServiceProxy().isMarsConnected();
    }
}
