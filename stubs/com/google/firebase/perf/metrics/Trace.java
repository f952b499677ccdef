// Replacement for Firebase Performance Monitoring's Trace, which no registry serves: start() and
// stop() measure the wall time between them and stop() writes it to the log.
package com.google.firebase.perf.metrics;

import android.util.Log;

public final class Trace {
    private static final String TAG = "FirebasePerformance";

    private final String name;
    private long startNanos;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    public void stop() {
        // A stop() without start() still logs a time here; Firebase's Trace refuses it.
        double millis = (System.nanoTime() - startNanos) / 1000000d;
        Log.d(TAG, "trace " + name + ": " + millis + " ms");
    }
}
