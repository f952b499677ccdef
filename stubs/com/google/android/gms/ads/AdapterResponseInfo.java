// Stand-in for the Google Mobile Ads SDK, which no registry serves: one adapter's response within a ResponseInfo.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdapterResponseInfo {
    private final String adapterClassName;
    private final AdError adError;
    private final Bundle credentials;

    /**
     * This constructor is public so ResponseInfo can build one; in the Google Mobile Ads SDK, only
     * the SDK creates these.
     */
    public AdapterResponseInfo(String adapterClassName, AdError adError, Bundle credentials) {
        this.adapterClassName = adapterClassName;
        this.adError = adError;
        this.credentials = credentials;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public AdError getAdError() {
        return adError;
    }

    public Bundle getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        return "AdapterResponseInfo{adapter=" + adapterClassName + ", error=" + adError + ", credentials=" + credentials + "}";
    }
}
