// Stand-in for the Google Mobile Ads SDK, which no registry serves: an AdMob rewarded ad. load always fills; show
// reports as StandInFullScreenAd describes, with the reward (1 "reward") before dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;

public class RewardedAd extends StandInFullScreenAd {

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    /**
     * The activity is not used, and the reward fires on every show, while the SDK grants it only
     * when the user has watched enough of the ad.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        postShow(new Runnable() {
            public void run() {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    public int getAmount() {
                        return 1;
                    }

                    public String getType() {
                        return "reward";
                    }
                });
            }
        });
    }
}
