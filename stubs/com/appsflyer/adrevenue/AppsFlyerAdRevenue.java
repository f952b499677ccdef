// Stand-in for the AppsFlyer ad revenue SDK, which no registry serves: initialize and
// logAdRevenue take their input and log it.
package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

public class AppsFlyerAdRevenue {
    private static final String TAG = "AppsFlyerAdRevenue";
    private static AppsFlyerAdRevenue instance;

    private final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
        Log.d(TAG, "initialize for " + adRevenue.application.getPackageName());
    }

    /**
     * This stub only writes the values to logcat. The AppsFlyer SDK reports them to AppsFlyer as
     * an ad revenue event.
     */
    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency, Double revenue, Map<String, String> extra) {
        Log.d(TAG, "logAdRevenue network=" + monetizationNetwork + " mediation=" + mediationNetwork
                + " revenue=" + revenue + " " + currency.getCurrencyCode() + " extra=" + extra);
    }

    public static class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
