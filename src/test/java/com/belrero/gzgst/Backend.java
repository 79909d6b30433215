package com.belrero.gzgst;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.ApiConfig;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The backend stand-in for tests: one server for the whole run (the app keeps its Retrofit, and so
 * its base URL, for the life of the process), and a wait that lets the main looper deliver the
 * answers.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /** Starts the server once, points the app at it and clears the login that a test left. */
    public static synchronized BackendServer start() throws java.io.IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty(ApiConfig.BACKEND_PROPERTY, server.baseUrl() + "/");
        }
        AccountRepository.clearUseData();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
