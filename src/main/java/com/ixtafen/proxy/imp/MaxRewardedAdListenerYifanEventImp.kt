/*
 * Logs MAX rewarded video callbacks to the YIFAN logger with a fixed "video" ad type and the
 * network name, or "unknown" for a null ad. A reward flag links the callbacks: a show clears it
 * and a reward grant sets it. Hiding reads the flag to log "ad_ok" or "ad_cancel", then removes
 * the "ad_id" default parameter.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.ixtafen.event.EwEventSDK

class MaxRewardedAdListenerYifanEventImp(
    private val context: Context
) : MaxRewardedAdListener {

    /**
     * Records whether a reward arrived since the last show; it starts false, so a hide with no
     * show or reward counts as a cancel.
     */
    private var reward: Boolean = false

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", mapOf<String, Any?>(
            "ad_type" to "video",
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_error", mapOf<String, Any?>(
            "ad_type" to "video",
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        // Cleared here so that a reward from an earlier showing cannot turn this showing's close
        // into "ad_ok".
        reward = false
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", mapOf<String, Any?>(
            "ad_type" to "video",
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdHidden(ad: MaxAd?) {
        // For example, the sequence show, reward, hide logs "ad_ok", while show then hide with no
        // reward logs "ad_cancel".
        if (reward) {
            EwEventSDK.getYIFAN().logEvent(context, "ad_ok", mapOf<String, Any?>(
                "ad_type" to "video",
                "ad_provider" to (ad?.networkName ?: "unknown")
            ))
        } else {
            EwEventSDK.getYIFAN().logEvent(context, "ad_cancel", mapOf<String, Any?>(
                "ad_type" to "video",
                "ad_provider" to (ad?.networkName ?: "unknown")
            ))
        }
        EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
    }

    override fun onAdLoaded(ad: MaxAd?) {
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardedVideoStarted(ad: MaxAd?) {
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardedVideoCompleted(ad: MaxAd?) {
    }

    override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
        this.reward = true
    }
}
