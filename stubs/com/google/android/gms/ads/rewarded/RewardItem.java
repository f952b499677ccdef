// Stand-in for the Google Mobile Ads SDK, which no registry serves: the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
