// Stand-in for the AppLovin MAX SDK, which no registry serves: a MAX rewarded ad (see StandInFullscreenAd), one
// object per ad unit id. Each show rewards 1 "reward" before the ad is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends StandInFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        rewardedListener = listener;
        setAdListener(listener);
    }

    @Override
    void postStepsBeforeHidden(final MaxAd ad) {
        post(new Runnable() {
            public void run() {
                rewardedListener.onRewardedVideoStarted(ad);
            }
        });
        post(new Runnable() {
            public void run() {
                rewardedListener.onRewardedVideoCompleted(ad);
            }
        });
        post(new Runnable() {
            public void run() {
                // The reward is fixed at 1 "reward" here. In the AppLovin MAX SDK, the amount and
                // label come from the ad unit's reward settings.
                rewardedListener.onUserRewarded(ad, new MaxReward() {
                    public int getAmount() {
                        return 1;
                    }

                    public String getLabel() {
                        return "reward";
                    }
                });
            }
        });
    }
}
