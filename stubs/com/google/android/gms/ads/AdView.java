// Stand-in for the Google Mobile Ads SDK, which no registry serves: an AdMob banner. It is a real view, a solid strip with
// the word "Ad" on it, and loadAd always fills; callbacks are posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        // The strip is the child, so it stays solid when the caller changes this view's background.
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * Null until the ad has loaded.
     */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Reports onAdLoaded; then, in a later post, onAdImpression and the paid event. The stand-in is
     * paid nothing, so the value is 0 with precision UNKNOWN.
     */
    public void loadAd(AdRequest adRequest) {
        // The ad size, ad unit id and request are never checked or used, while the SDK's AdView
        // throws IllegalStateException when the size or unit id is unset at loadAd and sizes the
        // banner to its AdSize.
        postStep(new Runnable() {
            public void run() {
                responseInfo = new ResponseInfo();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
        postStep(new Runnable() {
            public void run() {
                if (adListener != null) {
                    adListener.onAdImpression();
                }
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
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
