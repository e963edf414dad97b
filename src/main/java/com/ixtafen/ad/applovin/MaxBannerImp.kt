/*
 * Wraps an AppLovin MAX banner view as an AdBanner. The constructor sizes the banner, registers
 * this object as ad and revenue listener and starts loading, leaving the view GONE. showBannerImp
 * moves the view into the given container with ConstraintLayout or FrameLayout params and shows
 * it; MAX events go on to the base class with the network name. The banner height is kept in the
 * companion, shared by every instance.
 */
package com.ixtafen.ad.applovin

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log

/**
 * The MAX banner: loads at once and stays hidden until showBannerImp attaches it, pinned to the
 * bottom (or top) of the container.
 */
class MaxBannerImp(activity: Activity, id: String) : AdBanner(activity), MaxAdViewAdListener, MaxAdRevenueListener {
    private val adView = MaxAdView(id, activity)

    init {
        val metrics = activity.resources.displayMetrics
        // Screens whose smallest width is at least 600dp get a 90dp banner, others 50dp; at
        // density 2.75, 50dp gives 137 px after truncation.
        val dp = if (activity.resources.configuration.smallestScreenWidthDp >= 600) 90 else 50
        // Writes the shared companion value, so getBannerHeight reports the size of the last
        // banner built.
        height = (dp * metrics.density).toInt()
        adView.setListener(this)
        adView.setRevenueListener(this)
        adView.loadAd()
        adView.visibility = View.GONE
    }

    override fun showBannerImp(container: ViewGroup?, gravity: Int) {
        // The view is detached from any old parent first, because Android refuses to add a view
        // that already has a parent.
        if (container != null && container != adView.parent) {
            (adView.parent as? ViewGroup)?.removeView(adView)
            // Constraining both sides to the parent stretches the banner across; only Gravity.TOP
            // pins it to the top, any other gravity to the bottom.
            val params = if (container is ConstraintLayout) {
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).also {
                    it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    if (gravity == Gravity.TOP) it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    else it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity)
            }
            container.addView(adView, params)
        }
        // Also runs when the container is null or already holds the view, so it re-shows the
        // banner where it is.
        adView.visibility = View.VISIBLE
    }

    override fun hideBannerImp(container: ViewGroup?) {
        // A hide request for a container that does not hold the banner is ignored; a null
        // container hides it wherever it is.
        if (container != null && container != adView.parent) return
        adView.visibility = View.GONE
    }

    override fun destroyBanner() {
        hideBanner()
        adView.destroy()
    }

    override fun reloadAd() {
        adView.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        onAdLoaded(ad?.networkName)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.i?.info(TAG, "MAX banner load failed", error?.message)
        // The cast selects the base-class overload taking a String?.
        onAdLoadFailed(null as String?)
    }

    override fun onAdClicked(ad: MaxAd?) {
        onAdClicked(ad?.networkName)
    }

    /**
     * These MAX events are not passed on.
     */
    override fun onAdDisplayed(ad: MaxAd?) {}
    override fun onAdHidden(ad: MaxAd?) {}
    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {}
    override fun onAdExpanded(ad: MaxAd?) {}
    override fun onAdCollapsed(ad: MaxAd?) {}

    override fun onAdRevenuePaid(ad: MaxAd?) {
        // A null ad reports no revenue; MAX revenue is passed on as USD.
        ad ?: return
        onAdRevenue(ad.networkName, ad.revenue, "USD", ad.adUnitId, ad)
    }

    companion object {
        /** Shared by all MAX banners: 150 px until the first one is built. */
        private var height = 150
        var amazonAdEnable = false
        var amazonId: String? = null
        var amazonPadId: String? = null

        /**
         * JvmStatic lets Java call getBannerHeight on the class.
         */
        @JvmStatic
        fun getBannerHeight(): Int = height
    }
}
