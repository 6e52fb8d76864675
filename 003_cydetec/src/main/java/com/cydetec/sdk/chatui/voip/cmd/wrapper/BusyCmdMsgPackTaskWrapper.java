/*
 * Network task for command id 0x308; BaseState.sendBusyCmd builds it with a call-id map, a fresh
 * BaseCmdResponse and a logging callback, then hands it to IM's sendMarsTask.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.function.MsgPackTaskWrapper;
import com.cydetec.sdk.mars.TaskProperty;

import java.util.Map;

@TaskProperty(cmdId = 0x308)
public class BusyCmdMsgPackTaskWrapper<R> extends MsgPackTaskWrapper {
    public BusyCmdMsgPackTaskWrapper(@NonNull Map request, @NonNull Object response,
                                       CallBackListener callBackListener) {
        super(request, response, callBackListener);
    }
}
