/*
 * Collects the settings for starting the chat UI, and doInit then starts each piece in a fixed
 * order. The order is: the common SDK, the IM SDK, ChatUiSdk itself, the chat function cache, the
 * RTC dependency and CallMgr. Builder calls may come in any order before doInit. The chat UI
 * dependency is always required. An IMParam is required whenever IM init is enabled, which is the
 * default.
 */
package com.cydetec.sdk.chatui.init;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.common.utils.init.CommonSdkDependencyDefaultImpl;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.im.param.IMParam;

public class ChatUiInitBuilder {

    private final Context mContext;
    /**
     * Both flags start true, so doInit starts the common SDK and demands an IMParam unless the
     * matching shouldInit call turns them off.
     */
    private boolean mNeedInitCommonSDK = true, mNeedInitIMSDK = true;
    @NonNull
    private IChatUiBusinessDependency mChatUiBusinessDependency;
    @NonNull
    private IChatUiSdkDependency mChatUiDependency;
    @Nullable
    private CommonSdkDependency mCommonSdkDependency;
    private IMParam mIMParam;
    /**
     * Stays null when the one-argument with() is used, and doInit then picks the IM init overload
     * without an application context.
     */
    private Context mApplicationContext;

    private ChatUiInitBuilder(Context context) {
        mContext = context;
    }

    private ChatUiInitBuilder(Context applicationContext, Context context) {
        mContext = context;
        mApplicationContext = applicationContext;
    }

    public static ChatUiInitBuilder with(@NonNull Context context) {
        return new ChatUiInitBuilder(context);
    }

    public static ChatUiInitBuilder with(@NonNull Context applicationContext, @NonNull Context context) {
        return new ChatUiInitBuilder(applicationContext, context);
    }

    /**
     * 是否需要初始化common sdk，默认true
     */
    public ChatUiInitBuilder shouldInitCommonSdk(boolean shouldInit) {
        mNeedInitCommonSDK = shouldInit;
        return this;
    }

    /**
     * 初始化common sdk
     */
    public ChatUiInitBuilder initCommonSdk(@Nullable CommonSdkDependency dependency) {
        mCommonSdkDependency = dependency;
        // Passing a dependency, even null, turns common SDK init back on. A null dependency is
        // later replaced by the default implementation in doInit.
        mNeedInitCommonSDK = true;
        return this;
    }

    /**
     * 是否需要初始化IM sdk，默认true
     */
    public ChatUiInitBuilder shouldInitIMSDK(boolean shouldInit) {
        mNeedInitIMSDK = shouldInit;
        return this;
    }

    /**
     * 初始化IM。
     */
    public ChatUiInitBuilder initIMSDK(@NonNull IMParam imParam) {
        mIMParam = imParam;
        // Like initCommonSdk, this turns IM init back on even after shouldInitIMSDK(false).
        mNeedInitIMSDK = true;
        return this;
    }

    /**
     * 初始化ChatUi依赖项
     */
    public ChatUiInitBuilder initChatUiSdk(@NonNull IChatUiSdkDependency dependency) {
        Objects.requireNonNull(dependency);
        mChatUiDependency = dependency;
        return this;
    }

    /**
     * 初始化业务层依赖
     */
    public ChatUiInitBuilder initChatUiBusinessDependency(@NonNull IChatUiBusinessDependency dependency) {
        Objects.requireNonNull(dependency);
        mChatUiBusinessDependency = dependency;
        return this;
    }

    public void doInit() {
        // Checked before anything else, so a missing dependency fails before any SDK has been
        // started.
        Objects.requireNonNull(mChatUiDependency, "mChatUiDependency can not be null");

        if (mNeedInitCommonSDK) {
            if (mCommonSdkDependency == null) {
                mCommonSdkDependency = new CommonSdkDependencyDefaultImpl();
            }
        } else {
            // With common init off, a dependency must already be registered with CommonSdk. If it
            // is not, the check below throws.
            mCommonSdkDependency = CommonSdk.getDependency();
            Objects.requireNonNull(mCommonSdkDependency, "need init Common SDk");
        }
        if (mNeedInitCommonSDK) {
            CommonSdk.init(mContext, mCommonSdkDependency);
        }

        if (mNeedInitIMSDK) {
            // Throws if IM init is enabled but initIMSDK was never called.
            Objects.requireNonNull(mIMParam, "need init IM SDK");
            if (mApplicationContext != null) {
                ChatUiSdk.initIM(mApplicationContext, mContext, mIMParam);
            } else {
                ChatUiSdk.initIM(mContext, mIMParam);
            }
        }

        // Without an explicit business dependency, ChatUiSdk's default one is used.
        if (mChatUiBusinessDependency == null) {
            mChatUiBusinessDependency = ChatUiSdk.createDefaultBusinessDependency();
        }
        ChatUiSdk.init(mContext, mChatUiDependency, mChatUiBusinessDependency);
        ChatFunctionCache.get().init(mContext);
        // The field is passed even when IM init was skipped, and in that case it may be null.
        ChatUiSdk.getChatRtcDependency().setRtcIMParam(mIMParam);
        ChatUiSdk.getChatRtcDependency().initApp(mContext);
        CallMgr.getInstance().init(mContext);
    }


}
