/*
 * Routes room and device calls to one of several registered audio/video library adapters, each
 * keyed by a type string. Setup calls (the initApp variants, setRtcIMParam, setGlobalCallback) go
 * to every adapter registered so far, so adapters must be registered first.
 * createRoomWithIdentifier and joinRoomWithIdentifier choose an adapter based on whether IMVersion
 * is empty, and store its key in mCurAVLibVersion. Every later call goes only to that stored
 * adapter. The manager is a lazily built process-wide singleton.
 */
package com.cydetec.sdk.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.link.bean.RtcIMParam;

import java.util.HashMap;
import java.util.Map;

public class LjIMLiveManager implements ILJIMLiveManager {
    private static final String TAG = "LjIMLiveManager";
    /**
     * volatile ensures that threads reading the field outside the lock in getInstance see a fully
     * built instance.
     */
    private volatile static ILJIMLiveManager mInstance;
    /**
     * Keyed by the type passed to registerSdkInterface; registering the same type again replaces
     * the earlier adapter.
     */
    private Map<String, SdkInterface> mSdkInterfaces = new HashMap<>();
    //用来记录当前使用的音视频库
    private String mCurAVLibVersion;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private LjIMLiveManager() {

    }

    public static ILJIMLiveManager getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (null == mInstance) {
            synchronized (LjIMLiveManager.class) {
                if (null == mInstance) {
                    mInstance = new LjIMLiveManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void registerSdkInterface(String type, SdkInterface sdkInterface) {
        mSdkInterfaces.put(type, sdkInterface);
    }

    @Override
    public void initApp(Context context) {
        // Runs on every adapter registered so far, in HashMap order, which is unspecified. With no
        // adapters it does nothing, and adapters registered afterwards are not initialised by this
        // call.
        for (SdkInterface item : mSdkInterfaces.values()) {
            item.initApp(context);
        }
    }

    @Override
    public void initAppWithPluginContext(Context context){
        for (SdkInterface item : mSdkInterfaces.values()) {
            item.initAppWithPluginContext(context);
        }
    }

    @Override
    public void initApp(Context application, int id, int appId) {
        for (SdkInterface item : mSdkInterfaces.values()) {
            item.initApp(application, id, appId);
        }
    }

    @Override
    public void setRtcIMParam(RtcIMParam param) {
        for (SdkInterface item : mSdkInterfaces.values()) {
            item.setRtcIMParam(param);
        }
    }

    @Override
    public void setGlobalCallback(LiveErrorCallback callback) {
        for (SdkInterface item : mSdkInterfaces.values()) {
            item.setGlobalCallback(callback);
        }
    }

    @Override
    public void createRoomWithIdentifier(String IMVersion, String identifier, int roomId, LiveErrorCallback callback) {
        //版本号为空时使用 tencent_ilive，否则使用 tencent_trtc
        String avLibVersion = TextUtils.isEmpty(IMVersion) ? "tencent_ilive" : "tencent_trtc";

        // The key must equal the type a library was registered under ("tencent_ilive" or
        // "tencent_trtc"). mCurAVLibVersion is updated only after this lookup succeeds, so the
        // other calls keep the previous key if the lookup fails.
        SdkInterface sdkInterface = mSdkInterfaces.get(avLibVersion);

        // An unregistered key fails here. The message text comes from makeErrorMsg, which looks up
        // mCurAVLibVersion, so it reflects the adapter chosen by an earlier create or join, not
        // avLibVersion.
        if (sdkInterface == null) {
            Logg.e(TAG, "createRoomWithIdentifier mSdkInterfaces size = " + mSdkInterfaces.size());
            if (callback != null) {
                callback.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Create_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(ErrorCode.KNOTSUPPORTAVVERSION))));
            }
            return;
        }
        mCurAVLibVersion = avLibVersion;
        sdkInterface.createRoomWithIdentifier(identifier, roomId, callback);
    }

    @Override
    public void joinRoomWithIdentifier(String IMVersion, String identifier, int roomId, LiveErrorCallback callback) {
        // Same rule as create: null or "" picks the first key, and any non-empty text, even " ",
        // picks the second.
        String avLibVersion = TextUtils.isEmpty(IMVersion) ? "tencent_ilive" : "tencent_trtc";

        SdkInterface sdkInterface = mSdkInterfaces.get(avLibVersion);

        if (sdkInterface == null) {
            Logg.e(TAG, "joinRoomWithIdentifier mSdkInterfaces size = " + mSdkInterfaces.size());
            if (callback != null) {
                callback.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Join_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(ErrorCode.KNOTSUPPORTAVVERSION))));
            }
            return;
        }

        // Set before delegating, so quitRoom and the other calls reach this adapter even if the
        // join itself fails later.
        mCurAVLibVersion = avLibVersion;
        sdkInterface.joinRoomWithIdentifier(identifier, roomId, callback);
    }

    @Override
    public void quitRoom(LiveErrorCallback callback) {
        // Before any successful create or join, mCurAVLibVersion is null, and HashMap.get(null)
        // returns null unless an adapter was registered under a null type.
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "quitRoom mSdkInterfaces size = " + mSdkInterfaces.size());
            // Returns without invoking callback, so a caller waiting on it gets no reply.
            return;
        }
        sdkInterface.quitRoom(callback);
    }

    @Override
    public void enableMic(boolean isOpen, LiveErrorCallback callback) {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "enableMic mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.enableMic(isOpen, callback);
    }

    @Override
    public void getMicState(LiveErrorCallback callback) {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "getMicState mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.getMicState(callback);
    }

    @Override
    public void enableSpeaker(boolean isOpen, LiveErrorCallback callback) {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "enableSpeaker mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.enableSpeaker(isOpen, callback);
    }

    @Override
    public void onPause() {
        // Lifecycle calls go only to the current adapter, not to every registered one as the init
        // calls do.
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "onPause mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.onPause();
    }

    @Override
    public void onResume() {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "onResume mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.onResume();
    }

    @Override
    public void onDestory() {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "onDestory mSdkInterfaces size = " + mSdkInterfaces.size());
            return;
        }
        sdkInterface.onDestory();
    }

    @Override
    public String makeErrorMsg(int errorCode) {
        // The code-to-text mapping comes from the current adapter's own makeErrorMsg.
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "makeErrorMsg mSdkInterfaces size = " + mSdkInterfaces.size());
            return null;
        }
        return sdkInterface.makeErrorMsg(errorCode);
    }

    @Override
    public boolean isIdleState() {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "isIdleState mSdkInterfaces size = " + mSdkInterfaces.size());
            // Reports idle when no adapter is current, so a manager that never created or joined a
            // room reads as idle.
            return true;
        }
        return sdkInterface.isIdleState();
    }

    @Override
    public boolean isSpeakerMode() {
        SdkInterface sdkInterface = mSdkInterfaces.get(mCurAVLibVersion);
        if (sdkInterface == null) {
            Logg.i(TAG, "isSpeakerMode mSdkInterfaces size = " + mSdkInterfaces.size());
            // With no current adapter, speaker mode reads as off.
            return false;
        }
        return sdkInterface.isSpeakerMode();
    }


}
