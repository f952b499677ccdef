// Stand-in for the AppsFlyer ad revenue SDK, which no registry serves.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax,
    googleadmob
}
