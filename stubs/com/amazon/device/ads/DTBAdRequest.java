// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: a bid request.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    /**
     * Rule: the bid fails when no size was set or a size has no slot id (nothing to bid on), and
     * succeeds otherwise. The callback is posted on the main looper.
     */
    public void loadAd(final DTBAdCallback callback) {
        String missing = sizes.length == 0 ? "no size set" : null;
        for (DTBAdSize size : sizes) {
            if (size.getSlotUUID() == null) {
                missing = "no slot id";
            }
        }
        final String failure = missing;
        // Unlike the real SDK, no server is asked, and nothing but the checks above can fail the
        // bid.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (failure != null) {
                    callback.onFailure(new AdError(failure));
                } else {
                    callback.onSuccess(new DTBAdResponse());
                }
            }
        });
    }
}
