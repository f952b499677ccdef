// Stand-in for the Google Mobile Ads SDK, which no registry serves: what a custom-event banner reports.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

import com.google.android.gms.ads.AdError;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(AdError adError);
}
