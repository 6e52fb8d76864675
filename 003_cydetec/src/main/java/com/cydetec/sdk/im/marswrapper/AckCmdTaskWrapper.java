/*
 * Tags a MsgPackTaskWrapper task with cmdId 1 through the TaskProperty annotation. The class adds
 * no behaviour beyond its constructor.
 */
package com.cydetec.sdk.im.marswrapper;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.function.MsgPackTaskWrapper;
import com.cydetec.sdk.mars.TaskProperty;

import java.util.Map;

/**
 * ack命令任务
 */
@TaskProperty(cmdId = 1)
public class AckCmdTaskWrapper<R> extends MsgPackTaskWrapper {
    /**
     * Forwards the request map, callback bean and listener to MsgPackTaskWrapper unchanged.
     */
    public AckCmdTaskWrapper(@NonNull Map sendRequest, @NonNull Object callBackBean, CallBackListener callBackListener) {
        super(sendRequest, callBackBean, callBackListener);
    }
}
