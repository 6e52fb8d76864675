/*
 * Callback that receives each recognition result as one string.
 */
package com.cydetec.audio_recognition.audio_recognition;

public interface AudioRecognitionListener {

    /**
     * 返回数据
     *
     * @param data
     */
    void onAudioRecognize(String data);
}
