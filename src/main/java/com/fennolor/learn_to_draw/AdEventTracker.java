/*
 * Forwards ad revenue callbacks to a revenue-reporting helper and ignores the other ad lifecycle
 * callbacks. MyApplication registers it as the ad listener when it builds the ad manager. It keeps
 * that application as the context passed with each revenue report.
 */
package com.fennolor.learn_to_draw;

import androidx.annotation.NonNull;

import com.ixtafen.ad.base.AdType;
import com.ixtafen.ad.base.listener.AdEventListener;
import com.ixtafen.proxy.call.CommonFunc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdEventTracker implements AdEventListener {
    private final MyApplication application;

    public AdEventTracker(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onAdRevenue(@NonNull AdType adType, @NonNull String adId, double revenue, @NonNull String adSource, @NonNull String adFormat, @Nullable Object rawData) {
        // Only banner revenue also hands its raw data to CommonFunc.adjustSdk2SdkRawData; rawData
        // may be null here.
        if (adType == AdType.BANNER) {
            CommonFunc.adjustSdk2SdkRawData(rawData);
        }
        // Every revenue event, banner or not, is reported with adType.getValue() and a fixed
        // mediation label.
        CommonFunc.firebaseARO(application, revenue, adSource, adId, adType.getValue(), adFormat, "applovin");
    }

    @Override
    public void onAdLoaded(@Nullable String adId, @NotNull AdType adType) {

    }

    @Override
    public void onAdClicked(@Nullable String adId, @NotNull AdType adType) {

    }

    @Override
    public void onAdShow(@Nullable String adId, @NotNull AdType adType) {

    }

    @Override
    public void onAdReward(@Nullable String adId, @NotNull AdType adType) {

    }

    @Override
    public void onAdClose(@Nullable String adId, @NotNull AdType adType) {

    }
}
