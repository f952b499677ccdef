/*
 * Records the app context before anything else, runs the helpers' application start, and then
 * subscribes to process-wide start and stop so TOSLifecycle sees each foreground entry and exit.
 * It also holds the current MainActivity and hands out the shared "storedData" preferences.
 */
package com.elvenor.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The application class the manifest names. It keeps the application context and the current
 * MainActivity for the helpers, and forwards the application and process lifecycle to
 * TOSLifecycle (see the SETUP comment there).
 */
public class TOSApplication extends Application {

    private static Context appContext;
    private static Activity activityContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: mainApplicationOnCreate and every helper constructor read it.
        appContext = getApplicationContext();

        // Runs before the observer is added, so application setup is done before the first
        // lifecycleOnStart arrives.
        TOSLifecycle.getInstance().mainApplicationOnCreate(this);

        // Process-level start and stop: the first activity started and, after a short delay, the
        // last activity stopped.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                TOSLifecycle.getInstance().lifecycleOnStart();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                TOSLifecycle.getInstance().lifecycleOnStop();
            }
        });
    }

    /**
     * The application context, set in onCreate. Null only before the application is created.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The current MainActivity, as set by MainActivity.onCreate.
     */
    public static Activity getActivityContext() {
        return activityContext;
    }

    public static void setActivityContext(Activity activity) {
        activityContext = activity;
    }

    /**
     * The "storedData" file that MainActivity opens too, so both sides share their keys. Null
     * before the application is created.
     */
    public static SharedPreferences getSharedPrefs() {
        // Returns null instead of throwing, and TOSDebug relies on that null to tell that the
        // application is not yet created.
        if (appContext == null) {
            return null;
        }
        // MODE_PRIVATE makes the file readable only by this app. Android caches SharedPreferences
        // per name, so repeated calls share one object.
        return appContext.getSharedPreferences("storedData", Context.MODE_PRIVATE);
    }
}
