// Stand-in for the AppLovin MAX SDK, which no registry serves: keeps and logs the privacy flags.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    /**
     * The context is ignored and the flags reach no ad request, unlike AppLovin's SDK, which
     * applies them.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
        Log.d("AppLovinPrivacySettings", "setHasUserConsent(" + hasUserConsent + ")");
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        AppLovinPrivacySettings.doNotSell = doNotSell;
        Log.d("AppLovinPrivacySettings", "setDoNotSell(" + doNotSell + ")");
    }
}
