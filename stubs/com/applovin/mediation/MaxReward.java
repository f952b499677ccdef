// Stand-in for the AppLovin MAX SDK, which no registry serves: the reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();

    String getLabel();
}
