/*
 * Wraps the TRTC audio-room SDK behind SdkInterface as a singleton that drives a small status
 * machine: idle, initing, inited, entering, establish, with end passed through briefly during
 * quit. Create and join both build the TRTCCloud lazily through _init, fetch a user signature over
 * HTTP in getSig and, on success, call _enterRoom. The room listener's onEnterRoom or onError then
 * reports the result through the callback stored for that attempt. Every result, successes
 * included, goes through LiveErrorCallback.onError as a message built by makeErrorMsg. An initApp
 * variant must run first, public calls mostly require the main thread, and onDestory returns
 * everything to idle.
 */
package com.cydetec.sdk.rtc.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.rtc.ErrorCode;
import com.cydetec.sdk.rtc.ErrorMsgBean;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.SdkInterface;
import com.cydetec.sdk.rtc.TimeCostStstatisticsBean;
import com.cydetec.sdk.rtc.Utils;
import com.cydetec.sdk.rtc.net.HttpManager;
import com.cydetec.link.bean.RtcIMParam;
import com.cydetec.sdk.rtc.net.response.SigResponse;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All mutable state lives in plain fields on this one instance; getSig observes its HTTP results
 * on the main thread, where checkThread also requires most public calls to run.
 */
public class TRtcSdkManager implements SdkInterface {

    private static final String TAG = "TRtcSdkManager";
    /**
     * Static but overwritten per instance by setRtcIMParam; it only gates the error log in the
     * listener's onError.
     */
    private static boolean isDebug = true;

    /**
     * Default app id used by initApp(Context) and initAppWithPluginContext; whichever id is
     * current is also sent with the signature request and placed in TRTCParams.
     */
    private static final int TRTC_APP_ID = 1400240464;
    /**
     * Used only in enableTranscoding's mix configuration.
     */
    private static final int MIX_APP_ID = 1254236265;
    private static final int MIX_BIZ_ID = 17403;

    private Context mContext;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TRtcSdkManager mInstance = null;

    /**
     * Identifier returned by the signature service; enableTranscoding uses it as the local stream
     * in the mix.
     */
    private String mCurTxUcid;

    private int mAppId = TRTC_APP_ID;

    private int mAccountType = 23399;

    private TRTCCloud mTRTCCloud;

    private TRTCCloudListener mTRTCCloudListener;

    private TRTCCloudDef.TRTCParams trtcParams;

    private RtcIMParam mRtcIMParam;

    /**
     * Identifier passed by the caller to create or join; it appears in every makeErrorMsg result.
     */
    private String mCurLJUcid;

    /**
     * Global callback from setGlobalCallback; it receives listener errors only when no create or
     * join attempt is pending.
     */
    private LiveErrorCallback mErrorCallback;

    /**
     * Stored by _enterRoom and cleared by the listener's onError.
     */
    private LiveErrorCallback mLiveErrorCallback;

    /**
     * Status values for the state machine; create and join proceed only from eLiveInited.
     */
    enum LiveStatus {
        eLiveIdle,
        eLiveIniting,
        eLiveInited,
        eLiveEntering,
        eLiveEstablish,
        eLiveEnd
    }

    /**
     * Room of the current attempt, set by create and join and reset to 0 by quitRoom and
     * onDestory.
     */
    private int mCurRoomId;

    private LiveStatus mCurrentStatus = LiveStatus.eLiveIdle;

    /**
     * Pending callback for the current create or join, set before getSig and cleared by the first
     * onEnterRoom or onError; while set, onError reports to it instead of the global callback.
     */
    private LiveErrorCallback mEnterLiveErrorCallback;

    /**
     * Chooses between the create and join success codes in onEnterRoom.
     */
    private boolean isCreate;

    /**
     * Timing data for one enter attempt, handed over by _enterRoom; its toMsg text is appended to
     * the enter result.
     */
    private TimeCostStstatisticsBean mTimeCostStatisticsBean;

    /**
     * Set when enterRoom is called; onEnterRoom and onError subtract it to get enterCostTime, then
     * reset it to 0.
     */
    private long startEnterTime = 0;

    /**
     * Cached mic flag: forced true on room entry, changed by enableMic and read by getMicState.
     */
    private boolean isMicEnable;

