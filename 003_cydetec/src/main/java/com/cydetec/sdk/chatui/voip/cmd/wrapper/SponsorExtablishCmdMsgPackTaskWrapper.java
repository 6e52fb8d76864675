/*
 * Network task type for command id 0x306, set by the annotation; its constructor passes the
 * request map, the response object and the callback unchanged to MsgPackTaskWrapper.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.function.MsgPackTaskWrapper;
import com.cydetec.sdk.mars.TaskProperty;

import java.util.Map;

@TaskProperty(cmdId = 0x306)
public class SponsorExtablishCmdMsgPackTaskWrapper<R> extends MsgPackTaskWrapper {
    public SponsorExtablishCmdMsgPackTaskWrapper(@NonNull Map request, @NonNull Object response,
                                       CallBackListener callBackListener) {
        super(request, response, callBackListener);
    }
}
