// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: keeps the
// registration settings it is given.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    private static String[] mraidSupportedVersions;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static MRAIDPolicy mraidPolicy;
    private static boolean loggingEnabled;
    private static DTBLogLevel logLevel;
    private static boolean testing;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Only the first call's app key is kept and the context is unused; the real APS SDK
     * initialises itself here.
     */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void enableLogging(boolean enabled, DTBLogLevel level) {
        loggingEnabled = enabled;
        logLevel = level;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }
}
