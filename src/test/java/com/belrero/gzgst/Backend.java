package com.belrero.gzgst;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.ApiConfig;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The backend stand-in for tests: one server for the whole run (the app keeps its Retrofit, and so
 * its base URL, for the life of the process; one per Robolectric sandbox), and a wait that lets the main looper deliver the
 * answers.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /**
     * Starts the server once, points the app at it and clears the login and the event bus (its
     * subscribers and sticky events) that a test left.
     */
    public static synchronized BackendServer start() throws Exception {
        if (server == null) server = BackendServer.start(0);
        // set each time: a test in another graphics mode runs in a sandbox of its own, with its own server
        System.setProperty(ApiConfig.BACKEND_PROPERTY, server.baseUrl() + "/");
        AccountRepository.clearUseData();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        return server;
    }

    /** Puts the device at lat/lng and lets the app locate it. */
    public static void placeDevice(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the backend");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
