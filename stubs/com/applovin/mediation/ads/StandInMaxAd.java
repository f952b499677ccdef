// Stand-in for the AppLovin MAX SDK, which no registry serves: the MaxAd its ads hand to the listeners.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

/**
 * The stand-in serves its ads itself, so the network is "AppLovin" and the network placement is the
 * ad unit id. Nothing is paid for them, so the revenue is 0.
 */
final class StandInMaxAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    StandInMaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return 0.0;
    }

    /**
     * Always "undefined" here, whereas MAX reports "exact", "estimated" or "publisher_defined" for
     * ads that earned revenue.
     */
    public String getRevenuePrecision() {
        return "undefined";
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format.getLabel() + ", network=" + getNetworkName() + "}";
    }
}
