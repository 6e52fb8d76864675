/*
 * Callback invoked when the login signature becomes invalid, with the details in a
 * LoginInvalidInfo; it is registered through INetMonitor.
 */
package com.cydetec.sdk.im.itf;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

public interface LoginSignatureListener {
    void onLoginSignatureInvalid(LoginInvalidInfo info);
}
