/*
 * Contract for one recognition backend: set it up with a context, check account info, start, stop
 * or cancel with parameter maps, release it, report idle state, upload audio, and take a single
 * listener.
 */
package com.cydetec.audio_recognition.audio_recognition.clients;

import android.content.Context;

import com.cydetec.audio_recognition.audio_recognition.AudioRecognitionListener;

import java.util.HashMap;

public interface AudioClientRecognizer {

    void init(Context context);

    boolean checkAccountInfo();

    void startRecognition(HashMap<String, String> params);

    void stopRecognition(HashMap<String, String> params);

    void cancelRecognition();

    void release();

    boolean isAudioIdle();

    void uploadAudioFile(HashMap<String, String> params);

    void registerListener(AudioRecognitionListener listener);
}
