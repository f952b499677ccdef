// Stand-in for the AppLovin MAX SDK, which no registry serves: what MAX passes to an adapter's initialize.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterInitializationParameters {
    Bundle getServerParameters();
}
