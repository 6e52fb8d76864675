/*
 * Gives VrExplainDependency an implementation in which every method body is empty. Recording,
 * playback, wave and duration queries, upload and simple-recorder calls all return at once and do
 * nothing. The ILJVRAudioSDKCallback, ILJVRSimpleRecorderStartCallback and VrUploadDependency
 * arguments are never called back, so a flow that waits for a result gets no reply while this
 * class is in use.
 */
package com.cydetec.common.vr.dependency.impl;

import android.content.Context;

import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrUploadDependency;

/**
 * Has no fields and keeps no state, so instances are interchangeable and calls may come in any
 * order.
 */
public class DefaultVrExplainDependencyImpl implements VrExplainDependency {

    /**
     * The context is ignored, so nothing needs to be initialised before the other methods are
     * called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback ILJVRAudioSDKCallback) {

    }

    /**
     * audioCallback is never invoked, so the caller gets neither a start nor an error
     * notification.
     */
    @Override
    public void startAudioRecord(String houseKey, String token, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void pauseAudioRecord(ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void startPlay(String houseKey, String token, int resId, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void pauseAudioPlay(ILJVRAudioSDKCallback audioCallback) {

    }

    /**
     * originLength is accepted but unused, like every other argument here.
     */
    @Override
    public void cutAudioRecord(String houseKey, String token, int originLength, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void getWave(String houseKey, String token, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void getAudioDuration(String houseKey, String token, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void deleteAudioFile(String houseKey, String token, ILJVRAudioSDKCallback audioCallback) {

    }

    /**
     * vrUploadDependency gets no onSuccess or onError call from either this method or
     * uploadAudioRecord.
     */
    @Override
    public void publishAudioRecord(String url, String postData, String userId, VrUploadDependency vrUploadDependency) {

    }

    @Override
    public void uploadAudioRecord(String filePath, String token, String uploadUrl, VrUploadDependency vrUploadDependency) {

    }

    @Override
    public void preparePublishAudioRecord(String data, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void checkAudioRecord(String houseKey, String token, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void downloadAudioRecord(String houseKey, String token, String uploadType, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void stopMedia(String houseKey, String token, ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void exitMedia(ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void release(ILJVRAudioSDKCallback audioCallback) {

    }

    @Override
    public void initSimpleVrRecorder(Context context) {

    }

    /**
     * Both startSimpleRecorder overloads ignore seconds, and this one never calls the start
     * callback.
     */
    @Override
    public void startSimpleRecorder(int seconds, ILJVRSimpleRecorderStartCallback dependency) {

    }

    @Override
    public void startSimpleRecorder(int seconds) {

    }

    /**
     * The upload URL is dropped and no upload result is reported.
     */
    @Override
    public void stopSimpleRecorder(String uploadURL, VrUploadDependency vrUploadDependency) {

    }

    @Override
    public void cancelSimpleRecorder() {

    }

    @Override
    public void releaseSimpleRecorder() {

    }
}
