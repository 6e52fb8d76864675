/*
 * Handles an incoming call request by decoding the push into a full DialingRequestBean and handing
 * it, together with the context, to receiveCallCmd.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingRequestCmd extends BaseCmd {
    public DialingRequestCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData marsPushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(marsPushData.data, dataBean);
        DialingRequestBean requestBean = JsonTools.fromJson(dataBean.data, DialingRequestBean.class);
        // The test is the reverse of the other handlers: the request is acted on only when
        // isValidCmd rejects its call id, and a request whose call id it accepts is ignored.
        if (!mICallAction.isValidCmd(requestBean.call_id)) {
            mICallAction.receiveCallCmd(context, requestBean);
        }
    }
}
