/*
 * Turns ad SDK callbacks into analytics events. Shown, rewarded and revenue callbacks each fill
 * the shared mMap with the ad type, network name and adId, then send it through
 * MyTrackEvent.TrackEvent. Closing an interstitial stores the current time in
 * AppConfig.lastShowInterstitialTime. Ad types other than the five mapped ones produce no event.
 */
package com.fennolor.learn_to_draw.ad

import com.fennolor.learn_to_draw.AppConfig
import com.fennolor.learn_to_draw.MyTrackEvent
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdType

class AdListener : com.ixtafen.sdkx.AdListener {
    /**
     * Reused for every event, so each handler clears it first; otherwise keys such as revenue
     * would carry over into a later show or reward event.
     */
    var mMap: HashMap<String, Any> = HashMap()

    companion object {
        // Shared by all instances; when it is null, events report "unknown" as ad_id.
        var adId : String? = null
    }

    override fun onAdClicked(ad: Ad) {

    }

    override fun onAdClosed(ad: Ad) {
        when (ad.type) {
            AdType.INTERSTITIAL -> {
                AppConfig.lastShowInterstitialTime = System.currentTimeMillis();
            }
            else -> {
            }
        }
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
    }

    override fun onAdLoaded(ad: Ad) {
    }

    override fun onAdRequest(ad: Ad) {
        super.onAdRequest(ad)
    }

    override fun onAdRevenue(ad: Ad) {
        // Nothing is sent when the ad has no revenue info or its type is not one of the five
        // mapped ones.
        val adRevenueInfo = ad.revenue?: return
        val type = when (ad.type) {
            AdType.INTERSTITIAL -> "interstitial"
            AdType.VIDEO -> "video"
            AdType.BANNER -> "banner"
            AdType.SPLASH -> "splash"
            AdType.NATIVE -> "native"
            else -> {
                return
            }
        }
        mMap.clear()
        mMap.put("ad_type", type.toString())
        mMap.put("ad_provider", ad.networkName)
        mMap.put("revenue", adRevenueInfo.value)
        mMap.put("ad_currency", adRevenueInfo.currencyCode)
        mMap.put("ad_id", adId ?: "unknown")
        MyTrackEvent.TrackEvent("ad_revenue", mMap)
    }

    override fun onAdRewarded(ad: Ad) {
        // Only video rewards produce an ad_ok event.
        if (ad.type == AdType.VIDEO) {
            mMap.clear()
            mMap.put("ad_type", "video")
            mMap.put("ad_provider", ad.networkName)
            mMap.put("ad_id", adId ?: "unknown")
            MyTrackEvent.TrackEvent("ad_ok", mMap)
        }
    }

    override fun onAdShown(ad: Ad) {
        val type = when (ad.type) {
            AdType.INTERSTITIAL -> "interstitial"
            AdType.VIDEO -> "video"
            AdType.BANNER -> "banner"
            AdType.SPLASH -> "splash"
            AdType.NATIVE -> "native"
            else -> {
                return
            }
        }
        mMap.clear()
        mMap.put("ad_type", type.toString())
        mMap.put("ad_provider", ad.networkName)
        mMap.put("ad_id", adId ?: "unknown")
        MyTrackEvent.TrackEvent("ad_show", mMap)
    }
}
