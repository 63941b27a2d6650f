package com.quamedex.zhw.pro.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the backend stand-in on a free port and points the app's api.base.url at it, boots Robolectric,
 * launches the app (pro, or lite with -Dapp=lite) from its manifest's launcher, prints the screen, writes a PNG.
 */
public final class AppLauncher {
    public static void main(String[] args) throws Exception {
        // An optional first argument becomes the screenshot path that LaunchRun reads, overriding
        // its default.
        if (args.length > 0) System.setProperty("screenshot", args[0]);
        // Port 0 lets the system pick a free port. The URLs are published before JUnit starts, so
        // the app sees them when it boots.
        server.StubServer backend = server.StubServer.start(0);
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("ws.base.url", backend.wsUrl());
        System.out.println("Backend stand-in: " + System.getProperty("api.base.url"));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(LaunchRun.class);
        // Each failure's stack trace goes to stderr; the exit code below is 1 if any occurred.
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
