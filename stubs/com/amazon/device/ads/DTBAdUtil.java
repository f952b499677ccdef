// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves: builds the extras
// bundle of an AdMob banner request from the APS slot.
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdUtil {
    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("slot_uuid", slotUUID);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        return bundle;
    }
}
