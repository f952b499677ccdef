// Stand-in for the AppLovin MAX SDK, which no registry serves: the base class of a custom network adapter. The
// stand-in MAX serves its ads itself and never creates an adapter.
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The same reward the stand-in's rewarded ads give: 1 "reward".
     */
    protected MaxReward getReward() {
        return new MaxReward() {
            public int getAmount() {
                return 1;
            }

            public String getLabel() {
                return "reward";
            }
        };
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }
}
