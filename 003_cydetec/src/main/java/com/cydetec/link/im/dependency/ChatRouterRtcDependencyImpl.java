/*
 * Implements the chat UI's real-time call interface by forwarding calls to a separate module
 * through the router. Each method except getAVLibVersion builds a route under the im_rtc path,
 * attaches its arguments by key and invokes call(). The boolean queries cast the router's return
 * value, so the target module must return a Boolean for those routes. Caller callbacks are wrapped
 * in IRouterCallback objects that pass the callback string to onError, skipping a null callback.
 */
package com.cydetec.link.im.dependency;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.link.bean.RtcIMParam;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.im.param.IMParam;

public class ChatRouterRtcDependencyImpl implements IChatRtcDependency {

    private static final String TAG = "ChatRouterRtcDependencyImpl";

    @Override
    public boolean isIdleState() {
        return (boolean) Router.create("lianjiaatom://im_rtc/isIdleState").call();
    }

    @Override
    public void enableSpeaker(boolean enable) {
        Router.create("lianjiaatom://im_rtc/enableSpeaker").with("bEnable", enable).call();
    }

    @Override
    public boolean isSpeakerMode() {
        return (boolean) Router.create("lianjiaatom://im_rtc/isSpeakerMode").call();
    }

    /**
     * Copies the fields of IMParam into an RtcIMParam and sends the byte form produced by
     * RtcIMParam.object2byte under "param".
     */
    @Override
    public void setRtcIMParam(IMParam param) {
        RtcIMParam rtcIMParam = new RtcIMParam(param.ucid,
                param.isDebugEnv,
                param.serverEnv,
                param.token,
                param.appId,
                param.appKey,
                param.ua,
                param.deviceId);
        Router.create("lianjiaatom://im_rtc/setRtcIMParam").with("param",
                RtcIMParam.object2byte(rtcIMParam)).call();
    }

    /**
     * Passes the context to the module's initApp1 route.
     */
    @Override
    public void initApp(Context context) {
        Router.create("lianjiaatom://im_rtc/initApp1").with("context", context).call();
    }

    /**
     * When the module reports back from quitting, local teardown through onDestory runs first, and
     * then the caller's callback receives the string through onError.
     */
    @Override
    public void quitRoom(final LJRtcErrorCallback callback) {
        Router.create("lianjiaatom://im_rtc/quitRoom").with("callback", new IRouterCallback() {
            @Override
            public void callback(String callbackParam) {
                onDestory();
                if (null != callback) {
                    callback.onError(callbackParam);
                }
            }

        }).call();
    }

    @Override
    public void onDestory() {
        Router.create("lianjiaatom://im_rtc/onDestory").call();
    }

    @Override
    public void setGlobalCallback(final LJRtcErrorCallback callback) {
        Router.create("lianjiaatom://im_rtc/setGlobalCallback").with("callback", new IRouterCallback() {
            @Override
            public void callback(String callbackParam) {
                if (null != callback) {
                    callback.onError(callbackParam);
                }
            }

        }).call();
    }

    /**
     * Sends the library version, identifier and room id under avlib_version, identifier and
     * roomid. Any callback from the module reaches the caller's onError.
     */
    @Override
    public void joinRoomWithIdentifier(String versionCode, String identifier, int roomId, final LJRtcErrorCallback callback) {
        Router.create("lianjiaatom://im_rtc/joinRoomWithIdentifier").with("avlib_version",
                versionCode).with("identifier", identifier).with("roomid", roomId).with("callback", new IRouterCallback() {
            @Override
            public void callback(String callbackParam) {
                if (null != callback) {
                    callback.onError(callbackParam);
                }
            }

        }).call();
    }

    /**
     * Uses the same arguments and callback handling as joinRoomWithIdentifier, with a log line
     * first.
     */
    @Override
    public void createRoomWithIdentifier(String versionCode, String identifier, int roomId, final LJRtcErrorCallback callback) {
        Logg.i(TAG, "createRoomWithIdentifier...");
        Router.create("lianjiaatom://im_rtc/createRoomWithIdentifier").with("avlib_version",
                versionCode).with("identifier", identifier).with("roomid", roomId).with("callback", new IRouterCallback() {
            @Override
            public void callback(String callbackParam) {
                if (null != callback) {
                    callback.onError(callbackParam);
                }
            }

        }).call();
    }

    @Override
    public String getAVLibVersion() {
        return null;
    }
}
