/*
 * Decodes a dialing response push into a DialingResponseBean and forwards it to
 * receiveCallResponseCmd on the controller.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingResponseCmd extends BaseCmd {
    public DialingResponseCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData marsPushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(marsPushData.data, dataBean);
        DialingResponseBean dialingResponse = JsonTools.fromJson(dataBean.data, DialingResponseBean.class);
        // There is no isValidCmd check here, so every decoded response is passed on, whatever its
        // call id.
        mICallAction.receiveCallResponseCmd(dialingResponse);
    }
}
