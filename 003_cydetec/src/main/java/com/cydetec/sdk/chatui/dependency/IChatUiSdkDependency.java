/*
 * Gives the chat UI the current user's info and whether debug mode is on.
 */
package com.cydetec.sdk.chatui.dependency;

import android.support.annotation.Nullable;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;

public interface IChatUiSdkDependency {
    MyInfoBean getMyInfo();

    boolean isDebug();
}
