// Stand-in for the AppLovin MAX SDK, which no registry serves: the revenue listener.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
