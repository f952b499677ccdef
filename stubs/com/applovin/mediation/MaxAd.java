// Stand-in for the AppLovin MAX SDK, which no registry serves: a loaded MAX ad as the listeners see it.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    MaxAdFormat getFormat();

    double getRevenue();

    String getRevenuePrecision();
}
