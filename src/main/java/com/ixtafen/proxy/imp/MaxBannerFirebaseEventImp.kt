/*
 * Reports MAX banner callbacks to the Firebase logger as a single "ad" event whose "result" field
 * names the outcome. Each event also carries a fixed "banner" ad type and the network name as
 * platform, or "unknown" for a null ad. Callbacks and result values do not match by name: an
 * expand reports "onAdShow" and a collapse reports "onAdClosed". The displayed, hidden and
 * load-failed callbacks log nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK

class MaxBannerFirebaseEventImp(
    private val context: Context
) : MaxAdViewAdListener {

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdClicked",
            "ad_type" to "banner",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayed(ad: MaxAd?) {
    }

    override fun onAdHidden(ad: MaxAd?) {
    }

    override fun onAdCollapsed(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdClosed",
            "ad_type" to "banner",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onError",
            "ad_type" to "banner",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    /**
     * Expansion stands in for a show here, so a banner that loads but never expands records no
     * "onAdShow".
     */
    override fun onAdExpanded(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdShow",
            "ad_type" to "banner",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdLoaded(ad: MaxAd?) {
        EwEventSDK.getFIREBASE().logEvent(context, "ad", mapOf(
            "result" to "onAdLoadSucceeded",
            "ad_type" to "banner",
            "ad_platform" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

}
