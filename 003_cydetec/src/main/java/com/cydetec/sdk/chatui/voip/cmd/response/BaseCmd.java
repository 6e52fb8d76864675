package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.mars.MarsPushData;

/** A call command the long link pushes: reads its data and tells the call state. */
public abstract class BaseCmd {
    protected final ICallAction mICallAction;

    public BaseCmd(ICallAction callAction) {
        mICallAction = callAction;
    }

    public abstract void action(Context context, MarsPushData marsPushData);
}
