/*
 * The app's RTC plug-in as the chat UI sees it: speaker switching, creating, joining and quitting
 * rooms with answers through LJRtcErrorCallback, and the library version. DefaultChatRtcDependency
 * implements it without any plug-in.
 */
package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import com.cydetec.common.log.Logg;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.sdk.im.param.IMParam;

public interface IChatRtcDependency {
    boolean isIdleState();

    void enableSpeaker(boolean enable);

    boolean isSpeakerMode();

    void setRtcIMParam(IMParam param);

    void initApp(Context context);

    void quitRoom(LJRtcErrorCallback callback);

    void onDestory();

    void setGlobalCallback(LJRtcErrorCallback callback);

    /**
     * The default implementation echoes identifier and roomId in its error text.
     */
    void joinRoomWithIdentifier(String versionCode, String identifier, int roomId, LJRtcErrorCallback callback);

    void createRoomWithIdentifier(String versionCode, String identifier, int roomId, LJRtcErrorCallback callback);

    /**
     * The default implementation returns null here.
     */
    String getAVLibVersion();

    /** Answers of the RTC plug-in (its text carries errno and details). */
    interface LJRtcErrorCallback {
        void onError(String errorMsg);
    }
}
