/*
 * Keeps the accelerometer's latest y-axis reading so callers can ask whether the device is held
 * upright. The constructor registers for updates at once, onSensorChanged stores only the y value,
 * and release must be called to stop the updates.
 */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器监听
 */

public class AccelerometerListener implements SensorEventListener {
    private SensorManager mSensorManager;

    private Sensor mSensor;

    /**
     * Last y-axis acceleration in m/s². It stays 0 until the first event arrives, so isVertical
     * reports false before then.
     */
    private float y = 0f;

    public AccelerometerListener(Context context) {
        init(context);
    }

    private void init(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensor != null) {
                // The listener is registered only when both the service and the accelerometer exist.
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        y = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void release() {
        if (mSensor != null && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Held upright, gravity on the y axis reads about 9.8, which passes. Lying flat, it reads near
     * 0, which fails.
     */
    public boolean isVertical() {
        return y >= 7;
    }
}
