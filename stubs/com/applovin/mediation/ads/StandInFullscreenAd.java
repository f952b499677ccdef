// Stand-in for the AppLovin MAX SDK, which no registry serves: what its interstitial, rewarded and app-open ads
// share. Every callback is posted on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashMap;
import java.util.Map;

/**
 * loadAd always fills: onAdLoaded follows and isReady turns true. showAd shows nothing on screen; it
 * clears isReady and reports onAdDisplayed, the subclass's steps (the reward), onAdRevenuePaid and
 * onAdHidden, in that order. showAd on an ad that is not ready reports onAdDisplayFailed.
 */
abstract class StandInFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAd loadedAd;
    private boolean ready;
    private boolean destroyed;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        post(new Runnable() {
            public void run() {
                loadedAd = new StandInMaxAd(adUnitId, format);
                ready = true;
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            final MaxAd ad = loadedAd != null ? loadedAd : new StandInMaxAd(adUnitId, format);
            post(new Runnable() {
                public void run() {
                    listener.onAdDisplayFailed(ad, new StandInMaxError(-1, "The ad is not ready"));
                }
            });
            return;
        }
        ready = false;
        final MaxAd ad = loadedAd;
        post(new Runnable() {
            public void run() {
                listener.onAdDisplayed(ad);
            }
        });
        postStepsBeforeHidden(ad);
        post(new Runnable() {
            public void run() {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
        post(new Runnable() {
            public void run() {
                listener.onAdHidden(ad);
            }
        });
    }

    /**
     * Runs between onAdDisplayed and onAdRevenuePaid; the rewarded ad posts its reward here.
     */
    void postStepsBeforeHidden(MaxAd ad) {
    }

    /**
     * After this no posted callback runs any more.
     */
    void destroyAd() {
        destroyed = true;
        ready = false;
    }

    void post(final Runnable step) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed) {
                    step.run();
                }
            }
        });
    }
}
