/*
 * Wraps an AppLovin MAX interstitial as an AdInterstitial. create builds an ad for the stored id,
 * registers this object for ad and revenue events and starts loading. innerResetInterstitial
 * destroys the current ad and swaps in a fresh one for a new activity; MAX events go on to the
 * base class with the network name.
 */
package com.ixtafen.ad.applovin

import androidx.fragment.app.FragmentActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.ad.base.AdInterstitial

/**
 * A MAX interstitial for one ad unit id.
 */
class MaxInterstitialImp(activity: FragmentActivity, private val id: String) : AdInterstitial(activity),
    MaxAdListener, MaxAdRevenueListener {
    /**
     * A var because innerResetInterstitial replaces it.
     */
    private var ad = create(activity)

    private fun create(activity: FragmentActivity) = MaxInterstitialAd(id, activity).also {
        it.setListener(this)
        it.setRevenueListener(this)
        it.loadAd()
    }

    override fun hasAdImp(): Boolean = ad.isReady()

    override fun show(activity: FragmentActivity?) {
        // The activity argument is not used; the ad shows with the activity it was created for.
        ad.showAd()
    }

    override fun reloadAd() {
        ad.loadAd()
    }

    override fun innerResetInterstitial(activity: FragmentActivity) {
        // The old ad is destroyed before a new one is created, registered and loaded.
        ad.destroy()
        ad = create(activity)
    }

    override fun destroyInterstitial(activity: FragmentActivity?) {
        ad.destroy()
    }

    override fun onAdLoaded(ad: MaxAd?) = onAdLoaded()
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) = onAdLoadFailed()
    override fun onAdDisplayed(ad: MaxAd?) = onAdShow(ad?.networkName)
    override fun onAdHidden(ad: MaxAd?) = onAdClose(ad?.networkName)
    override fun onAdClicked(ad: MaxAd?) = onAdClicked(ad?.networkName)
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) = onAdShowFailed(ad?.networkName)

    /**
     * A null ad reports no revenue.
     */
    override fun onAdRevenuePaid(ad: MaxAd?) {
        ad ?: return
        onAdRevenue(ad.networkName, ad.revenue, "USD", ad.adUnitId, ad)
    }
}
