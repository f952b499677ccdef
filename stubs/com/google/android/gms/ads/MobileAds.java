// Stand-in for the Google Mobile Ads SDK, which no registry serves: initialize calls back on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // The stand-in serves every ad itself, so the only adapter is its own.
                final Map<String, AdapterStatus> adapterStatusMap = new HashMap<>();
                adapterStatusMap.put(MobileAds.class.getName(), new AdapterStatus() {
                    public String getDescription() {
                        return "Ready (stand-in)";
                    }

                    public int getLatency() {
                        return 0;
                    }
                });
                listener.onInitializationComplete(new InitializationStatus() {
                    public Map<String, AdapterStatus> getAdapterStatusMap() {
                        return adapterStatusMap;
                    }
                });
            }
        });
    }
}
