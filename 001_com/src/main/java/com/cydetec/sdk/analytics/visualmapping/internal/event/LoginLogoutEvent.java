/*
 * Carries a single login or logout action as an immutable event object; an int-def annotation
 * limits the action to the two listed constants.
 */
package com.cydetec.sdk.analytics.visualmapping.internal.event;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginLogoutEvent {

    @Retention(RetentionPolicy.CLASS)
    @IntDef({Action.LOGIN, Action.LOGOUT})
    public @interface Action {
        int LOGIN = 1;
        int LOGOUT = 2;
    }

    public final @Action
    int mAction;

    public LoginLogoutEvent(@Action int action) {
        mAction = action;
    }

}
