package com.syronix.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app (or the activity named) under Robolectric outside of surefire, prints its visible texts and writes a
 * PNG of its window: java -cp ... com.syronix.launcher.Launcher [ActivityClass]. See LaunchActivity
 * for the system properties it reads.
 */
public final class Launcher {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("activity", args[0]);
        }
        long t0 = System.nanoTime();
        Result result = new JUnitCore().run(LaunchActivity.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.printf("[launcher] %s in %.1f s%n", result.wasSuccessful() ? "done" : "FAILED",
                (System.nanoTime() - t0) / 1e9);
        // Robolectric's "SDK 35 Main Thread" is not a daemon thread: without exit the JVM stays up
        // (and exec:java would wait for it forever).
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
