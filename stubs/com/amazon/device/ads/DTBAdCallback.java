// Stand-in for the Amazon Publisher Services (APS) SDK, which no registry serves.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
