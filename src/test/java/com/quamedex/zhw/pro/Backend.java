package com.quamedex.zhw.pro;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;
import server.StubServer;

/** The backend stand-in for the tests: one per test JVM, on a free port, set as the app's api.base.url before the app reads it. */
public final class Backend {
    private static StubServer server;

    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            // Port 0 lets the OS pick a free port.
            server = StubServer.start(0);
            // This must happen before the app reads the properties, which is why every test's
            // setUp calls get() first.
            System.setProperty("api.base.url", server.baseUrl());
            System.setProperty("ws.base.url", server.wsUrl());
        }
        return server;
    }

    public interface Body { void run() throws Exception; }

    /** Runs the body with the stand-in stopped, then starts it again on the same port (from its seed data). */
    public static void whileDown(Body body) throws Exception {
        // The port is kept because the URL properties still point at it after the restart.
        int port = get().getPort();
        server.stop();
        try {
            body.run();
        } finally {
            server = StubServer.start(port);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s of real time, letting replies arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep give 10 s of real time. Each round also advances the looper
        // clock by 100 ms, so delayed posts run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked again after the loop, so a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
