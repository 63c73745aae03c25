package com.nd.hy.android.hermes.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host help: Robolectric only records startService, so this starts the recorded request
 * services and runs the main looper until the results are in.
 */
public final class RequestServiceRunner {

    private static int sStartId;
    private static final List<Service> sStarted = new ArrayList<>();

    private RequestServiceRunner() {
    }

    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            sStarted.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++sStartId).get());
        }
    }

    /** True when every service started here has finished its requests and stopped itself. */
    public static boolean allStopped() {
        for (Service service : sStarted) {
            if (!shadowOf(service).isStoppedBySelf()) {
                return false;
            }
        }
        return true;
    }

    /** Runs started services and the main looper until done is true (at most timeoutMillis). */
    public static void runUntil(Callable<Boolean> done, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for request results");
    }
}
