/*
 * Static debug switches read from the shared "storedData" prefs: whether to log, and which ad mode
 * the dev dialog forced. Every read falls back to a default when the prefs are not yet available.
 */
package com.elvenor.helpers;

import android.content.SharedPreferences;
import android.util.Log;

import com.elvenor.sagadoku.BuildConfig;

/**
 * Debug switches and logging for the helpers. Static only; needs neither an Activity nor a Looper.
 */
public class TOSDebug {

    private static final String TAG = "TOSDebug";

    /**
     * The ad mode chosen in the dev mode dialog. getValue() is what is stored under the int pref
     * "tosAdsMode", so each constant has its own value.
     */
    public enum AdsMode {
        APP_DEFAULT(0),
        FORCE_OFF(1),
        FORCE_ON(2);

        private final int value;

        AdsMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * True for a debug build, or when dev mode is on (pref "isDevModeEnabled"). Before the
     * application context exists there are no prefs to read, so only the build type counts.
     */
    public static boolean SHOW_DEBUG_LOGS() {
        if (BuildConfig.DEBUG) {
            return true;
        }
        SharedPreferences prefs = TOSApplication.getSharedPrefs();
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("isDevModeEnabled", false);
    }

    /**
     * The ad mode stored by TOSUtilities.showAdModeDialog. APP_DEFAULT when nothing was stored.
     */
    public static AdsMode ADS_MODE() {
        SharedPreferences prefs = TOSApplication.getSharedPrefs();
        if (prefs == null) {
            return AdsMode.APP_DEFAULT;
        }
        // The stored number is looked up among the constants rather than by ordinal(), so
        // reordering the enum keeps old stored values valid. An unknown number such as 7 falls
        // through to APP_DEFAULT.
        int storedValue = prefs.getInt("tosAdsMode", AdsMode.APP_DEFAULT.getValue());
        for (AdsMode mode : AdsMode.values()) {
            if (mode.getValue() == storedValue) {
                return mode;
            }
        }
        return AdsMode.APP_DEFAULT;
    }

    public static void logC(String message) {
        // The switch is checked on every call, so turning dev mode on takes effect from the next
        // log line without a restart. In a release build, each check reads the prefs.
        if (SHOW_DEBUG_LOGS()) {
            Log.d(TAG, message);
        }
    }
}
