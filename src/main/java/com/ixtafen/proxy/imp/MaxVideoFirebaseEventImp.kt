/*
 * Forwards rewarded-ad lifecycle callbacks to Firebase through EwEventSDK as "ad" events. Each
 * event is tagged with a result name, the "video" ad type and the ad's network name. The Context
 * passed to the constructor is reused for every log call. Load failures and the video start and
 * complete callbacks log nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.ixtafen.event.EwEventSDK

class MaxVideoFirebaseEventImp(private val context: Context) : MaxRewardedAdListener {
    /**
     * A null ad gives "unknown" as the platform, as in every logged callback.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf(
            "result" to "onAdLoadSucceeded",
            "ad_type" to "video",
            "ad_platform" to (ad?.networkName ?: "unknown")))
    }

    /**
     * Load failures are ignored, so no event carries the adUnitId or the error.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) = Unit

    override fun onAdDisplayed(ad: MaxAd?) {
        EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf(
            "result" to "onAdShow",
            "ad_type" to "video",
            "ad_platform" to (ad?.networkName ?: "unknown")))
    }

    override fun onAdHidden(ad: MaxAd?) {
        EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf(
            "result" to "onAdClosed",
            "ad_type" to "video",
            "ad_platform" to (ad?.networkName ?: "unknown")))
    }

    /**
     * Display failures are logged as "onError", but the MaxError itself is not recorded.
     */
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf(
            "result" to "onError",
            "ad_type" to "video",
            "ad_platform" to (ad?.networkName ?: "unknown")))
    }

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf(
            "result" to "onAdClicked",
            "ad_type" to "video",
            "ad_platform" to (ad?.networkName ?: "unknown")))
    }

    /**
     * The reward's label and amount are not included in the event.
     */
    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        EwEventSDK.FIREBASE.logEvent(context, "ad", mapOf(
            "result" to "onRewarded",
            "ad_type" to "video",
            "ad_platform" to (ad?.networkName ?: "unknown")))
    }

    override fun onRewardedVideoStarted(ad: MaxAd?) = Unit

    override fun onRewardedVideoCompleted(ad: MaxAd?) = Unit
}
