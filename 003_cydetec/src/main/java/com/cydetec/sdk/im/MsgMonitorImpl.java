/*
 * Reports each stage of an instant-messaging message's life as a monitoring event. Each stage
 * callback wraps a stage-specific action bean in a MsgMonitorBean, tags it with a numeric
 * event_id, and passes it to uploadMsgMonitorData. The stages are local insert, content upload,
 * send, post-send insert, long-link notice, sync, and post-sync insert. When monitoring is open,
 * that method stamps fields shared by all events from IMParam, the clock, the connection type and
 * the foreground state, then logs the bean as JSON. Because isOpenMsgMonitor returns false, every
 * callback currently ends after a debug log.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.sdk.im.bean.monitor.MonitorEndInsertDBAfterSendSucceededBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndInsertDBOnSentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndInsertDBOnSyncBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndSendMsgBean;
import com.cydetec.sdk.im.bean.monitor.MonitorEndUploadContentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorNewMsgNoticeByLongLinkChanelBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartInsertDBAfterSendSucceededBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartInsertDBOnSentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartInsertDBOnSyncBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartSendMsgBean;
import com.cydetec.sdk.im.bean.monitor.MonitorStartUploadContentBean;
import com.cydetec.sdk.im.bean.monitor.MonitorSyncEndBean;
import com.cydetec.sdk.im.bean.monitor.MonitorSyncStartBean;
import com.cydetec.sdk.im.bean.monitor.MsgMonitorBean;
import com.cydetec.sdk.im.itf.IMsgMonitor;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Description：用于监控im流程各环节的实现类
 */

public class MsgMonitorImpl implements IMsgMonitor {
    /**
     * Tag for the debug message written when monitoring is switched off.
     */
    private final static String TAG = "MsgMonitorImpl";
    /**
     * Separate log tag for each finished event's JSON, so these records can be filtered apart from
     * ordinary debug output.
     */
    private final static String XLOG_TAG = "MLS";

    /**
     * Schema version stamped into every event's version field, independent of the app's own
     * version.
     */
    private final static String VERSION = "1.0.0";

    /**
     * Queried at event time for connection type and foreground state.
     */
    private final Context mContext;
    /**
     * Source of app id, device id, ucid and user agent; these fields are read when each event is
     * built, so the values present at that moment are what get recorded.
     */
    private final IMParam mIMParam;

    /**
     * Stores both references without null checks; a null here would only surface later inside
     * buildBaseMsgMonitorData, and only once monitoring is open.
     */
    public MsgMonitorImpl(Context context, IMParam imParam) {
        this.mContext = context;
        this.mIMParam = imParam;
    }

    /**
     * Mutates the given bean in place with the fields common to all events; action and event_id
     * are set by the caller beforehand and are left untouched.
     */
    private void buildBaseMsgMonitorData(@NonNull MsgMonitorBean msgMonitorBean) {
        msgMonitorBean.app_id = mIMParam.appId;
        // Wall-clock milliseconds taken when the event is built, which happens after the
        // monitoring check rather than when the callback fired.
        msgMonitorBean.timestamp = System.currentTimeMillis();
        msgMonitorBean.device_id = mIMParam.deviceId;
        msgMonitorBean.ucid = mIMParam.ucid;
        msgMonitorBean.version = VERSION;
        msgMonitorBean.ua = mIMParam.ua;
        // The byte code from NetworkUtil is translated to a label below; for example 4 becomes
        // "4G" and 99 becomes "disconnect".
        byte networkType = NetworkUtil.getConnectionType(mContext);
        // Default for any code not listed in the switch, so an unrecognised code still yields a
        // label rather than null.
        String network = "unknown";
        switch (networkType) {
            case 99:
                network = "disconnect";
                break;
            case 2:
                network = "2G";
                break;
            case 3:
                network = "3G";
                break;
            case 4:
                network = "4G";
                break;
            case 1:
                network = "wifi";
                break;
        }
        msgMonitorBean.network = network;

        // Evaluated per event, so the start and end events of the same message may carry different
        // states if the app changed state between them.
        msgMonitorBean.app_state = AppUtil.isForeground(mContext) ? "Active" : "Background";
    }

    // Monitoring is currently always disabled.
    private boolean isOpenMsgMonitor(){
        // This return value is the single switch that decides whether all seventeen callbacks
        // enrich and log their events.
        return false;
    }

