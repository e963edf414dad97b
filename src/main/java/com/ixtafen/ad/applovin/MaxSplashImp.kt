/*
 * Wraps an AppLovin MAX app-open ad as the AdSplash for one id. The ad is created once, registered
 * for ad and revenue events and loaded at construction; readiness, showing and reloading all go
 * through it. MAX events go on to the base class with the network name.
 */
package com.ixtafen.ad.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.ad.base.AdSplash

/**
 * The splash ad as a MAX app-open ad for one ad unit id.
 */
class MaxSplashImp(context: Context, id: String) : AdSplash(context), MaxAdListener, MaxAdRevenueListener {
    /**
     * Built once; unlike the interstitial, it is never replaced.
     */
    private val ad = MaxAppOpenAd(id, context).also {
        it.setListener(this)
        it.setRevenueListener(this)
        it.loadAd()
    }

    override fun hasAdImp(): Boolean = ad.isReady()

    override fun showSplashImp() {
        ad.showAd()
    }

    override fun reloadAd() {
        ad.loadAd()
    }

    override fun destroySplash() {
        ad.destroy()
    }

    override fun onAdLoaded(ad: MaxAd?) = onAdLoaded()
    /**
     * The MAX error is not passed on.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) = onAdLoadFailed()
    override fun onAdDisplayed(ad: MaxAd?) = onAdShow(ad?.networkName)
    override fun onAdHidden(ad: MaxAd?) = onAdClose(ad?.networkName)
    override fun onAdClicked(ad: MaxAd?) = onAdClicked(ad?.networkName)
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) = onAdShowFailed(ad?.networkName)

    override fun onAdRevenuePaid(ad: MaxAd?) {
        // A null ad reports no revenue; amounts are passed as USD.
        ad ?: return
        onAdRevenue(ad.networkName, ad.revenue, "USD", ad.adUnitId, ad)
    }
}
