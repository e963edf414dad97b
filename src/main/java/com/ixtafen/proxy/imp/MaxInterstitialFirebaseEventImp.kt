/*
 * Reports MAX interstitial callbacks to the Firebase logger as one "ad" event, with the outcome in
 * "result", a fixed "interstitial" ad type, and the network name as platform, or "unknown" for a
 * null ad. Every callback except a load failure maps to one result value. A normal cycle therefore
 * logs load succeeded, then show, then an optional click, then closed.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK

class MaxInterstitialFirebaseEventImp(
    private val context: Context
) : MaxAdListener {

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdClicked",
            "ad_type" to "interstitial",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onError",
            "ad_type" to "interstitial",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdShow",
            "ad_type" to "interstitial",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    /**
     * Hiding the full-screen ad is reported as "onAdClosed", the same value the banner Firebase
     * listener sends when a banner collapses.
     */
    override fun onAdHidden(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdClosed",
            "ad_type" to "interstitial",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdLoaded(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdLoadSucceeded",
            "ad_type" to "interstitial",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

}
