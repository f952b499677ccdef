// Stand-in for the Google Mobile Ads SDK, which no registry serves: what its interstitial, rewarded and app-open
// ads share. show puts nothing on screen and reports, each in its own post on the main looper: shown, impression,
// the paid event (0, precision UNKNOWN: the stand-in is paid nothing), the ad's own step (a reward), dismissed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /** Posts the show's callbacks; beforeDismissed, when not null, runs between the paid event and dismissed. */
    protected void postShow(Runnable beforeDismissed) {
        // Nothing marks the ad as used, so every show reports the full sequence again, whereas the
        // SDK reports onAdFailedToShowFullScreenContent when an ad is shown a second time.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                }
            }
        });
        main.post(new Runnable() {
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdImpression();
                }
            }
        });
        main.post(new Runnable() {
            public void run() {
                if (onPaidEventListener != null) {
                    onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L));
                }
            }
        });
        if (beforeDismissed != null) {
            main.post(beforeDismissed);
        }
        main.post(new Runnable() {
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
