// Stand-in for the AppsFlyer ad revenue SDK, which no registry serves.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    INTERSTITIAL,
    REWARDED,
    BANNER,
    APP_OPEN
}
