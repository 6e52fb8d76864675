/*
 * Applies server notice messages to the local IM database and announces each change over EventBus,
 * away from the caller's thread. The constructor starts a daemon HandlerThread and binds a handler
 * to its looper. startNoticeMsgProcessingService posts a whole list as one Message, and the
 * handler walks that list in order. It routes each Msg by its type code to a method that parses
 * the JSON content, updates tables through DBManager and then posts an event. All work runs on
 * that single looper thread, so notices are applied one at a time in arrival order, and quit drops
 * lists that have not started yet.
 */
package com.cydetec.sdk.im.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.notice.ConvDisbandedNoticeBean;
import com.cydetec.sdk.im.bean.notice.DisturbSettingNoticeBean;
import com.cydetec.sdk.im.bean.notice.FollowNoticeBean;
import com.cydetec.sdk.im.bean.notice.GroupConvLeaveNoticeBean;
import com.cydetec.sdk.im.bean.notice.UnfollowNoticeBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.DisturbSettingEvent;
import com.cydetec.sdk.im.event.FollowSettingEvent;
import com.cydetec.sdk.im.event.GroupConvLeaveEvent;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.event.TransferToPlatformNoticeEvent;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NoticeMsgProcessingService {
    private static final String TAG = "NoticeMsgProcessingService";
    /**
     * One worker thread per service instance, named after TAG so it can be told apart in thread
     * dumps.
     */
    private final HandlerThread mHandlerThread = new HandlerThread(TAG);
    private final NoticeMsgProcessingHandler mNoticeMsgProcessingHandler;

    public NoticeMsgProcessingService() {
        // Daemon status keeps this thread from holding the process open, and start must come
        // before getLooper, which waits until the thread has created its looper.
        mHandlerThread.setDaemon(true);
        mHandlerThread.start();
        mNoticeMsgProcessingHandler = new NoticeMsgProcessingHandler(mHandlerThread.getLooper());
    }

    /**
     * The list is stored in the Message by reference, not copied, so it is read later on the
     * worker thread.
     */
    public void startNoticeMsgProcessingService(ArrayList<Msg> msgList) {
        Message message = Message.obtain();
        message.obj = msgList;
        mNoticeMsgProcessingHandler.sendMessage(message);
    }

    public void quit() {
        // A null token removes every pending message and callback, so lists that are queued but
        // not yet handled are discarded instead of run.
        mNoticeMsgProcessingHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
    }

    private class NoticeMsgProcessingHandler extends Handler {

        public NoticeMsgProcessingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The catch keeps a bad list from ending the looper thread: an exception stops the
            // rest of that list, but later lists are still handled.
            try {
                List<Msg> msgList = (List<Msg>) msg.obj;
                if (CollectionUtil.isEmpty(msgList)) {
                    return;
                }
                for (Msg message : msgList) {
                    handleNoticeMsg(message);
                }
            } catch (Exception e) {
                Logg.e(TAG, "handleMessage error", e);
            }
        }

        private void handleNoticeMsg(@NonNull Msg msg) {
            int msgType = msg.getMsgType();
            // Type codes not listed fall to default and are ignored without logging.
            switch (msgType) {
                case 170:
                    handleFollowNotice(msg);
                    break;
                case 171:
                    handleUnfollowNotice(msg);
                    break;
                case 172:
                    handleGroupConvLeaveNotice(msg);
                    break;
                case 173:
                    handleDisturbSettingNotice(msg);
                    break;
                case 900:
                    handleConvDisbandedNotice(msg);
                    break;
                case 901:
                    handleTransferToPlatfrom(msg);
                    break;
                default:
                    break;
            }
        }

        /**
         * A follow notice is applied only when the local user is the follower, the followed id is
         * not blank and the tag already exists locally; otherwise it returns without posting an
         * event.
         */
        private void handleFollowNotice(@NonNull Msg msg) {
            FollowNoticeBean followNoticeBean = JsonTools.fromJson(msg.getMsgContent(), FollowNoticeBean.class);
            if (followNoticeBean == null) {
                return;
            }
            if (!TextUtils.equals(followNoticeBean.followerUcid, IMManager.getInstance().getIMParam().ucid)) {
                return;
            }
            if (StringUtil.isBlanks(followNoticeBean.followedUcid)) {
                return;
            }
            if (DBManager.getInstance().getFollowTagDaoHelper().getFollowTagById(followNoticeBean.tagId) == null) {
                return;
            }
            FollowMember followMember = new FollowMember(MsgUtils.buildFollowMemberUniqueId(followNoticeBean.tagId, followNoticeBean.followedUcid), followNoticeBean.tagId, followNoticeBean.followedUcid);
            boolean result = DBManager.getInstance().getFollowMemberDaoHelper().addFollowMember(followMember);
            // A user profile is requested only when the row was added and no local user row exists
            // for the followed id.
            if (result) {
                if (DBManager.getInstance().getUserDaoHelper().getUserById(followNoticeBean.followedUcid) == null) {
                    Set<String> ucIds = new HashSet<>();
                    ucIds.add(followNoticeBean.followedUcid);
                    IMManager.getInstance().getUserImpl().updateUsers(ucIds);
                }
            }
            // Posted whether or not the insert succeeded, once all the checks above have passed.
            EventBus.getDefault().post(new FollowSettingEvent());
        }

        /**
         * Mirrors the follow checks, but the delete is keyed only by the unfollowed user id, with
         * no tag id.
         */
        private void handleUnfollowNotice(@NonNull Msg msg) {
            UnfollowNoticeBean bean = JsonTools.fromJson(msg.getMsgContent(), UnfollowNoticeBean.class);
            if (bean == null) {
                return;
            }
            if (!TextUtils.equals(bean.unfollowerUcid, IMManager.getInstance().getIMParam().ucid)) {
                return;
            }
            if (StringUtil.isBlanks(bean.unfollowedUcid)) {
                return;
            }
            DBManager.getInstance().getFollowMemberDaoHelper().deleteFollowMember(bean.unfollowedUcid);
            EventBus.getDefault().post(new FollowSettingEvent());
        }

        private void handleGroupConvLeaveNotice(@NonNull Msg msg) {
            GroupConvLeaveNoticeBean bean = JsonTools.fromJson(msg.getMsgContent(), GroupConvLeaveNoticeBean.class);
            if (bean == null) {
                return;
            }
            // An empty or missing member list leaves the database untouched and posts no event.
            if (CollectionUtil.isEmpty(bean.delMembers)) {
                return;
            }
            // Each listed member is removed from the notice's conversation, and the event then
            // carries that same list.
            for (String delMember : bean.delMembers) {
                DBManager.getInstance().getConvMemberDaoHelper().deleteConvMember(bean.convId, delMember);
            }
            EventBus.getDefault().post(new GroupConvLeaveEvent(bean.convId, bean.delMembers));
        }

        private void handleDisturbSettingNotice(@NonNull Msg msg) {
            DisturbSettingNoticeBean bean = JsonTools.fromJson(msg.getMsgContent(), DisturbSettingNoticeBean.class);
            if (bean == null) {
                return;
            }
            // Type 1 stores disturb status 1 and type 2 stores 0; any other type changes nothing
            // in the database.
            switch (bean.disturbSettingType) {
                case 1:
                    DBManager.getInstance().getConvDaoHelper().updateConvDisturbStatus(bean.convId, 1);
                    break;
                case 2:
                    DBManager.getInstance().getConvDaoHelper().updateConvDisturbStatus(bean.convId, 0);
                    break;
                default:
                    break;
            }
            // Both events are posted for every parsed notice, including unknown setting types.
            EventBus.getDefault().post(new DisturbSettingEvent(bean.convId, bean.disturbSettingType));
            EventBus.getDefault().post(new MsgUnreadEvent());
        }

        private void handleConvDisbandedNotice(@NonNull Msg msg) {
            ConvDisbandedNoticeBean bean = JsonTools.fromJson(msg.getMsgContent(), ConvDisbandedNoticeBean.class);
            if (bean == null) {
                return;
            }
            // convType 2: group conversation, only its members are removed
            if (bean.convType == 2) {
                List<ConvMember> convMembers = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(bean.convId);
                if (CollectionUtil.isEmpty(convMembers)) {
                    return;
                }
                // Member ids are collected before the rows are deleted, so the event can still
                // report who was removed.
                List<String> delMembers = new ArrayList<>(convMembers.size());
                for (ConvMember convMember : convMembers) {
                    delMembers.add(convMember.getUcId());
                }
                // deleteInTx removes all the fetched member rows in one transaction.
                DBManager.getInstance().getConvMemberDaoHelper().getConvMemberDao().deleteInTx(convMembers);
                EventBus.getDefault().post(new GroupConvLeaveEvent(bean.convId, delMembers));
            } else {
                // For any other conversation type the conversation row, its members and its
                // messages are all deleted, but only when a local Conv row exists.
                Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(bean.convId);
                if (conv == null) {
                    return;
                }
                DBManager.getInstance().getConvDaoHelper().getConvDao().delete(conv);
                DBManager.getInstance().getConvMemberDaoHelper().deleConvMembers(bean.convId);
                DBManager.getInstance().getMsgDaoHelper().deleteConvMsgs(bean.convId);
                EventBus.getDefault().post(new ConvEvent());
                EventBus.getDefault().post(new MsgUnreadEvent());
            }
        }
    }

    /**
     * Declared on the outer class and called from the inner handler, so it runs on the worker
     * thread and forwards the raw Msg unchanged in the event.
     */
    private void handleTransferToPlatfrom(@NonNull Msg msg) {
        TransferToPlatformNoticeEvent event = new TransferToPlatformNoticeEvent(msg);
        EventBus.getDefault().post(event);
    }
}
