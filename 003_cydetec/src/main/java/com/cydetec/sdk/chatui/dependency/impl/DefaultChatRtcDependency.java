/*
 * Keeps only a speaker flag. Every other call does nothing, or answers through the callback with
 * an errno in a query-style text: 9 for quit, 6 for join, 3 for create.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;

import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Without an RTC plug-in: always idle, no library version (so no voice call is offered), and
 * room requests answer that they can't be made.
 */
public class DefaultChatRtcDependency implements IChatRtcDependency {
    /**
     * Starts true, so speaker mode reads as on until enableSpeaker(false) is called.
     */
    private boolean mSpeaker = true;

    @Override
    public boolean isIdleState() {
        return true;
    }

    @Override
    public void enableSpeaker(boolean enable) {
        mSpeaker = enable;
    }

    @Override
    public boolean isSpeakerMode() {
        return mSpeaker;
    }

    @Override
    public void setRtcIMParam(IMParam param) {
    }

    @Override
    public void initApp(Context context) {
    }

    @Override
    public void quitRoom(LJRtcErrorCallback callback) {
        if (callback != null) {
            // A null callback gets nothing; the text carries only the errno.
            callback.onError("errno=9");
        }
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void setGlobalCallback(LJRtcErrorCallback callback) {
    }

    @Override
    public void joinRoomWithIdentifier(String versionCode, String identifier, int roomId, LJRtcErrorCallback callback) {
        if (callback != null) {
            // Example: identifier "abc" and roomId 12 give "identifier=abc&roomID=12&errno=6"; a
            // null identifier is written as "null".
            callback.onError("identifier=" + identifier + "&roomID=" + roomId + "&errno=6");
        }
    }

    @Override
    public void createRoomWithIdentifier(String versionCode, String identifier, int roomId, LJRtcErrorCallback callback) {
        if (callback != null) {
            // Same shape as the join answer, with errno 3.
            callback.onError("identifier=" + identifier + "&roomID=" + roomId + "&errno=3");
        }
    }

    @Override
    public String getAVLibVersion() {
        return null;
    }
}
