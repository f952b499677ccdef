// Stand-in for the AppLovin MAX SDK, which no registry serves: the SDK settings object.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    AppLovinSdkSettings() {
    }

    /**
     * Only stored; unlike the SDK's setting, it turns on no extra logging.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
