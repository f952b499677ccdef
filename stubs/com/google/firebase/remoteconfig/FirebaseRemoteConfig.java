// Replacement for Firebase Remote Config, which no registry serves: it holds only the members the
// project calls. There is no server: values come from the defaults, fetch() completes successfully
// with nothing new, and activate() completes with false (nothing new activated). The returned
// Tasks are the real play-services-tasks ones.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;

    private Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The interval is only logged, since fetch() never throttles here, while Remote Config
        // serves cached values to fetches within it.
        Log.d(TAG, "minimum fetch interval: " + settings.minimumFetchIntervalInSeconds + " s");
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults = new HashMap<>(defaultsMap);
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        Log.d(TAG, "fetch: no server, nothing new");
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** The default's text, or "" when the key has no default. */
    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }

    /** True when the default's text is 1, true, t, yes, y or on (any case); otherwise false. */
    public boolean getBoolean(String key) {
        switch (getString(key).toLowerCase(Locale.ROOT)) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }
}
