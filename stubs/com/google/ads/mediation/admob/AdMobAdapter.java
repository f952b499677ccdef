// Stand-in for the Google Mobile Ads SDK, which no registry serves: the AdMob network adapter, named only as a class.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
