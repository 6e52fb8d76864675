/*
 * Picks the authenticator entry screen: AuthenticatorActivity when SpInfoUtils holds a non-empty
 * secret, otherwise AuthSettingActivity so that a secret can be set up first.
 */
package com.cydetec.link.platform.authenticator;

import android.text.TextUtils;

import com.cydetec.link.platform.utils.SpInfoUtils;

@Deprecated
public class AuthDispatcherHelper {

    /**
     * 获取动态口令验证的入口activity；
     * 如果本地没有secret，进入AuthSettingActivity进行设置；
     * 如果已有，则进入AuthenticatorActivity，获取动态口令；
     */
    public static Class getPerformActivity() {
        if (!TextUtils.isEmpty(SpInfoUtils.getAuthenticatorSecret())) {
            return AuthenticatorActivity.class;
        } else {
            return AuthSettingActivity.class;
        }
    }

}
