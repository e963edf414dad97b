// Stand-in for the Java facade of the in-house SdkX SDK (not in this tree): delegates to the
// SdkX stand-in, so no ad is ever ready and showing one does nothing.
package com.ixtafen.sdkx_java;

import com.ixtafen.sdkx.AdListener;
import com.ixtafen.sdkx.AdType;
import com.ixtafen.sdkx.SdkXKt;

public class Ads {
    public static boolean hasAd(AdType type) {
        return SdkXKt.getAds().hasAd(type);
    }

    public static void showAd(AdType type) {
        SdkXKt.getAds().showAd(type, result -> null);
    }

    public static void hideBanner() {
        SdkXKt.getAds().hideBanner();
    }

    public static int getBannerHeight() {
        return SdkXKt.getAds().getBannerHeight();
    }

    public static void setAdListener(AdListener listener) {
        SdkXKt.getAds().setAdListener(listener);
    }
}
