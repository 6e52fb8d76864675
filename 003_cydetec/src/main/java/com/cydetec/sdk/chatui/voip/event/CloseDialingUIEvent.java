/*
 * EventBus message to close the dialing UI; the int constructor also sets hasError and the
 * resource id to show.
 */
package com.cydetec.sdk.chatui.voip.event;

import android.support.annotation.IdRes;

public class CloseDialingUIEvent {
    public boolean hasError = false;
    @IdRes
    public int errorResId;

    public CloseDialingUIEvent() {
    }

    public CloseDialingUIEvent(int resId) {
        errorResId = resId;
        hasError = true;
    }
}
