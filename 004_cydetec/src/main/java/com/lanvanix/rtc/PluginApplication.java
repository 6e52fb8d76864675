/*
 * Exposes the RTC plug-in through static router targets. Each target forwards its arguments to the
 * LjIMLiveManager singleton, which it gets through manager(); the first call to manager()
 * registers the TRTC SDK manager under one key. onCreate also calls manager(), so registration
 * happens at start-up, before any route is used. wrap adapts router callbacks into
 * LiveErrorCallback, and setRtcIMParam rebuilds a parcelled RtcIMParam before passing it on.
 */
package com.lanvanix.rtc;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.rtc.ILJIMLiveManager;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.LjIMLiveManager;
import com.cydetec.link.bean.RtcIMParam;
import com.cydetec.sdk.rtc.trtc.TRtcSdkManager;

/**
 * The RTC plug-in's Application. Its static methods are what the plug-in offers through the router
 * (Im_rtcRouteTable maps "lianjiaatom://im_rtc/..." to them): each forwards to LjIMLiveManager,
 * which drives the TRTC SDK manager; answers go back through the caller's IRouterCallback.
 */
public class PluginApplication extends Application {
    /** The TRTC version this plug-in supports (answer of lianjiaatom://LJIMTrtcGetVersion). */
    public static final String SUPPORT_RTC_VERSION = "1";
    private static final String SDK_TRTC = "tencent_trtc";
    /**
     * Makes sure registration runs once per process; the flag is only read and written inside the
     * synchronized manager().
     */
    private static boolean sRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        manager();
    }

    /**
     * Synchronized on the class, so two first calls from different threads cannot both register
     * the SDK.
     */
    private static synchronized ILJIMLiveManager manager() {
        ILJIMLiveManager manager = LjIMLiveManager.getInstance();
        if (!sRegistered) {
            manager.registerSdkInterface(SDK_TRTC, TRtcSdkManager.getInstance());
            sRegistered = true;
        }
        return manager;
    }

    private static LiveErrorCallback wrap(final IRouterCallback callback) {
        // A null router callback stays null, because forming the bound method reference on null
        // would throw NullPointerException at once; otherwise each onError text goes to
        // callback.callback unchanged.
        return callback == null ? null : callback::callback;
    }

    public static void initApp1(@Param("context") Context context) {
        manager().initApp(context);
    }

    /**
     * Differs from initApp1 only in calling initAppWithPluginContext on the manager.
     */
    public static void initApp2(@Param("context") Context context) {
        manager().initAppWithPluginContext(context);
    }

    /** The IM side's RtcIMParam as parcel bytes. */
    public static void setRtcIMParam(@Param("param") byte[] param) {
        // Null bytes return early, so the manager keeps whatever parameters it already holds.
        if (param == null) {
            return;
        }
        // The bytes must come from marshalling an RtcIMParam with the same field layout;
        // unmarshall turns them back into a parcel for CREATOR to read.
        Parcel parcel = RtcIMParam.unmarshall(param);
        RtcIMParam rtcIMParam = RtcIMParam.CREATOR.createFromParcel(parcel);
        // The parcel is recycled once the object is built, and nothing reads it afterwards.
        parcel.recycle();
        manager().setRtcIMParam(rtcIMParam);
    }

    public static void setGlobalCallback(@Param("callback") IRouterCallback callback) {
        manager().setGlobalCallback(wrap(callback));
    }

    public static void createRoomWithIdentifier(@Param("avlib_version") String version,
                                                @Param("identifier") String identifier,
                                                @Param("roomid") int roomId,
                                                @Param("callback") IRouterCallback callback) {
        // roomId arrives as an int under the key roomid; the version string and the identifier are
        // passed through unchanged.
        manager().createRoomWithIdentifier(version, identifier, roomId, wrap(callback));
    }

    public static void joinRoomWithIdentifier(@Param("avlib_version") String version,
                                              @Param("identifier") String identifier,
                                              @Param("roomid") int roomId,
                                              @Param("callback") IRouterCallback callback) {
        manager().joinRoomWithIdentifier(version, identifier, roomId, wrap(callback));
    }

    public static void quitRoom(@Param("callback") IRouterCallback callback) {
        manager().quitRoom(wrap(callback));
    }

    public static void enableMic(@Param("bEnable") boolean enable, @Param("callback") IRouterCallback callback) {
        manager().enableMic(enable, wrap(callback));
    }

    public static void getMicState(@Param("callback") IRouterCallback callback) {
        manager().getMicState(wrap(callback));
    }

    public static void enableSpeaker(@Param("bEnable") boolean enable, @Param("callback") IRouterCallback callback) {
        manager().enableSpeaker(enable, wrap(callback));
    }

    public static void onPause() {
        manager().onPause();
    }

    public static void onResume() {
        manager().onResume();
    }

    /**
     * The route table matches this exact spelling, so renaming the method breaks its route.
     */
    public static void onDestory() {
        manager().onDestory();
    }

    public static String makeErrorMsg(@Param("errorCode") int errorCode) {
        return manager().makeErrorMsg(errorCode);
    }

    public static boolean isIdleState() {
        return manager().isIdleState();
    }

    public static boolean isSpeakerMode() {
        return manager().isSpeakerMode();
    }

    public static String getSupportRtcVersion() {
        // Answers from the constant alone, without calling manager(), so it works before any init
        // route has run.
        return SUPPORT_RTC_VERSION;
    }
}
