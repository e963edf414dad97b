// Stand-in for the AppLovin MAX SDK (not served here): an ad as its callbacks report it.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    String getPlacement();
}
