package com.quamedex.zhw.pro.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: boots Robolectric, launches pro from its manifest's launcher, prints the screen, writes a PNG. */
public final class AppLauncher {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("screenshot", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(LaunchRun.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
