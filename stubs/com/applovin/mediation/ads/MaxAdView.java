// Stand-in for the AppLovin MAX SDK, which no registry serves: a MAX banner. It is a real view, a solid strip with
// the word "Ad" on it, and loadAd always fills; callbacks are posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        // The strip is the child, so it stays solid when the caller sets this view's background
        // to transparent.
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * MAX banners refresh themselves on a timer until this is called; here there is no timer, so
     * the call has no effect.
     */
    public void stopAutoRefresh() {
        // The stand-in never refreshes by itself; each loadAd is one load.
    }

    /**
     * Reports onAdLoaded, then onAdDisplayed and onAdRevenuePaid, each in its own post.
     */
    public void loadAd() {
        // There is no network load: every call fills at once and onAdLoadFailed never comes,
        // unlike MAX, where a banner load can fail.
        final MaxAd ad = new StandInMaxAd(adUnitId, MaxAdFormat.BANNER);
        postStep(new Runnable() {
            public void run() {
                listener.onAdLoaded(ad);
            }
        });
        postStep(new Runnable() {
            public void run() {
                listener.onAdDisplayed(ad);
            }
        });
        postStep(new Runnable() {
            public void run() {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    /**
     * After this no posted callback runs any more.
     */
    public void destroy() {
        destroyed = true;
    }

    private void postStep(final Runnable step) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed) {
                    step.run();
                }
            }
        });
    }
}
