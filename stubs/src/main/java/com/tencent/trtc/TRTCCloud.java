/*
 * Stand-in for Tencent TRTC's TRTCCloud (the TRTC service can't be had). Rooms are kept in this
 * process: entering a room answers onEnterRoom, and the users already in the room and the one
 * entering hear onUserEnter / onUserExit of each other. No audio is carried.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private boolean mMuted;
    private boolean mLocalAudio;
    private int mAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.exitRoom();
            sInstance = null;
        }
    }

    /** A second client (another account on this machine) in the same rooms. */
    public static TRTCCloud newClient() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    private void post(final Runnable r) {
        mMain.post(r);
    }

    /**
     * The scene is ignored and no server is contacted, so entering succeeds whenever user id and
     * signature are set; the real SDK can also fail at its server and then reports a negative
     * onEnterRoom result.
     */
    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            final TRTCCloudListener l = mListener;
            post(() -> {
                if (l != null) {
                    l.onError(-3316, "enter room: user id or signature missing", null);
                }
            });
            return;
        }
        final long start = System.currentTimeMillis();
        final List<TRTCCloud> others;
        synchronized (TRTCCloud.class) {
            exitRoomLocked();
            mParams = params;
            List<TRTCCloud> room = ROOMS.get(params.roomId);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(params.roomId, room);
            }
            others = new ArrayList<>(room);
            room.add(this);
        }
        final TRTCCloudListener l = mListener;
        post(() -> {
            if (l != null) {
                l.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
                for (TRTCCloud other : others) {
                    l.onUserEnter(other.mParams.userId);
                    l.onUserAudioAvailable(other.mParams.userId, !other.mMuted);
                }
            }
        });
        for (final TRTCCloud other : others) {
            final TRTCCloudListener ol = other.mListener;
            post(() -> {
                if (ol != null) {
                    ol.onUserEnter(params.userId);
                }
            });
        }
    }

    private List<TRTCCloud> exitRoomLocked() {
        List<TRTCCloud> others = new ArrayList<>();
        if (mParams != null) {
            List<TRTCCloud> room = ROOMS.get(mParams.roomId);
            if (room != null) {
                room.remove(this);
                others.addAll(room);
                if (room.isEmpty()) {
                    ROOMS.remove(mParams.roomId);
                }
            }
        }
        return others;
    }

    public void exitRoom() {
        final List<TRTCCloud> others;
        final String userId;
        synchronized (TRTCCloud.class) {
            if (mParams == null) {
                return;
            }
            userId = mParams.userId;
            others = exitRoomLocked();
            mParams = null;
        }
        final TRTCCloudListener l = mListener;
        post(() -> {
            if (l != null) {
                l.onExitRoom(0);
            }
        });
        for (final TRTCCloud other : others) {
            final TRTCCloudListener ol = other.mListener;
            post(() -> {
                if (ol != null) {
                    ol.onUserExit(userId, 0);
                }
            });
        }
    }

    /**
     * No microphone is opened in this stub and onMicDidReady follows at once, unlike the real SDK,
     * which opens the microphone first.
     */
    public void startLocalAudio() {
        mLocalAudio = true;
        final TRTCCloudListener l = mListener;
        post(() -> {
            if (l != null) {
                l.onMicDidReady();
            }
        });
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        mMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return mMuted || !mLocalAudio;
    }

    public void setAudioRoute(final int route) {
        final int old = mAudioRoute;
        mAudioRoute = route;
        final TRTCCloudListener l = mListener;
        post(() -> {
            if (l != null && old != route) {
                l.onAudioRouteChanged(route, old);
            }
        });
    }

    public int getAudioRoute() {
        return mAudioRoute;
    }

    /**
     * The config is ignored and success (0) is always reported, whereas the real SDK sends it to
     * the cloud mixer, which can refuse it.
     */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        final TRTCCloudListener l = mListener;
        post(() -> {
            if (l != null) {
                l.onSetMixTranscodingConfig(0, "");
            }
        });
    }

    /** Users in the room with this id (for checks). */
    public static synchronized List<String> usersInRoom(int roomId) {
        List<String> out = new ArrayList<>();
        List<TRTCCloud> room = ROOMS.get(roomId);
        if (room != null) {
            for (TRTCCloud c : room) {
                out.add(c.mParams.userId);
            }
        }
        return out;
    }
}
