/*
 * Turns an accept push into receiveAcceptCallCmd on the shared call controller. parseMsgPack first
 * fills the DataBean in place, then its data string is parsed as JSON.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class AcceptCmd extends BaseCmd {
    public AcceptCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData marsPushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(marsPushData.data, dataBean);
        CallIdBean bean = JsonTools.fromJson(dataBean.data, CallIdBean.class);
        // A push whose call id isValidCmd rejects is dropped without any callback.
        if (mICallAction.isValidCmd(bean.call_id)) {
            mICallAction.receiveAcceptCallCmd();
        }
    }
}
