/*
 * Declares the audio explanation calls of a VR page. Most are addressed by a house key and a token
 * and answer through the ILJVRAudioSDKCallback passed with them. Publishing, uploading and
 * stopping the simple recorder report through a VrUploadDependency instead. The simple recorder is
 * a separate group of calls, with its own init and release.
 */
package com.cydetec.common.vr.dependency;

import android.content.Context;

import com.cydetec.common.vr.dependency.impl.ILJVRAudioSDKCallback;
import com.cydetec.common.vr.dependency.impl.ILJVRSimpleRecorderStartCallback;

/** The VR page's audio explanation (record, play, cut, upload, publish) and simple recorder. */
public interface VrExplainDependency {
    void init(Context context);

    /**
     * Registers a callback held apart from the one each call below takes.
     */
    void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback);

    void startAudioRecord(String houseKey, String token, ILJVRAudioSDKCallback audioCallback);

    void pauseAudioRecord(ILJVRAudioSDKCallback audioCallback);

    void startPlay(String houseKey, String token, int resId, ILJVRAudioSDKCallback audioCallback);

    void pauseAudioPlay(ILJVRAudioSDKCallback audioCallback);

    void cutAudioRecord(String houseKey, String token, int originLength, ILJVRAudioSDKCallback audioCallback);

    void getWave(String houseKey, String token, ILJVRAudioSDKCallback audioCallback);

    void getAudioDuration(String houseKey, String token, ILJVRAudioSDKCallback audioCallback);

    void deleteAudioFile(String houseKey, String token, ILJVRAudioSDKCallback audioCallback);

    /**
     * Publish and upload results arrive through the VrUploadDependency's onSuccess or onError, not
     * through an audio callback.
     */
    void publishAudioRecord(String url, String postData, String userId, VrUploadDependency vrUploadDependency);

    void uploadAudioRecord(String filePath, String token, String uploadUrl, VrUploadDependency vrUploadDependency);

    void preparePublishAudioRecord(String data, ILJVRAudioSDKCallback audioCallback);

    void checkAudioRecord(String houseKey, String token, ILJVRAudioSDKCallback audioCallback);

    void downloadAudioRecord(String houseKey, String token, String uploadType, ILJVRAudioSDKCallback audioCallback);

    void stopMedia(String houseKey, String token, ILJVRAudioSDKCallback audioCallback);

    void exitMedia(ILJVRAudioSDKCallback audioCallback);

    void release(ILJVRAudioSDKCallback audioCallback);

    void initSimpleVrRecorder(Context context);

    /**
     * This overload reports through the callback whether recording began; the overload below gives
     * no such answer.
     */
    void startSimpleRecorder(int seconds, ILJVRSimpleRecorderStartCallback dependency);

    void startSimpleRecorder(int seconds);

    /**
     * Stopping takes the URL the recording is sent to and reports through the upload dependency.
     */
    void stopSimpleRecorder(String uploadURL, VrUploadDependency vrUploadDependency);

    void cancelSimpleRecorder();

    void releaseSimpleRecorder();
}
