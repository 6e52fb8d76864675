/*
 * Process-wide singleton that implements the recognizer proxy contract by forwarding every call,
 * with its arguments unchanged, to one TencentRecognitionProxy.
 */
package com.cydetec.audio_recognition.audio_recognition;

import android.content.Context;

import com.cydetec.audio_recognition.audio_recognition.clients.AudioRecognizeProxy;
import com.cydetec.audio_recognition.audio_recognition.clients.tencent.TencentRecognitionProxy;

import java.util.HashMap;

public class AudioRecognitionManager implements AudioRecognizeProxy {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AudioRecognitionManager sAudioMgr;
    /**
     * Created once per manager, and there is one manager, so all callers share this proxy and its
     * state.
     */
    private AudioRecognizeProxy mProxy = new TencentRecognitionProxy();

    /**
     * Checks null twice: the first check skips the lock once the instance exists, and the second,
     * inside the lock, stops two threads that both saw null from each creating one.
     */
    public static AudioRecognitionManager getInstance() {
        if (sAudioMgr == null) {
            synchronized (AudioRecognitionManager.class) {
                if (sAudioMgr == null) {
                    sAudioMgr = new AudioRecognitionManager();
                }
            }
        }
        return sAudioMgr;
    }

    @Override
    public void init(Context context, HashMap<String, String> params, AudioRecognitionListener listener) {
        mProxy.init(context, params, listener);
    }

    @Override
    public void startRecognition(HashMap<String, String> params) {
        mProxy.startRecognition(params);
    }

    @Override
    public void stopRecognition(HashMap<String, String> params) {
        mProxy.stopRecognition(params);
    }

    @Override
    public void cancelRecognition() {
        mProxy.cancelRecognition();
    }

    @Override
    public void release() {
        mProxy.release();
    }

    @Override
    public boolean isAudioIdle() {
        return mProxy.isAudioIdle();
    }

    @Override
    public void uploadAudioFile(HashMap<String, String> params) {
        mProxy.uploadAudioFile(params);
    }

    @Override
    public void registerAudioRecognitionListerner(String key, AudioRecognitionListener listener) {
        mProxy.registerAudioRecognitionListerner(key, listener);
    }
}
