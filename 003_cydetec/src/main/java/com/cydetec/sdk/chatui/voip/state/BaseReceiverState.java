package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;

/**
 * A state on the called side while a call is offered: busy for other calls, ended by a timeout.
 */
public abstract class BaseReceiverState extends BusyState {
    /** Set once the call offer is over (answered, rejected or timed out). */
    protected boolean isFinish;

    public BaseReceiverState(ICallStateController controller, DialingResponseBean res) {
        super(controller, res);
    }

    public BaseReceiverState(ICallStateController controller, DialingResponseBean res, long delayMillis) {
        super(controller, res, delayMillis);
    }
}
