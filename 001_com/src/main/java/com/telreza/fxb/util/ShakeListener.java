/*
 * Accelerometer listener that opens ProjectModeActivity when a strong shake is read, but only in
 * debug builds and while this app's package is on top.
 */
package com.telreza.fxb.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.telreza.fxb.config.ProjectModeActivity;
import com.torneza.newlink.libcore.config.UriConfig;

public class ShakeListener implements SensorEventListener {


    private Context context;
    /**
     * Threshold for the absolute reading on any single axis; for example, readings of 3, 20 and 9
     * trigger because 20 exceeds 19.
     */
    public static final int SHAKE_THOLD = 19;
    private static final String TAG = "ShakeListener";

    public ShakeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!UriConfig.isDebug() || !isForeground(context)) {
            return;
        }

        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if ((Math.abs(values[0]) > SHAKE_THOLD) || (Math.abs(values[1]) > SHAKE_THOLD)
                    || (Math.abs(values[2]) > SHAKE_THOLD)) {
                Intent intent = new Intent(context, ProjectModeActivity.class);
                // The listener's context need not be an activity, so the launch requests a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Compares the top package from TopActivityHelper with this app's own; a null component or an
     * empty package name counts as background.
     */
    private boolean isForeground(Context context) {
        boolean isForeground = false;
        ComponentName topAppComponent = TopActivityHelper.getTopAppComponent(context);
        if (topAppComponent != null) {
            String topPkgName = topAppComponent.getPackageName();
            isForeground = context.getPackageName().equals(topPkgName);
        }
        return isForeground;
    }
}