    /**
     * Cached route, starting as speaker; enableSpeaker and onAudioRouteChanged update it and
     * isSpeakerMode reads it.
     */
    private int mCurAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    /**
     * Keys of the businessInfo JSON built in _enterRoom, which becomes
     * {"Str_uc_params":{"pure_audio_push_mod":2}}.
     */
    private static final String KSTR_UC_PARAMS              = "Str_uc_params";
    private static final String KPURE_AUDIO_PUSH_MOD        = "pure_audio_push_mod";

    /**
     * get singleton instance.
     *
     * @return TRtcSdkManager instance
     */
    public static TRtcSdkManager getInstance() {
        // The first null check skips locking once the instance exists; the second one, under the
        // lock, stops two racing threads from both constructing an instance.
        if (mInstance == null) {
            synchronized (TRtcSdkManager.class) {
                if (mInstance == null) {
                    mInstance = new TRtcSdkManager();
                }
            }
        }

        return mInstance;
    }

    private TRtcSdkManager() {

    }

    @Override
    public void initApp(Context context) {
        // Delegates with the default app id and account type.
        initApp(context, TRTC_APP_ID,23399);
    }

    @Override
    public void initAppWithPluginContext(Context context) {
        Logg.i(TAG, "initAppWithPluginContext...");
        // Unlike initApp, keeps the given context itself rather than its application context.
        this.mContext = context;
        this.mAppId = TRTC_APP_ID;
        this.mAccountType = 23399;
    }

    @Override
    public void initApp(Context context, int appId, int accountType) {
        Logg.i(TAG, "initAPP...");
        // The application context is stored so that the long-lived singleton does not hold on to a
        // caller's activity.
        this.mContext = context.getApplicationContext();
        mAppId = appId;
        mAccountType = accountType;
    }

    @Override
    public void setRtcIMParam(RtcIMParam param) {
        // Writes the static flag, so the setting applies to all logging of this class.
        this.isDebug = param.isDebugEnv;
        Logg.i(TAG, "setRtcIMParam...");
        mRtcIMParam = param;
    }

