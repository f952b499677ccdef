// Stand-in for the AppLovin MAX SDK, which no registry serves: the ad formats.
package com.applovin.mediation;

import android.util.Size;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", new Size(320, 50));
    // The formats below are what the stand-in's full-screen ads report from getFormat().
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL", null);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", null);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APP_OPEN", null);

    private final String label;
    private final Size size;

    private MaxAdFormat(String label, Size size) {
        this.label = label;
        this.size = size;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The size in dp for a banner format, null for full-screen formats.
     */
    public Size getSize() {
        return size;
    }

    @Override
    public String toString() {
        return label;
    }
}
