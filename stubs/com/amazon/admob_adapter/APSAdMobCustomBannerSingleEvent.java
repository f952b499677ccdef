// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: its AdMob banner
// custom event, named only as a class.
package com.amazon.admob_adapter;

public final class APSAdMobCustomBannerSingleEvent {
    private APSAdMobCustomBannerSingleEvent() {
    }
}
