// Stand-in for the Facebook Audience Network SDK, which no registry serves: its ad event listener.
package com.facebook.ads;

import android.os.Bundle;

public interface AdSDKNotificationListener {
    void onAdEvent(String event, Bundle extra);
}
