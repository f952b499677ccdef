// Replacement for Firebase Performance Monitoring, which no registry serves: it holds only the
// members the project calls. Traces measure and log their time locally; nothing is sent.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
    private static FirebasePerformance sInstance;

    private FirebasePerformance() {}

    public static synchronized FirebasePerformance getInstance() {
        if (sInstance == null) {
            sInstance = new FirebasePerformance();
        }
        return sInstance;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
