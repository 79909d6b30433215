package com.belrero.gzgst.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the current-position marker with the phone: while registered it listens to the orientation
 * sensor and sets the marker's rotation to the heading (the map turns a marker anticlockwise, so
 * the angle is 360 minus the azimuth). Changes under 3 degrees are skipped to keep it calm.
 */
public class SensorEventHelper implements SensorEventListener {
    private static final float MIN_CHANGE = 3f;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private Marker currentMarker;
    private float angle;

    public SensorEventHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    public void setCurrentMarker(Marker marker) {
        currentMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float heading = event.values[0] % 360;
        if (Math.abs(heading - angle) < MIN_CHANGE) {
            return;
        }
        angle = heading;
        if (currentMarker != null) {
            currentMarker.setRotateAngle(360 - angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
