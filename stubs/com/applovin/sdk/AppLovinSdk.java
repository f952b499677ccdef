// Stand-in for the AppLovin MAX SDK, which no registry serves: one SDK object per process, whose
// initializeSdk calls back on the main looper with a configuration.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context applicationContext;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                sdk.configuration = new AppLovinSdkConfiguration();
                listener.onSdkInitialized(sdk.configuration);
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /**
     * Null until initializeSdk has called back.
     */
    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void showMediationDebugger() {
        // The stand-in mediates no networks, so there is nothing to debug; it only logs the call.
        Log.d("AppLovinSdk", "showMediationDebugger: stand-in SDK, mediation provider " + mediationProvider);
    }

    /**
     * Not called by the project: MediationAdapterBase.getApplicationContext reads it.
     */
    public Context getApplicationContext() {
        return applicationContext;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
