// Stand-in for the Google Mobile Ads SDK, which no registry serves: which adapter served an ad. The stand-in serves its
// ads itself as the AdMob network, so the adapter is AdMobAdapter with one error-free response.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Collections;
import java.util.List;

public class ResponseInfo {
    private final String mediationAdapterClassName = AdMobAdapter.class.getName();
    private final List<AdapterResponseInfo> adapterResponses =
            Collections.singletonList(new AdapterResponseInfo(mediationAdapterClassName, null, new Bundle()));

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }

    @Override
    public String toString() {
        return "ResponseInfo{adapter=" + mediationAdapterClassName + ", responses=" + adapterResponses + "}";
    }
}
