/*
 * Task type for command id 0x30b; everything beyond the annotation is a constructor that hands the
 * request map, response object and callback to the MsgPackTaskWrapper superclass.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.function.MsgPackTaskWrapper;
import com.cydetec.sdk.mars.TaskProperty;

import java.util.Map;

@TaskProperty(cmdId = 0x30b)
public class QueryCmdMsgPackTaskWrapper<R> extends MsgPackTaskWrapper {
    public QueryCmdMsgPackTaskWrapper(@NonNull Map request, @NonNull Object response,
                                       CallBackListener callBackListener) {
        super(request, response, callBackListener);
    }
}
