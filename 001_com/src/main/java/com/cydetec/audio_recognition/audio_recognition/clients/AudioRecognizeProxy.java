/*
 * Contract the manager exposes and forwards; unlike the client contract, init also takes
 * parameters and a listener, and further listeners are registered under a string key.
 */
package com.cydetec.audio_recognition.audio_recognition.clients;

import android.content.Context;

import com.cydetec.audio_recognition.audio_recognition.AudioRecognitionListener;

import java.util.HashMap;

public interface AudioRecognizeProxy {

    void init(Context context, HashMap<String, String> params, AudioRecognitionListener listener);

    void startRecognition(HashMap<String, String> params);

    void stopRecognition(HashMap<String, String> params);

    void cancelRecognition();

    void release();

    boolean isAudioIdle();

    void uploadAudioFile(HashMap<String, String> params);

    void registerAudioRecognitionListerner(String key,AudioRecognitionListener listener);

}
