// Stand-in for Xiaomi's optional install-referrer listener interface, which no registry serves.
// AppsFlyer's real SDK refers to it; AppsFlyer only uses the feature when Xiaomi's client class is
// present, but HotSpot's verifier loads this interface while verifying AppsFlyer's classes, so
// without it AppsFlyer's init throws NoClassDefFoundError (ART verifies lazily).
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
