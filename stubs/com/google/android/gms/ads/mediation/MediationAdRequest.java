// Stand-in for the Google Mobile Ads SDK, which no registry serves: the request a custom event receives.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
