// Replacement for Firebase Analytics, which no registry serves: it holds only the members the
// project calls. Events are kept in memory (for tests to read) and written to the log under one
// tag instead of being sent anywhere. Collection is on until setAnalyticsCollectionEnabled(false),
// and while it is off nothing is recorded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private boolean collectionEnabled = true;
    private final List<Event> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    /** One logged event: its name and a copy of its params (null when logged without params). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {}

    /** One instance per process, whatever context is passed. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d(TAG, "setAnalyticsCollectionEnabled: " + enabled);
    }

    /**
     * Any name and params are recorded unchecked here, while Firebase Analytics drops events whose
     * name breaks its rules, such as over 40 characters or a reserved prefix.
     */
    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle copy = params == null ? null : new Bundle(params);
        events.add(new Event(name, copy));
        Log.d(TAG, "logEvent: " + name + " " + copy);
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        // No length checks here; Firebase Analytics ignores properties with names over 24 or
        // values over 36 characters.
        if (!collectionEnabled) {
            return;
        }
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.d(TAG, "setUserProperty: " + name + " = " + value);
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** The user properties recorded so far. */
    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
