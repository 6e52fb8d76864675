/*
 * Two flags drive the routing: mNearEar comes from the proximity sensor and mAudioPlaying from
 * setAudioPlaying. Only both together select MODE_IN_COMMUNICATION with the speaker off. register
 * and unRegister bracket sensor updates, and destroy unregisters and leaves MODE_NORMAL with the
 * speaker on.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * While a voice message plays, holding the phone to the ear switches playback to the earpiece
 * (proximity sensor); away from the ear it plays on the speaker.
 */
public class ChatAudioController implements SensorEventListener {
    private final AudioManager mAudioManager;
    private final SensorManager mSensorManager;
    private final Sensor mProximity;
    private boolean mAudioPlaying;
    private boolean mNearEar;

    public ChatAudioController(Activity activity) {
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Null on a device without a proximity sensor; register then does nothing and mNearEar
        // stays false, so playback stays on the speaker.
        mProximity = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void register() {
        if (mSensorManager != null && mProximity != null) {
            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public void destroy() {
        unRegister();
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    public void setAudioPlaying(boolean playing) {
        mAudioPlaying = playing;
        if (mAudioManager != null) {
            // E.g. playing with the phone at the ear gives MODE_IN_COMMUNICATION with the speaker
            // off; stopping returns MODE_NORMAL with the speaker on.
            boolean earpiece = playing && mNearEar;
            mAudioManager.setMode(earpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(!earpiece);
        }
    }

    /** Whether the screen went off because the phone is at the ear during playback. */
    public boolean isCasedByWakeLock() {
        return mAudioPlaying && mNearEar;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mProximity == null || event.values.length == 0) {
            return;
        }
        // Near means a reading below the sensor's maximum range; many sensors report only zero or
        // that maximum.
        mNearEar = event.values[0] < mProximity.getMaximumRange();
        // While nothing plays, only the flag changes; the next setAudioPlaying(true) applies it.
        if (mAudioManager != null && mAudioPlaying) {
            mAudioManager.setMode(mNearEar ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(!mNearEar);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
