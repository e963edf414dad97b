// Stand-in for the Chartboost Helium SDK (not served here): an impression's revenue data.
package com.chartboost.heliumsdk;

public class HeliumImpressionData {
    public double getPrice() {
        return 0;
    }

    public String getNetworkName() {
        return "";
    }
}
