/*
 * A recogniser that answers each request with an error instead of recognising speech. Init, start,
 * stop, cancel and upload each send a JSON error result to all registered listeners, and
 * isAudioIdle always reports idle. Listeners live in a concurrent map by key, with init's listener
 * stored under "default". Once release empties the map, errors reach no one until a listener is
 * registered again.
 */
package com.cydetec.audio_recognition.audio_recognition.clients.tencent;

import android.content.Context;

import com.cydetec.audio_recognition.audio_recognition.AudioConst;
import com.cydetec.audio_recognition.audio_recognition.AudioRecognitionListener;
import com.cydetec.audio_recognition.audio_recognition.clients.AudioRecognizeProxy;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The speech recogniser behind AudioRecognitionManager. It wraps Tencent's speech SDK, which this
 * build does not have: every request is answered, through the listeners, with an error result
 * (label "error", type SDK_ERROR) carrying the AudioConst error code of the step that failed, and
 * the recogniser stays idle.
 */
public class TencentRecognitionProxy implements AudioRecognizeProxy {
    private static final String DEFAULT_KEY = "default";
    private final Map<String, AudioRecognitionListener> mListeners = new ConcurrentHashMap<>();

    @Override
    public void init(Context context, HashMap<String, String> params, AudioRecognitionListener listener) {
        if (listener != null) {
            // A later init with another listener replaces the default one; registering under the
            // key "default" does the same.
            mListeners.put(DEFAULT_KEY, listener);
        }
        // The error is sent after the listener is stored, so init's own listener receives the
        // INIT_ERROR.
        sendError(AudioConst.ErrorCode.INIT_ERROR);
    }

    @Override
    public void startRecognition(HashMap<String, String> params) {
        sendError(AudioConst.ErrorCode.START_ERROR);
    }

    @Override
    public void stopRecognition(HashMap<String, String> params) {
        sendError(AudioConst.ErrorCode.STOP_ERROR);
    }

    @Override
    public void cancelRecognition() {
        sendError(AudioConst.ErrorCode.CANCEL_ERROR);
    }

    @Override
    public void release() {
        mListeners.clear();
    }

    @Override
    public boolean isAudioIdle() {
        return true;
    }

    @Override
    public void uploadAudioFile(HashMap<String, String> params) {
        sendError(AudioConst.ErrorCode.UPLOAD_ERROR);
    }

    @Override
    public void registerAudioRecognitionListerner(String key, AudioRecognitionListener listener) {
        if (key != null && listener != null) {
            mListeners.put(key, listener);
        }
    }

    private void sendError(int code) {
        JsonObject result = new JsonObject();
        result.addProperty(AudioConst.ResultKey.LABEL, AudioConst.ResultLabel.ERROR);
        // The code is SDK_ERROR plus the step's error code, so one number carries both the error
        // type and the step that failed.
        result.addProperty(AudioConst.ResultKey.CODE, AudioConst.ErrorType.SDK_ERROR + code);
        result.addProperty(AudioConst.ResultKey.MSG, "speech recognition is not available");
        String data = result.toString();
        // A ConcurrentHashMap's iterator does not throw if a listener registers, or release runs,
        // during a callback.
        for (AudioRecognitionListener l : mListeners.values()) {
            l.onAudioRecognize(data);
        }
    }
}
