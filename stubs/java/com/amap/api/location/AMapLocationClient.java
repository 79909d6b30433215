/*
 * Plain stand-in for the location SDK com.amap.api.location (a device service; the real SDK needs
 * its network locator), fed by Android's LocationManager. startLocation delivers the newest
 * last-known fix of the gps, network and passive providers, if any, to the listener (on the main
 * thread). With once-location off it then also listens to gps and network at the option's interval
 * and delivers every fix; with once-location on and no last-known fix it waits for the first fix
 * and delivers that one. When the option needs the address (the default), each fix first gets its
 * city, district, address and nearest place through the search replacement's regeocode (the backend
 * stand-in, see com.amap.api.services.core.ServiceClient); when that fails the fix comes without
 * them. stopLocation ends listening and drops undelivered fixes. Without the location permission
 * (SecurityException) nothing is delivered; the app reads no error code. Robolectric feeds it with
 * shadowOf(locationManager).setLastKnownLocation(..) or simulateLocation(..).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AMapLocationClient {

    private static final String[] LAST_KNOWN = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static final String[] UPDATES = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LocationListener> registered = new ArrayList<>();
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private int generation;

    public AMapLocationClient(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        stopLocation();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        final boolean once = option.isOnceLocation();
        Location newest = null;
        for (String provider : LAST_KNOWN) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider on this device
            }
        }
        if (newest != null) {
            deliver(newest);
            if (once) {
                return;
            }
        }
        List<String> providers = manager.getAllProviders();
        for (String provider : UPDATES) {
            if (!providers.contains(provider)) {
                continue;
            }
            LocationListener updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location fix) {
                    if (!registered.contains(this)) {
                        return;
                    }
                    if (once) {
                        stopLocation();
                    }
                    deliver(fix);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                manager.requestLocationUpdates(provider, once ? 0 : option.getInterval(), 0f, updates, Looper.getMainLooper());
                registered.add(updates);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or the provider went away
            }
        }
    }

    public void stopLocation() {
        generation++;
        main.removeCallbacksAndMessages(null);
        if (registered.isEmpty()) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener updates : registered) {
            manager.removeUpdates(updates);
        }
        registered.clear();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        final int asked = generation;
        if (!option.isNeedAddress()) {
            main.post(() -> {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            });
            return;
        }
        ServiceClient.async(new ServiceClient.Answer<JsonObject>() {
            @Override
            public JsonObject ask() throws AMapException {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("location", String.format(Locale.ROOT, "%.6f,%.6f", location.getLatitude(), location.getLongitude()));
                return ServiceClient.get("regeo", params);
            }

            @Override
            public void deliver(JsonObject place, int code) {
                if (place != null) {
                    location.city = ServiceClient.text(place, "city");
                    location.cityCode = ServiceClient.text(place, "citycode");
                    location.adCode = ServiceClient.text(place, "adcode");
                    location.address = ServiceClient.text(place, "address");
                    location.poiName = ServiceClient.text(place, "name");
                }
                if (asked == generation && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
