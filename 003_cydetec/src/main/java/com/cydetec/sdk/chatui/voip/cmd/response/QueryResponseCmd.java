/*
 * Decodes a query response push into a QueryResponseBean and passes the whole bean to
 * receiveQueryResponseCmd.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class QueryResponseCmd extends BaseCmd {
    public QueryResponseCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData marsPushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(marsPushData.data, dataBean);
        QueryResponseBean bean = JsonTools.fromJson(dataBean.data, QueryResponseBean.class);
        // The bean is forwarded only if isValidCmd accepts its call_id; otherwise the decoded
        // response is discarded.
        if (mICallAction.isValidCmd(bean.call_id)) {
            mICallAction.receiveQueryResponseCmd(bean);
        }
    }
}
