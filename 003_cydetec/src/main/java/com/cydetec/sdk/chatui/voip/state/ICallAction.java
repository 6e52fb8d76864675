/*
 * The receiving half of call handling, with one method for each command the long link can push.
 * These cover a new call, the answer, reject, cancel and hang-up, busy, sponsor set-up, heartbeats
 * and query replies. BaseCmd subclasses hold an ICallAction to pass their command on. isValidCmd
 * decides from a call id whether a command applies.
 */
package com.cydetec.sdk.chatui.voip.state;
import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;

/** What a long-link call command does to the call state. */
public interface ICallAction {
    void receiveCallCmd(Context context, DialingRequestBean requestBean);

    void receiveCallResponseCmd(DialingResponseBean responseBean);

    void receiveCallAckCmd();

    void receiveCancelCallCmd();

    void receiveAcceptCallCmd();

    void receiveRejectCallCmd();

    void receiveEndCallCmd(HangUpResponseBean responseBean);

    void receiveBusyCmd();

    void receiveSponsorConnectedCmd();

    void receiveHeartBeatExpectionCmd();

    void receiveHeartBeatCmd();

    void receiveQueryResponseCmd(QueryResponseBean queryResponseBean);

    boolean isValidCmd(String callId);
}