    @Override
    public void setGlobalCallback(LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "setGlobalCallback...");
        mErrorCallback = liveErrorCallback;
    }

    private void _init() {
        // Idempotent: any state other than idle means init already ran or is in progress. With a
        // null context the status stays idle, so create and join then fail on their inited check.
        if (mCurrentStatus != LiveStatus.eLiveIdle) {
            return;
        }

        if (mContext == null) {
            return;
        }

        mCurrentStatus = LiveStatus.eLiveIniting;
        Logg.d(TAG, "_init set mCurrentStatus eLiveIniting");
        // 初始化 HttpManager
        HttpManager.getInstance().init(mContext, mRtcIMParam);

        mTRTCCloudListener = new TRTCCloudListener() {

            @Override
            public  void onError(int errCode, String errMsg, Bundle bundle){
                if (isDebug){
                    Logg.e(TAG, "onError: errCode = " + errCode + ";errMsg = " + errMsg);
                }
                // Any SDK error drops the status back to inited, whatever state it was in, so that
                // a new create or join can start.
                mCurrentStatus = LiveStatus.eLiveInited;
                // Errors during a pending enter go to that attempt's callback with the elapsed
                // enter time. Clearing the callback afterwards routes later errors to the global
                // callback.
                if (mEnterLiveErrorCallback != null){
                    if (mTimeCostStatisticsBean != null){
                        mTimeCostStatisticsBean.enterCostTime = System.currentTimeMillis() - startEnterTime;
                    }
                    // Produces, for example, "identifier=u1&roomID=42&errno=<join-failed code>",
                    // followed by Utils.genErrorMsg text that carries the SDK errCode and errMsg.
                    String msg = makeErrorMsg(ErrorCode.Cydetec_Errno_Join_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean
                            (String.valueOf(ErrorCode.KNEWENTERERRCODE), String.valueOf(errCode), errMsg));
                    if (mTimeCostStatisticsBean != null){
                        msg += mTimeCostStatisticsBean.toMsg();
                    }
                    mEnterLiveErrorCallback.onError(msg);
                    mEnterLiveErrorCallback = null;
                    mTimeCostStatisticsBean = null;
                    startEnterTime = 0;
                    return;
                }
                Logg.d(TAG, "set mCurrentStatus eLiveInited");

                // Errors with no pending enter attempt go to the global callback, if one is set.
                if (mErrorCallback != null){
                    mErrorCallback.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Join_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean
                            (String.valueOf(ErrorCode.KNEWENTERERRCODE), String.valueOf(errCode), errMsg)));
                }
                mLiveErrorCallback = null;
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                Logg.w(TAG, "onWarning: warningCode = " + warningCode + "; warningMsg = " + warningMsg);
            }

            @Override
            public void onEnterRoom(long l) {
                Logg.i(TAG, "enter Room success...");
                // Entry marks the mic enabled, matching startLocalAudio called in _enterRoom.
                isMicEnable = true;
                mCurrentStatus = LiveStatus.eLiveEstablish;
                Logg.d(TAG, "onEnterRoom set mCurrentStatus establish");
                if (mEnterLiveErrorCallback != null) {
                    if (mTimeCostStatisticsBean != null) {
                        mTimeCostStatisticsBean.enterCostTime = System.currentTimeMillis() - startEnterTime;
                    }
                    // Success is delivered through onError as well, using the create or join
                    // success code according to isCreate.
                    String msg = makeErrorMsg(isCreate ? ErrorCode.Cydetec_Errno_Create_Success : ErrorCode.Cydetec_Errno_Join_Success);
                    if (mTimeCostStatisticsBean != null){
                        msg += mTimeCostStatisticsBean.toMsg();
                    }
                    Logg.i(TAG, "onEnterRoom cost msg = " + msg);
                    mEnterLiveErrorCallback.onError(msg);
                }
                // Cleared even when no callback was pending, so the timing state never carries
                // over to the next attempt.
                mEnterLiveErrorCallback = null;
                mTimeCostStatisticsBean = null;
                startEnterTime = 0;
            }

            @Override
            public void onExitRoom(int i) {
                Logg.d(TAG, "onExitRoom:" + i);
            }

            @Override
            public void onUserEnter(String s) {
                Logg.d(TAG, "onUserEnter:"+s);
                // Every remote user who enters triggers a new mix configuration pairing the local
                // stream with that user.
                enableTranscoding(s);
            }

            @Override
            public void onUserExit(String s, int i) {
                Logg.d(TAG, "onUserExit: userId = " + s + ";reason = " +  i);
            }

            @Override
            public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int i, int i1) {
                super.onSpeedTest(trtcSpeedTestResult, i, i1);
            }

            @Override
            public void onMicDidReady() {
                Logg.d(TAG, "onMicDidReady");
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                Logg.d(TAG, "newRouter = " + newRoute + ";oldRoute = " + oldRoute);
                // Keeps isSpeakerMode accurate when the route changes outside enableSpeaker.
                mCurAudioRoute = newRoute;
            }

            @Override
            public void onSetMixTranscodingConfig(int err, String errMsg) {
                Logg.i(TAG, "onSetMixTranscodingConfig: err = " +  err + "; errMsg = " + errMsg);
            }

            @Override
            public void onConnectionLost() {

            }

            @Override
            public void onConnectionRecovery() {

            }

            @Override
            public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

            }

            @Override
            public void onStartPublishCDNStream(int i, String s) {

            }

            @Override
            public void onStatistics(TRTCStatistics trtcStatistics) {

            }

            @Override
            public void onStopPublishCDNStream(int i, String s) {

            }

            @Override
            public void onTryToReconnect() {

            }

            @Override
            public void onUserAudioAvailable(String s, boolean b) {

            }

            @Override
            public void onUserSubStreamAvailable(String s, boolean b) {

            }

            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {

            }
        };
        // Obtains the shared TRTCCloud and attaches the listener before the status becomes inited,
        // so callbacks from any later enterRoom reach it.
        mTRTCCloud = TRTCCloud.sharedInstance(mContext);
        mTRTCCloud.setListener(mTRTCCloudListener);
        Logg.i(TAG, "set mCurrentStatus eLiveInited");
        mCurrentStatus = LiveStatus.eLiveInited;
    }

    @Override
    public void createRoomWithIdentifier(String identifier, int roomID, LiveErrorCallback completeCallback) {
        Logg.i(TAG, "createRoomWIthIdentifier:" + roomID + ":uid:" + identifier);

        // Throws before any state changes if not on the main thread.
        checkThread();
        _init();
        // Create runs only from inited. If a room is already being entered or is established, the
        // caller gets the create-failed code immediately; that message still carries the previous
        // identifier and room, since the fields below are not yet updated.
        if (mCurrentStatus != LiveStatus.eLiveInited) {
            if (completeCallback != null) {
                completeCallback.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Create_Failed_Unknown));
            }
            return;
        }

        // Entering blocks further create or join calls until getSig or the listener moves the
        // status on.
        mCurrentStatus = LiveStatus.eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(create)");
        mCurLJUcid = identifier;
        mCurRoomId = roomID;
        mEnterLiveErrorCallback = completeCallback;
        isCreate = true;
        // The outcome arrives asynchronously, through getSig's failure branches or the listener.
        getSig(identifier, roomID, completeCallback, true);
    }

    @Override
    public void joinRoomWithIdentifier(String identifier, int roomID, LiveErrorCallback completeCallback) {
        Logg.i(TAG, "joinRoomWithIdentifier:" + roomID + ";uid = " + identifier);

        checkThread();
        _init();
        if (mCurrentStatus != LiveStatus.eLiveInited) {
            if (completeCallback != null) {
                completeCallback.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Join_Failed_Unknown));
            }
            return;
        }

        mCurrentStatus = LiveStatus.eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(join)");
        mCurLJUcid = identifier;
        mCurRoomId = roomID;
        mEnterLiveErrorCallback = completeCallback;
        // Marks this as a join, so onEnterRoom reports the join success code.
        isCreate = false;
        getSig(identifier, roomID, completeCallback, false);
    }

    @Override
    public void quitRoom(LiveErrorCallback completeCallback) {
        Logg.i(TAG, "quitRoom...");

        checkThread();

        // Quit acts only when established or inited; in idle or entering it returns silently
        // without calling the callback.
        if (mCurrentStatus != LiveStatus.eLiveEstablish && mCurrentStatus != LiveStatus.eLiveInited){
            return;
        }

        // The status passes through end and lands on inited within this one call, so the TRTCCloud
        // stays ready for another create or join.
        mCurrentStatus = LiveStatus.eLiveEnd;
        Logg.i(TAG, "set mCurrentStatus end(quitRoom)");
        mTRTCCloud.exitRoom();
        mCurRoomId = 0;
        mCurrentStatus = LiveStatus.eLiveInited;
        // The quit-success code is reported without waiting for the SDK's onExitRoom.
        if (completeCallback != null) {
            completeCallback.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Quit_Success));
        }
    }

    @Override
    public void enableMic(boolean isEnable, LiveErrorCallback timCallBack) {
        Logg.i(TAG, "enableMic:" + isEnable);
        checkThread();
        // The flag changes only when the TRTCCloud exists, but the callback reports change-success
        // either way.
        if (mTRTCCloud != null){
            this.isMicEnable = isEnable;
            mTRTCCloud.muteLocalAudio(!isMicEnable);
        }
        if (timCallBack != null){
            timCallBack.onError(makeErrorMsg(ErrorCode.Cydetec_Errno_Change_Mic_Success));
        }
    }

    @Override
    public void getMicState(LiveErrorCallback timCallBack) {
        Logg.i(TAG, "getMicState...");
        checkThread();
        // Answers from the cached flag rather than asking the SDK.
        timCallBack.onError(makeErrorMsg(isMicEnable ? ErrorCode.Cydetec_Errno_Mic_State_Open : ErrorCode.Cydetec_Errno_Mic_State_Closed));
    }

    @Override
    public void enableSpeaker(boolean isEnable, LiveErrorCallback timCallBack) {
        Logg.i(TAG, "enableSpeaker : " + isEnable);
        checkThread();
        if (mTRTCCloud != null){
            // Speaker maps to the speaker route and anything else to the earpiece; no callback is
            // invoked.
            mCurAudioRoute = isEnable ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE;
            mTRTCCloud.setAudioRoute(mCurAudioRoute);
        }
    }

    @Override
    public void onPause() {
        Logg.d(TAG, "onPause...");
    }

    @Override
    public void onResume() {
        Logg.d(TAG, "onResume...");
    }

    @Override
    public void onDestory() {
        Logg.d(TAG, "onDestory...");
        // Does nothing when idle; checkThread runs only after this check.
        if (mCurrentStatus == LiveStatus.eLiveIdle) {
            return;
        }
        checkThread();
        if (mTRTCCloud != null){
            // The listener is detached before the shared instance is destroyed, so that no
            // callbacks arrive for the torn-down instance.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloudListener = null;
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
        mErrorCallback = null;
        mCurLJUcid = null;
        mCurRoomId = 0;
        // Returning to idle makes the next create or join run _init again and build a fresh
        // TRTCCloud.
        mCurrentStatus = LiveStatus.eLiveIdle;
        Logg.i(TAG, "onDestory mCurrentStatus to idle");
    }

    private void _enterRoom(String identify, String sig, final int roomId, TimeCostStstatisticsBean timeCostStstatisticsBean, LiveErrorCallback errorCallback) {
        // Start time for enterCostTime, which onEnterRoom or onError computes.
        startEnterTime = System.currentTimeMillis();
        mTimeCostStatisticsBean = timeCostStstatisticsBean;
        JSONObject jsonObjSendUC = new JSONObject();
        JSONObject jsonObjUCParams = new JSONObject();
        // A JSONException here only prints a trace; entry continues with whatever JSON was built.
        try {
            jsonObjUCParams.put(KPURE_AUDIO_PUSH_MOD, 2);
            jsonObjSendUC.put(KSTR_UC_PARAMS, jsonObjUCParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLiveErrorCallback = errorCallback;
        // Local audio is started before entering the room.
        mTRTCCloud.startLocalAudio();

        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = mAppId;
        trtcParams.userId = identify;
        trtcParams.userSig = sig;
        trtcParams.roomId = roomId;
        // The nested JSON built above is sent as the room's business info string.
        trtcParams.businessInfo = jsonObjSendUC.toString();

        // The result arrives in the listener's onEnterRoom or onError.
        mTRTCCloud.enterRoom(trtcParams, 0);
    }

    private void getSig(String identify, final int roomId, final LiveErrorCallback errorCallback, final boolean isCreate) {
        // Start time for sigCostTime, which both the success and failure handlers compute.
        final long startTime = System.currentTimeMillis();
        // The signature request runs on the IO scheduler, and both handlers are delivered on the
        // Android main thread.
        HttpManager.getInstance().getSigApi().gainTXSig(identify, "" + mAppId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SigResponse>() {
            @Override
            public void call(SigResponse sigResponse) {
                TimeCostStstatisticsBean statistics = new TimeCostStstatisticsBean();
                statistics.sigCostTime = System.currentTimeMillis() - startTime;
                // A nonzero errno counts as failure: the caller gets the create- or join-failed
                // code plus the service error and timing, then onDestory resets everything to
                // idle.
                if (sigResponse == null || sigResponse.errno != 0) {
                    Logg.e(TAG, "get sig error: errno = " + sigResponse.errno + ";error = " + sigResponse.error);
                    mCurrentStatus = LiveStatus.eLiveInited;
                    Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sing success)");
                    if (errorCallback != null) {
                        errorCallback.onError(makeErrorMsg(isCreate ? ErrorCode.Cydetec_Errno_Create_Failed_Unknown : ErrorCode.Cydetec_Errno_Join_Failed_Unknown)
                                + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(ErrorCode.KNEWUSERSIGSUCCESSERRCODE), String.valueOf(sigResponse.errno), sigResponse.error))
                                + statistics.toMsg());
                    }
                    onDestory();
                    return;
                }
                // An empty identifier or an empty user_sig aborts the attempt in the same way as a
                // service error, each with its own detail code.
                if (TextUtils.isEmpty(sigResponse.data.identifier)) {
                    if (errorCallback != null){
                        errorCallback.onError(makeErrorMsg(isCreate ? ErrorCode.Cydetec_Errno_Create_Failed_Unknown : ErrorCode.Cydetec_Errno_Join_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(ErrorCode.KNEWUSERSIGSUCCESSUSERIDNULLERRCODE)))
                                + statistics.toMsg());
                    }
                    onDestory();
                    return;
                }
                if (TextUtils.isEmpty(sigResponse.data.user_sig)) {
                    if (errorCallback != null){
                        errorCallback.onError(makeErrorMsg(isCreate ? ErrorCode.Cydetec_Errno_Create_Failed_Unknown : ErrorCode.Cydetec_Errno_Join_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(ErrorCode.KNEWUSERSIGSUCCESSUSERSIGNULLERRCODE)))
                                + statistics.toMsg());
                    }
                    onDestory();
                    return;
                }
                // The service-issued identifier, not the caller's, becomes the TRTC user id and
                // the mix anchor.
                mCurTxUcid = sigResponse.data.identifier;
                _enterRoom(sigResponse.data.identifier, sigResponse.data.user_sig, roomId, statistics, errorCallback);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A request failure, such as a network exception, is reported with its own detail
                // code and timing, followed by a full reset through onDestory.
                TimeCostStstatisticsBean statistics = new TimeCostStstatisticsBean();
                statistics.sigCostTime = System.currentTimeMillis() - startTime;
                Logg.e(TAG, "get sig error:" + throwable.getMessage());
                mCurrentStatus = LiveStatus.eLiveInited;
                Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sig failed");
                if (errorCallback != null) {
                    errorCallback.onError(makeErrorMsg(isCreate ? ErrorCode.Cydetec_Errno_Create_Failed_Unknown : ErrorCode.Cydetec_Errno_Join_Failed_Unknown) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(ErrorCode.KNEWUSERSIGFAILUREERRCODE)))
                            + statistics.toMsg());
                }
                onDestory();
            }
        });
    }

    private void checkThread(){
        // Compares thread ids so that calls from any thread other than the main looper's thread
        // throw.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()){
            throw new RuntimeException("not called in main thread...");
        }
    }

    @Override
    public String makeErrorMsg(int errno) {
        // For identifier "alice", room 1001 and errno 7, this gives
        // "identifier=alice&roomID=1001&errno=7"; before any create or join, it gives
        // "identifier=null&roomID=0&...".
        return "identifier=" + mCurLJUcid + "&roomID=" + mCurRoomId + "&errno=" + errno;
    }

    @Override
    public boolean isIdleState() {
        Logg.i(TAG, "currentState:" + mCurrentStatus);
        // End also counts as idle, though quitRoom leaves the status at inited.
        return mCurrentStatus == LiveStatus.eLiveIdle || mCurrentStatus == LiveStatus.eLiveEnd;
    }

    @Override
    public boolean isSpeakerMode() {
        checkThread();
        // Reads the cached route, which can differ from the device's actual route until
        // onAudioRouteChanged arrives.
        return mCurAudioRoute == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    }

    /**
     * 设置混流转码参数
     *
     * @param userId 进入房间的用户 id
     */
    public void enableTranscoding(String userId) {
        // Fixed output format: 480x640 video at 15 fps with GOP 1 and bitrate 800, plus 48000 Hz
        // stereo audio at bitrate 64.
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.appId = MIX_APP_ID;                          // 腾讯云账号的 appid
        config.bizId = MIX_BIZ_ID;                          // 腾讯云账号的 bizid
        config.videoWidth = 480;
        config.videoHeight = 640;
        config.videoGOP = 1;
        config.videoFramerate = 15;
        config.videoBitrate = 800;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 2;

        // 设置混合入口……每一个 TRTCMixUser 识别一路需要混合的音视频流
        TRTCCloudDef.TRTCMixUser anchor = new TRTCCloudDef.TRTCMixUser();
        // The local user from the signature response sits at the bottom layer, with zOrder 0.
        anchor.userId = mCurTxUcid;
        anchor.pureAudio = true;
        anchor.zOrder = 0;

        // 设置混合入口……每一个 TRTCMixUser 识别一路需要混合的音视频流
        TRTCCloudDef.TRTCMixUser subAnchor = new TRTCCloudDef.TRTCMixUser();
        // The user who just entered sits above it, with zOrder 1; both entries are audio-only.
        subAnchor.userId = userId;
        subAnchor.pureAudio = true;
        subAnchor.zOrder = 1;

        // Each call replaces the mix list with exactly these two users, so only the latest remote
        // user who entered is mixed.
        config.mixUsers = new ArrayList<>();
        config.mixUsers.add(anchor);
        config.mixUsers.add(subAnchor);

        // 发起腾讯云后台混流转码请求
        if (mTRTCCloud != null){
            mTRTCCloud.setMixTranscodingConfig(config);
        }
    }
}
