// Stand-in for the AppLovin MAX SDK, which no registry serves: the ad formats.
package com.applovin.mediation;

public class MaxAdFormat {
    /**
     * MAX also defines MREC, LEADER and other formats, which are missing here.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    // The formats below are what the stand-in's full-screen ads report from getFormat().
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APP_OPEN");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