    /**
     * Common exit point for all callbacks: gate first, then enrich, then serialize.
     */
    private void uploadMsgMonitorData(@NonNull MsgMonitorBean msgMonitorBean) {
        // When closed, the bean is neither enriched nor serialized, so callers only pay for
        // allocating the two beans.
        if(!isOpenMsgMonitor()){
            Logg.d(TAG, "msg moniter is closed");
            return;
        }
        // Must run before serialization so the JSON holds the common fields alongside action and
        // event_id.
        buildBaseMsgMonitorData(msgMonitorBean);
        // The empty-string prefix makes the log argument a string even if toJson returns null.
        Logg.i(XLOG_TAG, "" + JsonTools.toJson(msgMonitorBean));
    }

    /**
     * Event 1001 opens the send path; ids in the 1000 range cover outgoing messages, with each
     * stage reported as a start id followed by its end id one higher.
     */
    @Override
    public void onMsgStartInsertDBBeforeSent(long msgId, long chatId, int type) {
        MonitorStartInsertDBOnSentBean monitorStartInsertDBBeforeSentBean = new MonitorStartInsertDBOnSentBean(msgId, chatId, type);
        MsgMonitorBean<MonitorStartInsertDBOnSentBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorStartInsertDBBeforeSentBean;
        monitorBaseBean.event_id = 1001;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1002 closes the local insert that 1001 opened.
     */
    @Override
    public void onMsgEndInsertDBBeforeSent(long msgId, long chatId, int type, boolean success, int statusCode, String errMsg) {
        MonitorEndInsertDBOnSentBean monitorEndInsertDBBeforeSentBean = new MonitorEndInsertDBOnSentBean(msgId, chatId, type);
        MsgMonitorBean<MonitorEndInsertDBOnSentBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorEndInsertDBBeforeSentBean;
        monitorBaseBean.event_id = 1002;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1003 opens the content-upload stage, which 1004 closes.
     */
    @Override
    public void onMsgStartUploadContent(long msgId, long chatId, int type) {
        MonitorStartUploadContentBean monitorStartUploadContentBean = new MonitorStartUploadContentBean(msgId, chatId, type);
        MsgMonitorBean<MonitorStartUploadContentBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorStartUploadContentBean;
        monitorBaseBean.event_id = 1003;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1004; httpCode arrives as a string and is carried into the action bean together with
     * the success flag, status code and error text.
     */
    @Override
    public void onMsgEndUploadContent(long msgId, long chatId, int type, String httpCode, boolean success, int statusCode, String errMsg) {
        MonitorEndUploadContentBean monitorEndUploadContentBean = new MonitorEndUploadContentBean(msgId, chatId, type, httpCode, success, statusCode, errMsg);
        MsgMonitorBean<MonitorEndUploadContentBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorEndUploadContentBean;
        monitorBaseBean.event_id = 1004;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1005 wraps the same action type as 1001, so the two insert stages are told apart only
     * by event_id.
     */
    @Override
    public void onMsgStartInsertDBAfterUpload(long msgId, long chatId, int type) {
        MonitorStartInsertDBOnSentBean monitorStartInsertDBAfterUploadBean = new MonitorStartInsertDBOnSentBean(msgId, chatId, type);
        MsgMonitorBean<MonitorStartInsertDBOnSentBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorStartInsertDBAfterUploadBean;
        monitorBaseBean.event_id = 1005;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1006 likewise shares its action type with 1002 and is distinguished by event_id alone.
     */
    @Override
    public void onMsgEndInsertDBAfterUpload(long msgId, long chatId, int type, boolean success, int statusCode, String errMsg) {
        MonitorEndInsertDBOnSentBean monitorEndInsertDBAfterUploadBean = new MonitorEndInsertDBOnSentBean(msgId, chatId, type);
        MsgMonitorBean<MonitorEndInsertDBOnSentBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorEndInsertDBAfterUploadBean;
        monitorBaseBean.event_id = 1006;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1007; the third argument here is a status code, not a message type.
     */
    @Override
    public void onMsgStartSend(long msgId, long chatId, int statusCode) {
        MonitorStartSendMsgBean monitorStartSendMsgBean = new MonitorStartSendMsgBean(msgId, chatId, statusCode);
        MsgMonitorBean<MonitorStartSendMsgBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorStartSendMsgBean;
        monitorBaseBean.event_id = 1007;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1008 is the only send-path event whose action also records the server-side id.
     */
    @Override
    public void onMsgEndSend(long msgId, long chatId, long serverId, int type, boolean success, int statusCode, String errMsg) {
        MonitorEndSendMsgBean monitorEndSendMsgBean = new MonitorEndSendMsgBean(msgId, chatId, serverId, type, success, statusCode, errMsg);
        MsgMonitorBean<MonitorEndSendMsgBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorEndSendMsgBean;
        monitorBaseBean.event_id = 1008;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1009 opens the insert that follows a successful send.
     */
    @Override
    public void onMsgStartInsertDBAfterSendSucceeded(long msgId, long chatId, int statusCode) {
        MonitorStartInsertDBAfterSendSucceededBean monitorStartInsertDBAfterSendSucceededBean = new MonitorStartInsertDBAfterSendSucceededBean(msgId, chatId, statusCode);
        MsgMonitorBean<MonitorStartInsertDBAfterSendSucceededBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorStartInsertDBAfterSendSucceededBean;
        monitorBaseBean.event_id = 1009;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 1010, the last id of the send path.
     */
    @Override
    public void onMsgEndInsertDBAfterSendSucceeded(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg) {
        MonitorEndInsertDBAfterSendSucceededBean monitorEndInsertDBAfterSendSucceededBean = new MonitorEndInsertDBAfterSendSucceededBean(msgId, chatId, statusCode);
        MsgMonitorBean<MonitorEndInsertDBAfterSendSucceededBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorEndInsertDBAfterSendSucceededBean;
        monitorBaseBean.event_id = 1010;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2000 starts the 2000 range for incoming messages; a long-link notice carries only the
     * message id.
     */
    @Override
    public void onNewMsgNoticeByLongLinkChanel(long msgId) {
        MonitorNewMsgNoticeByLongLinkChanelBean monitorNewMsgNoticeByLongLinkChanelBean = new MonitorNewMsgNoticeByLongLinkChanelBean(msgId);
        MsgMonitorBean<MonitorNewMsgNoticeByLongLinkChanelBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorNewMsgNoticeByLongLinkChanelBean;
        monitorBaseBean.event_id = 2000;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2001 uses the same action type as 2003, so the sync channel is known only from
     * event_id.
     */
    @Override
    public void onMsgStartSyncByLongLinkChanel(long msgId) {
        MonitorSyncStartBean monitorSyncStartBean = new MonitorSyncStartBean(msgId);
        MsgMonitorBean<MonitorSyncStartBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorSyncStartBean;
        monitorBaseBean.event_id = 2001;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2002 closes the long-link sync opened by 2001 and records chat id, status, success
     * flag, error code and text.
     */
    @Override
    public void onMsgEndSyncByLongLinkChanel(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg) {
        MonitorSyncEndBean monitorSyncEndBean = new MonitorSyncEndBean(msgId, chatId, statusCode, success, errorCode, errMsg);
        MsgMonitorBean<MonitorSyncEndBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorSyncEndBean;
        monitorBaseBean.event_id = 2002;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2003 opens a sync over a channel other than the long link.
     */
    @Override
    public void onMsgStartSyncByOtherChanel(long msgId) {
        MonitorSyncStartBean monitorSyncStartBean = new MonitorSyncStartBean(msgId);
        MsgMonitorBean<MonitorSyncStartBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorSyncStartBean;
        monitorBaseBean.event_id = 2003;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2004 closes the sync opened by 2003, with the same action type as 2002.
     */
    @Override
    public void onMsgEndSyncByOtherChanel(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg) {
        MonitorSyncEndBean monitorSyncEndBean = new MonitorSyncEndBean(msgId, chatId, statusCode, success, errorCode, errMsg);
        MsgMonitorBean<MonitorSyncEndBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorSyncEndBean;
        monitorBaseBean.event_id = 2004;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2005 opens the local insert that follows a successful sync.
     */
    @Override
    public void onMsgStartInsertDBAfterSyncSucceeded(long msgId, long chatId) {
        MonitorStartInsertDBOnSyncBean monitorStartInsertDBOnSyncBean = new MonitorStartInsertDBOnSyncBean(msgId, chatId);
        MsgMonitorBean<MonitorStartInsertDBOnSyncBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorStartInsertDBOnSyncBean;
        monitorBaseBean.event_id = 2005;
        uploadMsgMonitorData(monitorBaseBean);
    }

    /**
     * Event 2006, the last id of the receive path, recording the insert outcome and any error.
     */
    @Override
    public void onMsgEndInsertDBAfterSyncSucceeded(long msgId, long chatId, boolean success, int errorCode, String errMsg) {
        MonitorEndInsertDBOnSyncBean monitorEndInsertDBOnSyncBean = new MonitorEndInsertDBOnSyncBean(msgId, chatId, success, errorCode, errMsg);
        MsgMonitorBean<MonitorEndInsertDBOnSyncBean> monitorBaseBean = new MsgMonitorBean<>();
        monitorBaseBean.action = monitorEndInsertDBOnSyncBean;
        monitorBaseBean.event_id = 2006;
        uploadMsgMonitorData(monitorBaseBean);
    }

}
