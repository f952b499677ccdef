// Stand-in for the AppLovin MAX SDK, which no registry serves: the configuration handed to
// onSdkInitialized.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration() {
        // There is no server to ask, so the country is the device locale's.
        countryCode = Locale.getDefault().getCountry();
    }

    public String getCountryCode() {
        return countryCode;
    }
}
