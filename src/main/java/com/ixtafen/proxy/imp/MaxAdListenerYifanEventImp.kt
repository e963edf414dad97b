/*
 * Forwards AppLovin MAX full-screen ad callbacks to the YIFAN logger as events named after the
 * callback. Each event carries the ad type fixed at construction and the ad's network name, or
 * "unknown" when the ad is null. Load callbacks log nothing. Hiding the ad is logged as "ad_ok",
 * after which the "ad_id" default parameter is removed.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK

class MaxAdListenerYifanEventImp(
    private val context: Context,
    private val adType: String
) : MaxAdListener {

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", mapOf<String, Any?>(
            "ad_type" to adType,
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_error", mapOf<String, Any?>(
            "ad_type" to adType,
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_show", mapOf<String, Any?>(
            "ad_type" to adType,
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdHidden(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_ok", mapOf<String, Any?>(
            "ad_type" to adType,
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
        // This comes after the "ad_ok" log call, so "ad_id" is removed only once the close has
        // been recorded.
        EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
    }

    override fun onAdLoaded(ad: MaxAd?) {
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }
}
