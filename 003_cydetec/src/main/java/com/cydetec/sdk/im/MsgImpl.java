/*
 * Keeps one user's messages in the local database and in step with LocalIMServer. Sending
 * serialises the Msg to JSON, stores the server's answer as SUCCEED and refreshes the
 * conversation. Pushes from the server arrive through mConnection and are handled on the IM
 * thread. There they become stored messages, recall replacements or group notices, and the
 * IMEventDispatcher listeners are told about them. Every IMsg call runs its work through IMTask,
 * so database and server access share the IM thread. An instance stays live only while IMManager
 * still returns it as its MsgImpl; once replaced, it closes itself on the next push.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.GroupConvAddMembersEvent;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.IMsg;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.param.MsgItemType;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.service.NoticeMsgProcessingService;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.mars.MarsPushData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

/**
 * Messages of the signed-in user. Sending goes to the IM server (the stand-in LocalIMServer),
 * which relays the message to the members (the sender too); what the server pushes to this user is
 * stored in the local database and handed to the message listeners (each open chat).
 */
public class MsgImpl implements IMsg {
    /** Messages older than this are removed from the local database at start. */
    private static final long EXPIRE_MILLIS = TimeUnit.DAYS.toMillis(90);
    /**
     * Seeded from the clock when the class loads and only incremented, so each local id handed out
     * in one process is unique.
     */
    private static final AtomicLong LOCAL_ID = new AtomicLong(System.currentTimeMillis());
    private final String mUcid;
    /**
     * Takes the notices that onNotice does not handle itself; close() quits it.
     */
    private final NoticeMsgProcessingService mNotices = new NoticeMsgProcessingService();
    /**
     * The one callback object registered with the server. close() passes the same reference back
     * to disconnect, so it must not be replaced.
     */
    private final LocalIMServer.Connection mConnection = new LocalIMServer.Connection() {
        @Override
        public void onPush(LocalIMServer.MsgRecord msg) {
            MsgImpl.this.onPush(msg);
        }

        /** A long-link command (a call's signalling): the Mars push listeners hear it on the main thread. */
        @Override
        public void onCmd(int cmdId, byte[] data) {
            // The handler is created per command and posted to the main looper. The check inside
            // drops the command if this MsgImpl is no longer the current one by the time it runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                IMEventDispatcher dispatcher = IMManager.getInstance().getIMEventDispatcher();
                if (IMManager.getInstance().getMsgImpl() == MsgImpl.this && dispatcher != null) {
                    dispatcher.dispatchMarsPushData(new MarsPushData(cmdId, data));
                }
            });
        }
    };

    /**
     * With an empty ucid no connection is made, so no pushes or commands reach this instance.
     */
    public MsgImpl(String ucid) {
        mUcid = ucid;
        if (!TextUtils.isEmpty(ucid)) {
            LocalIMServer.connect(ucid, mConnection);
        }
    }

    /** Closes the long link of this user. */
    public void close() {
        LocalIMServer.disconnect(mUcid, mConnection);
        mNotices.quit();
    }

    /** Builds the Msg the server record carries. */
    static Msg toMsg(LocalIMServer.MsgRecord record) {
        // The body is the sender's serialised Msg. A missing or unparsable body still yields a Msg
        // whose fields come only from the record.
        Msg msg = null;
        try {
            msg = ConvImpl.GSON.fromJson(record.body, Msg.class);
        } catch (RuntimeException ignored) {
            // an unreadable body still arrives, as an empty message
        }
        if (msg == null) {
            msg = new Msg();
        }
        // The sender's JSON can carry the sender's local row id, so it is cleared; otherwise
        // insertOrReplace could overwrite an unrelated row here. Conversation, ids, sender and
        // time are then taken from the server record, not from the body.
        msg.setId(null);
        msg.setConvId(record.convId);
        msg.setMsgId(record.msgId);
        msg.setMsgFrom(record.from);
        msg.setSendTime(record.sendTime);
        return msg;
    }

    /** A message the server pushed on the long link. */
    private void onPush(final LocalIMServer.MsgRecord record) {
        // Work moves to the IM thread so that pushes and IMTask calls never touch the database at
        // the same time.
        IMExecutor.getIMExecutor().execute(() -> {
            // A replaced instance, or one whose database is closed, disconnects itself, so later
            // pushes for the old session stop arriving.
            if (IMManager.getInstance().getMsgImpl() != this || !DBManager.getInstance().isOpen()) {
                close();
                return;
            }
            Msg msg = toMsg(record);
            // A record with msgId 0 is a notice, not a stored message. A withdraw notice is kept
            // and stored as a message. Every other notice goes to onNotice and skips the storing
            // and dispatch below.
            if (record.msgId == 0 && msg.getMsgType() == MsgItemType.MESSAGE_WITHDRAW) {
                takePlaceOfRecalled(msg);
            } else if (record.msgId == 0) {
                onNotice(msg);
                return;
            }
            // This user's own messages come back through the relay too, and are marked SUCCEED
            // rather than RECEIVED.
            msg.setStatus(mUcid.equals(msg.getMsgFrom()) ? MsgStatus.SUCCEED : MsgStatus.RECEIVED);
            DBManager.getInstance().getMsgDaoHelper().insertOrReplaceMsg(msg);
            // The conversation is re-saved from the server's copy, so the local lists pick up its
            // latest message and unread state.
            LocalIMServer.ConvRecord conv = LocalIMServer.getConv(record.convId);
            if (conv != null) {
                ConvImpl.saveConv(conv);
            }
            IMEventDispatcher dispatcher = IMManager.getInstance().getIMEventDispatcher();
            if (dispatcher != null) {
                dispatcher.dispatchMsgReceived(Collections.singletonList(msg));
                dispatcher.dispatchConvUpdated();
                // The total is recomputed from the database after the insert, so it already
                // includes this message.
                dispatcher.dispatchMsgUnreadCount(totalUnread(null));
            }
        });
    }

    /** A recall notice: the recall takes the place (id, time) of the message it names, stored and shown as a message. */
    private static void takePlaceOfRecalled(Msg recall) {
        // Example: a recall naming msgId 57 gets msgId 57, and when row 57 is stored here it also
        // gets that row's id and send time. The insertOrReplace in onPush then overwrites that row
        // in place, so the recall keeps the original message's position. Without a local row, it
        // is inserted with its own send time.
        WithdrawMsgBean bean = ConvImpl.GSON.fromJson(recall.getMsgContent(), WithdrawMsgBean.class);
        Msg recalled = DBManager.getInstance().getMsgDaoHelper().getMsg(recall.getConvId(), bean.msgId);
        recall.setMsgId(bean.msgId);
        if (recalled != null) {
            recall.setId(recalled.getId());
            recall.setSendTime(recalled.getSendTime());
        }
    }

    /**
     * A notice of the server that a group changed: its new members and name go to the screens that
     * show the group (a new name kept locally too, for the conversation lists), a removal to the
     * notice service (which drops the members it names).
     */
    private void onNotice(Msg notice) {
        // A type 162 body is parsed as a GroupConvAddMembersEvent and only posted; nothing is
        // written to the database.
        if (notice.getMsgType() == 162) {
            EventBus.getDefault().post(ConvImpl.GSON.fromJson(notice.getMsgContent(), GroupConvAddMembersEvent.class));
        } else if (notice.getMsgType() == 164) {
            GroupConvChangeTitleEvent renamed = ConvImpl.GSON.fromJson(notice.getMsgContent(), GroupConvChangeTitleEvent.class);
            // The title is written before the event is posted, so a screen that reloads on the
            // event already reads the new name.
            DBManager.getInstance().getConvDaoHelper().updateConvTitle(renamed.convId, renamed.newTitle);
            ConvImpl.convChanged();
            EventBus.getDefault().post(renamed);
        } else {
            // The notice service takes a mutable list, so the single notice is copied out of the
            // fixed singletonList.
            mNotices.startNoticeMsgProcessingService(new ArrayList<>(Collections.singletonList(notice)));
        }
    }

    /**
     * Null convTypes counts every visible conversation. For example, convTypes [1] keeps only
     * conversations whose type is 1. IMManager then turns the selected beans into the number.
     */
    private int totalUnread(List<Integer> convTypes) {
        List<Conv> convs = DBManager.getInstance().getConvDaoHelper().getVisibleConvList();
        List<ConvBean> beans = new ArrayList<>();
        for (Conv conv : convs) {
            if (convTypes == null || convTypes.contains(conv.getConvType())) {
                beans.add(new ConvBean(conv));
            }
        }
        return IMManager.getInstance().getRealUnreadMsgCount(beans);
    }

    private Msg send(long convId, Msg msg) throws IMException {
        // A local id is assigned only once, so a resend of a failed message keeps the id it got
        // the first time.
        if (msg.getLocalMsgId() == 0) {
            msg.setLocalMsgId(LOCAL_ID.incrementAndGet());
        }
        msg.setConvId(convId);
        msg.setMsgFrom(mUcid);
        msg.setStatus(MsgStatus.SENDING);
        LocalIMServer.MsgRecord record;
        try {
            // LocalIMServer signals a refused send with IllegalArgumentException. The message is
            // then stored as FAILED with the calibrated local time, so it can be shown and resent
            // later, and the caller gets an IMException carrying the server's text.
            record = LocalIMServer.send(convId, mUcid, ConvImpl.GSON.toJson(msg));
        } catch (IllegalArgumentException e) {
            msg.setStatus(MsgStatus.FAILED);
            msg.setSendTime(IMManager.getInstance().getLocalCalibrationTime());
            DBManager.getInstance().getMsgDaoHelper().insertOrReplaceMsg(msg);
            throw new IMException(-1, e.getMessage());
        }
        // A resent message still has its FAILED row. That row is deleted and the id cleared, so
        // the successful copy goes in as a new row with the server's msgId and time.
        if (msg.getId() != null) {
            DBManager.getInstance().getMsgDaoHelper().deleteMsg(msg);
            msg.setId(null);
        }
        msg.setMsgId(record.msgId);
        msg.setSendTime(record.sendTime);
        msg.setStatus(MsgStatus.SUCCEED);
        DBManager.getInstance().getMsgDaoHelper().insertOrReplaceMsg(msg);
        LocalIMServer.ConvRecord conv = LocalIMServer.getConv(convId);
        if (conv != null) {
            ConvImpl.saveConv(conv);
        }
        // Called after the conversation is saved, so whatever convChanged triggers sees this
        // message as the latest.
        ConvImpl.convChanged();
        return msg;
    }

    @Override
    public Subscription sendMsg(final long convId, @NonNull final Msg msg, CallBackListener<Msg> callBackListener) {
        return IMTask.run(() -> send(convId, msg), callBackListener);
    }

    @Override
    public Subscription resendMsg(final long convId, @NonNull final Msg failureMsg, CallBackListener<Msg> callBackListener) {
        return IMTask.run(() -> send(convId, failureMsg), callBackListener);
    }

    @Override
    public Subscription forwardMsg(final long newConvId, @NonNull final Msg msg, CallBackListener<Msg> callBackListener) {
        return IMTask.run(() -> {
            // A JSON round trip gives a separate copy, so the caller's Msg is left untouched.
            // Clearing the three ids makes send treat the copy as a brand-new message in the new
            // conversation.
            Msg copy = ConvImpl.GSON.fromJson(ConvImpl.GSON.toJson(msg), Msg.class);
            copy.setId(null);
            copy.setMsgId(0);
            copy.setLocalMsgId(0);
            return send(newConvId, copy);
        }, callBackListener);
    }

    /** Pulls the conversation's messages from the server into the local database; returns them oldest first. */
    private List<Msg> pull(long convId, long beforeMsgId, int limit) {
        List<Msg> out = new ArrayList<>();
        for (LocalIMServer.MsgRecord record : LocalIMServer.history(convId, beforeMsgId, limit)) {
            Msg msg = toMsg(record);
            Msg local = DBManager.getInstance().getMsgDaoHelper().getMsg(convId, record.msgId);
            // A message already stored keeps its local status. Otherwise the status comes from the
            // sender: this user's own messages are SUCCEED, everyone else's RECEIVED.
            msg.setStatus(local != null ? local.getStatus() : (mUcid.equals(record.from) ? MsgStatus.SUCCEED : MsgStatus.RECEIVED));
            DBManager.getInstance().getMsgDaoHelper().insertOrReplaceMsg(msg);
            out.add(msg);
        }
        return out;
    }

    @Override
    public Subscription fetchConvMsgList(final long convId, final int direction, final long leader, CallBackListener<List<Msg>> callBackListener) {
        // direction is used as the page size when positive, and leader as the message id to page
        // back from. For example, direction -1 pulls 20 messages before leader.
        return IMTask.run(() -> pull(convId, leader, direction > 0 ? direction : 20), callBackListener);
    }

    @Override
    public Subscription fetchConvMsgList(final long convId, CallBackListener<List<Msg>> callBackListener) {
        return IMTask.run(() -> {
            // Everything is pulled first, but the answer is read back from the database, so
            // local-only rows such as FAILED sends are included.
            pull(convId, 0, Integer.MAX_VALUE);
            return DBManager.getInstance().getMsgDaoHelper().getConvMsgs(convId);
        }, callBackListener);
    }

    @Override
    public Subscription queryLocalConvMsgs(final long convId, final int count, CallBackListener<List<Msg>> callBackListener) {
        return IMTask.run(() -> {
            List<Msg> all = DBManager.getInstance().getMsgDaoHelper().getConvMsgs(convId);
            // Example: 50 stored messages and count 20 give subList(30, 50), the newest 20, copied
            // into a new list. A count of 0 or less returns them all.
            return count > 0 && all.size() > count ? new ArrayList<>(all.subList(all.size() - count, all.size())) : all;
        }, callBackListener);
    }

    @Override
    public Subscription updateLocalMsg(@NonNull final Msg msg, CallBackListener<Msg> callBackListener) {
        return IMTask.run(() -> {
            DBManager.getInstance().getMsgDaoHelper().insertOrReplaceMsg(msg);
            return msg;
        }, callBackListener);
    }

    /**
     * The server's read mark and the local row are both cleared, so the local unread count and
     * at-status drop to 0 without waiting for a push.
     */
    private void markReadNow(long convId) {
        LocalIMServer.markRead(mUcid, convId);
        Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
        if (conv != null) {
            conv.setUnreadMsgCount(0);
            conv.setAtStatus(0);
            DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
        }
    }

    private BaseResponseInfo ok() {
        BaseResponseInfo info = new BaseResponseInfo();
        info.errno = 0;
        return info;
    }

    private void unreadChanged() {
        IMEventDispatcher dispatcher = IMManager.getInstance().getIMEventDispatcher();
        if (dispatcher != null) {
            dispatcher.dispatchConvUpdated();
            dispatcher.dispatchMsgUnreadCount(totalUnread(null));
        }
    }

    @Override
    public Subscription markRead(final long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMTask.run(() -> {
            markReadNow(convId);
            unreadChanged();
            return ok();
        }, callBackListener);
    }

    @Override
    public Subscription batchMarkRead(final List<ConvBean> convBeanList, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMTask.run(() -> {
            // A null list marks nothing, but listeners are still told and the call still reports
            // success.
            if (convBeanList != null) {
                for (ConvBean bean : convBeanList) {
                    markReadNow(bean.convId);
                }
            }
            unreadChanged();
            return ok();
        }, callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadCount(CallBackListener<Integer> callBackListener) {
        // Also pushes the count to the unread listeners; IMEventDispatcher's MsgUnreadEvent
        // handler relies on this.
        return IMTask.run(() -> {
            int count = totalUnread(null);
            IMEventDispatcher dispatcher = IMManager.getInstance().getIMEventDispatcher();
            if (dispatcher != null) {
                dispatcher.dispatchMsgUnreadCount(count);
            }
            return count;
        }, callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadCountByConvTypes(final List<Integer> convTypes, CallBackListener<Integer> callBackListener) {
        // Returns the count only; the unread listeners are not told.
        return IMTask.run(() -> totalUnread(convTypes), callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBackListener) {
        return IMTask.run(() -> {
            List<ConvBean> out = new ArrayList<>();
            for (ConvBean bean : ConvImpl.toBeans(DBManager.getInstance().getConvDaoHelper().getVisibleConvList())) {
                if (bean.unReadCount > 0) {
                    out.add(bean);
                }
            }
            return out;
        }, callBackListener);
    }

    @Override
    public Subscription syncConvMsgUnreadCount(final long convId, CallBackListener<Integer> callBackListener) {
        // Asks the server directly instead of reading the local conversation row.
        return IMTask.run(() -> LocalIMServer.unread(mUcid, convId), callBackListener);
    }

    @Override
    public Subscription withdrawMsg(final long convId, final long msgId, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMTask.run(() -> {
            // the server's recall notice replaces the message here too, as with every member
            if (!LocalIMServer.withdraw(convId, msgId, mUcid)) {
                throw new IMException(-1, "message " + msgId + " can't be withdrawn");
            }
            return ok();
        }, callBackListener);
    }

    @Override
    public Subscription uploadAudio(long receiveId, File audioFile, CallBackListener<BaseResponse<AudioUploadResult>> callBackListener) {
        // Nothing is uploaded: the returned url is the file's own file: URI. A missing file fails
        // with an IMException.
        return IMTask.run(() -> {
            if (audioFile == null || !audioFile.exists()) {
                throw new IMException(-1, "no audio file");
            }
            BaseResponse<AudioUploadResult> response = new BaseResponse<>();
            response.data = new AudioUploadResult();
            response.data.url = audioFile.toURI().toString();
            return response;
        }, callBackListener);
    }

    @Override
    public Subscription querySecondHandHouseCardMsg(final long convId, final String houseCode, final long startTime,
                                                    final long endTime, CallBackListener<List<Msg>> callBackListener) {
        return IMTask.run(() -> {
            List<Msg> out = new ArrayList<>();
            for (Msg msg : DBManager.getInstance().getMsgDaoHelper().getConvMsgs(convId)) {
                // A plain substring match on the stored content. A null houseCode matches nothing,
                // and both time bounds are inclusive.
                if (msg.getMsgContent() != null && houseCode != null && msg.getMsgContent().contains(houseCode)
                        && msg.getSendTime() >= startTime && msg.getSendTime() <= endTime) {
                    out.add(msg);
                }
            }
            return out;
        }, callBackListener);
    }

    /**
     * msgList and msgs hold the same list object. The conversation fields stay unset when the
     * conversation is not stored locally.
     */
    private MsgRecordSearchBean record(long convId, List<Msg> msgs) {
        MsgRecordSearchBean bean = new MsgRecordSearchBean();
        bean.convId = convId;
        bean.msgList = msgs;
        bean.msgs = msgs;
        Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
        if (conv != null) {
            bean.convTitle = conv.getConvTitle();
            bean.convAvatar = conv.getConvAvatar();
            bean.convType = conv.getConvType();
            bean.convMembers = ConvImpl.toBean(conv).members;
        }
        return bean;
    }

    public Observable<List<MsgRecordSearchBean>> searchMsgRecord(final String keyword) {
        return IMTask.observe(() -> msgRecords(keyword));
    }

    /** Runs on the IM thread: the messages holding keyword, grouped by conversation. */
    private List<MsgRecordSearchBean> msgRecords(String keyword) {
        List<MsgRecordSearchBean> out = new ArrayList<>();
        // An empty or null keyword returns an empty list without touching the database.
        if (TextUtils.isEmpty(keyword)) {
            return out;
        }
        // A LinkedHashMap keeps conversations in the order their first hit appears in the search
        // results, so the grouping does not reorder them.
        java.util.LinkedHashMap<Long, List<Msg>> byConv = new java.util.LinkedHashMap<>();
        for (Msg msg : DBManager.getInstance().getMsgDaoHelper().searchMsgs(keyword)) {
            List<Msg> list = byConv.get(msg.getConvId());
            if (list == null) {
                list = new ArrayList<>();
                byConv.put(msg.getConvId(), list);
            }
            list.add(msg);
        }
        for (java.util.Map.Entry<Long, List<Msg>> e : byConv.entrySet()) {
            out.add(record(e.getKey(), e.getValue()));
        }
        return out;
    }

    @Override
    public Subscription searchMsgRecord(final String keyword, CallBackListener<List<MsgRecordSearchBean>> callBackListener) {
        // not through searchMsgRecord(keyword): blocking on the one IM thread from that thread never ends
        return IMTask.run(() -> msgRecords(keyword), callBackListener);
    }

    @Override
    public Subscription searchConvMsgRecord(final long convId, final String keyword, CallBackListener<MsgRecordSearchBean> callBackListener) {
        return IMTask.run(() -> record(convId, DBManager.getInstance().getMsgDaoHelper().searchConvMsgs(convId, keyword)), callBackListener);
    }

    @Override
    public Subscription fetchUniversalCard(final long msgId, final long houseCode, final String type, CallBackListener<UniversalCardBean> callBackListener) {
        // the IM server's HTTP API (card/universal) answers the card
        return IMTask.run(() -> {
            // Blocking is acceptable here because the body already runs on the IM thread. An errno
            // other than 0 or missing data turns into an IMException with the server's code and
            // text.
            BaseResponse<UniversalCardBean> response = com.cydetec.sdk.im.net.IMNetManager.getInstance().getMsgApi()
                    .fetchUniversalCard(msgId, houseCode, type).toBlocking().first();
            if (response == null || response.errno != 0 || response.data == null) {
                throw new IMException(response == null ? -1 : response.errno, response == null ? "no card" : response.error);
            }
            return response.data;
        }, callBackListener);
    }

    /**
     * Runs on the IM thread and skips quietly when the database is closed. The cut-off is now
     * minus 90 days.
     */
    public void clearLocalExpiredMsgs() {
        IMExecutor.getIMExecutor().execute(() -> {
            if (DBManager.getInstance().isOpen()) {
                DBManager.getInstance().getMsgDaoHelper().deleteMsgsBefore(System.currentTimeMillis() - EXPIRE_MILLIS);
            }
        });
    }

    /** A push notice the app hands in: handed on to the push listeners. */
    public void filterIMPushInfo(Context context, IMPushInfo imPushInfo) {
        IMEventDispatcher dispatcher = IMManager.getInstance().getIMEventDispatcher();
        // A null push info, or no dispatcher, means nothing is dispatched; the context is not
        // used.
        if (dispatcher != null && imPushInfo != null) {
            dispatcher.dispatchIMPush(imPushInfo);
        }
    }
}
