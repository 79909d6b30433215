/*
 * Wraps an AMap TextureMapView together with the orientation sensor. After init, map callbacks are
 * forwarded to optional click and location listeners, and the latest sensor azimuth is kept for
 * getDegress. The host activity must forward its lifecycle calls to the matching methods here.
 * onDestroy unregisters the sensor and drops every reference, so afterwards the map methods act as
 * no-ops or return null.
 */
package com.belrero.gzgst.location;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;

public class LocationMapClient {
    private Activity mContext;
    private TextureMapView mapView;
    private AMap aMap;

    /**
     * Holds values[0] of the last orientation reading and stays 0 until the first sensor event
     * arrives.
     */
    private float mDegree;
    private SensorManager mSensorManager;
    /**
     * Created with the instance, so onDestroy can unregister the same listener object that
     * initSensor registered.
     */
    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mDegree = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private LocationClickListener LocationClickListener;
    private LocationChangeListener locationChangeListener;


    /**
     * The order matters: initMap must run before initListener because the listeners are attached
     * to the AMap it obtains. initSensor also needs mContext to be assigned first.
     */
    public void init(Activity context, TextureMapView map, Bundle savedInstanceState) {
        mContext = context;
        mapView = map;
        initMap(savedInstanceState);
        initSensor();
        initListener();
    }

    /**
     * Views are cleared before onCreate so that calling init again on the same view starts from an
     * empty view. The map is taken only after the view is created.
     */
    private void initMap(Bundle savedInstanceState) {
        if (mapView == null) {
            throw new NullPointerException("please init LocationMapClient");
        }
        mapView.removeAllViews();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    /**
     * Each forwarder reads its listener field when the event fires, so listeners can be set before
     * or after init. While a listener is null, its events are dropped.
     */
    private void initListener() {
        if (aMap == null) {
            throw new NullPointerException("please init LocationMapClient");
        }
        aMap.setOnMyLocationChangeListener(location -> {
            if (locationChangeListener != null) {
                locationChangeListener.onMyLocationChange(location);
            }
        });
        aMap.setOnPOIClickListener(poi -> {
            if (LocationClickListener != null) {
                LocationClickListener.onPoiClickListener(poi);
            }
        });
        // Returning true marks the marker click as handled, so only the registered listener reacts
        // to it.
        aMap.setOnMarkerClickListener(marker -> {
            if (LocationClickListener != null) {
                LocationClickListener.onMaskClickListener(marker);
            }
            return true;
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }
        });
    }

    /**
     * Returns null before init or after onDestroy.
     */
    public AMap getAMap() {
        if (aMap != null) {
            return aMap;
        }
        return null;
    }

    /**
     * The null checks make the lifecycle forwards harmless before init or after onDestroy.
     */
    public void onResume() {
        if (mapView != null)
            mapView.onResume();
    }


    public void onPause() {
        if (mapView != null)
            mapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Unregister while the sensor manager still exists, since it is nulled just below.
        if (mSensorManager != null && mSensorListener != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        // Clearing these fields releases the activity and map references. Later calls then see
        // null and skip their work, except animateCamera.
        mapView = null;
        mContext = null;
        aMap = null;
        mSensorManager = null;
    }


    /**
     * There is no null check here, so calling this before init or after onDestroy throws
     * NullPointerException.
     */
    public void animateCamera(CameraUpdate location) {
        aMap.animateCamera(location);
    }

    /**
     * This needs mContext, so it may run only after init has assigned it. Readings arrive at the
     * SENSOR_DELAY_UI rate and update mDegree.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Returns the last stored reading, which stays frozen once onDestroy unregisters the listener.
     */
    public float getDegress() {
        return mDegree;
    }

    /**
     * Both methods are called from the POI and marker click forwarders set up in initListener.
     */
    public interface LocationClickListener {
        void onPoiClickListener(Poi poi);

        void onMaskClickListener(Marker marker);
    }

    public interface LocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public void setLocationClickListener(LocationClickListener listener) {
        this.LocationClickListener = listener;
    }

    public void setLocationChangeListener(LocationChangeListener listener) {
        this.locationChangeListener = listener;
    }
}
