/*
 * Logs MAX banner view callbacks to the YIFAN logger with a fixed "banner" ad type and the network
 * name, or "unknown" for a null ad. Clicks and display failures are always logged. A show is
 * logged on a load only when the isShowing lambda, called at that moment, returns true. The
 * remaining callbacks are ignored.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.event.EwEventSDK

class MaxAdViewAdListenerYifanEventImp(
    private val context: Context,
    private val isShowing: () -> Boolean
) : MaxAdViewAdListener {

    override fun onAdClicked(ad: MaxAd?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_click", mapOf<String, Any?>(
            "ad_type" to "banner",
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        EwEventSDK.getYIFAN().logEvent(context, "ad_error", mapOf<String, Any?>(
            "ad_type" to "banner",
            "ad_provider" to (ad?.networkName ?: "unknown")
        ))
    }

    override fun onAdDisplayed(ad: MaxAd?) {
    }

    override fun onAdHidden(ad: MaxAd?) {
    }

    /**
     * Each load that passes the check logs its own "ad_show", so a banner that loads several times
     * while visible logs several shows.
     */
    override fun onAdLoaded(ad: MaxAd?) {
        // A loaded banner only counts as shown while the banner is visible
        if (isShowing()) {
            EwEventSDK.getYIFAN().logEvent(context, "ad_show", mapOf<String, Any?>(
                "ad_type" to "banner",
                "ad_provider" to (ad?.networkName ?: "unknown")
            ))
        }
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

    override fun onAdCollapsed(ad: MaxAd?) {
    }

    override fun onAdExpanded(ad: MaxAd?) {
    }

}
