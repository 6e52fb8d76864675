/*
 * Handles a hang-up push. Unlike the handlers that only need a call id, it parses a
 * HangUpResponseBean and passes that whole bean to receiveEndCallCmd.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class HangUpCmd extends BaseCmd {
    public HangUpCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData marsPushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(marsPushData.data, dataBean);
        HangUpResponseBean bean = JsonTools.fromJson(dataBean.data, HangUpResponseBean.class);
        // The bean is forwarded only when isValidCmd accepts its call_id; otherwise the decoded
        // hang-up is dropped.
        if (mICallAction.isValidCmd(bean.call_id)) {
            mICallAction.receiveEndCallCmd(bean);
        }
    }
}
