/*
 * Base class for a banner ad: subclasses do the loading, showing, hiding and destroying, while
 * this class decides whether a show may start, reports lifecycle events to the listener and, when
 * enabled, to the Yifan event SDK. The no-ad callback and an online switch gate showBanner. The
 * showing flag, set by showBanner and cleared by hideBanner, decides whether a later successful
 * load counts as a show. Failed loads schedule reloadAd with growing delays, and a successful load
 * resets that delay.
 */
package com.ixtafen.ad.base

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdBanner(activity: Activity) {
    companion object {
        /**
         * Shared by every banner instance and set once when the class is first initialized, so
         * timing figures are measured from that moment, not from each construction.
         */
        internal val startLoadTime = System.currentTimeMillis()
        const val TAG = "Banner"
    }

    /**
     * Number of failed loads since the last success; it drives the retry delay and onAdLoaded
     * resets it to zero.
     */
    private var bannerRetryAttempt = 0
    /**
     * True from a showBanner that passes its checks until hideBanner; onAdLoaded counts a show
     * only while it is set.
     */
    private var showing = false
    val activity = activity
    fun showBanner(container: ViewGroup? = null, gravity: Int = Gravity.BOTTOM) {
        // The no-ad check runs before the online switch, so a no-ad user never reaches
        // showBannerImp; the switch counts as on when the key has no value.
        if (AdCreator.noAdCallback()) {
            Log.i?.info(TAG, "请求展示banner","无广告用户，不展示")
        } else {
            if (EwConfigSDK.getBooleanValue(AdsKeys.bannerSwitchKey, true)) {
                Log.i?.info(TAG, "请求展示banner", "加载展示中...")
                // Set before showBannerImp, so a load that completes inside that call is still
                // counted as a show.
                showing = true
                showBannerImp(container, gravity)
            } else {
                Log.i?.info(TAG, "请求展示banner", "在线参数[${AdsKeys.bannerSwitchKey}]关闭Banner")
            }
        }
    }

    init {
        // Reports whole seconds from app open to the class start time: a gap of 4500 ms gives
        // amount 4, because integer division truncates. The block returns true to noState.
        AdManager.adState.noState(1) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN()
                    .logEvent(
                        activity, "ad_counting", mapOf(
                            "target_key" to "ad_request",
                            "ad_type" to AdType.BANNER.value,
                            "amount" to ((startLoadTime - AdManager.appOpenTime) / 1000).toInt()
                        )
                    )
            }
            true
        }
    }

    fun onAdLoaded(adProvider: String?) {
        AdManager.adState.noState(2) {
            // Fill time in whole seconds since the shared start time, truncated the same way, so
            // 2900 ms reports 2.
            val amount = ((System.currentTimeMillis() - startLoadTime) / 1000).toInt()
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    activity,
                    "ad_counting",
                    mapOf("target_key" to "ad_fill", "ad_type" to AdType.BANNER.value, "amount" to amount)
                )
            }
            true
        }
        AdCreator.eventlistener?.onAdLoaded(adProvider, AdType.BANNER)
        // Loads that finish after hideBanner still notify onAdLoaded but do not raise bannerCount
        // or report a show.
        if(showing) {
            AdManager.bannerCount.value++
            AdCreator.eventlistener?.onAdShow(adProvider, AdType.BANNER)
            if (AdCreator.enableYifan)
                EwEventSDK.getYIFAN().logEvent(activity, "ad_show", mapOf("ad_type" to AdType.BANNER.value, "ad_provider" to (adProvider ?: "unknown")))
        }
        bannerRetryAttempt = 0
    }

    fun onAdLoadFailed(adProvider: String?) {
        bannerRetryAttempt++
        // Exponential backoff: 2 << attempt seconds, attempt capped at 6
        val retryDelay = TimeUnit.SECONDS.toMillis(2L shl bannerRetryAttempt.coerceAtMost(6))
        // The reload is scheduled whether or not the banner is showing, so retries go on while it
        // is hidden.
        MemoryHandler.postDelayed({ reloadAd() }, retryDelay)
        if (AdCreator.enableYifan)
            EwEventSDK.getYIFAN().logEvent(activity, "ad_error", mapOf("ad_type" to AdType.BANNER.value, "ad_provider" to (adProvider ?: "unknown")))
    }

    fun onAdClicked(adProvider: String?) {
        if(AdCreator.enableYifan)
            EwEventSDK.getYIFAN().logEvent(activity, "ad_click", mapOf(
                "ad_type" to AdType.BANNER.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.BANNER)
    }

    fun onAdShow(adProvider: String?) {}

    fun onAdRevenue(adProvider: String, adValue: Double, adCurrency: String, adUnit: String, rawData: Any?) {
        // Revenue always goes to the listener; the Yifan event leaves out adUnit and rawData.
        AdCreator.eventlistener?.onAdRevenue(AdType.BANNER, adProvider, adValue, adCurrency, adUnit, rawData)
        if(AdCreator.enableYifan)
            EwEventSDK.getYIFAN().logEvent(activity, "ad_revenue",
                mapOf("ad_type" to AdType.BANNER.value, "ad_provider" to adProvider, "revenue" to adValue, "ad_currency" to adCurrency))
    }

    abstract fun reloadAd()

    abstract fun showBannerImp(container: ViewGroup?, gravity: Int)
    abstract fun destroyBanner()

    fun hideBanner(container: ViewGroup? = null) {
        // Cleared before the subclass hides the view, so a load that ends during or after hiding
        // is not counted as a show.
        showing = false
        hideBannerImp(container)
    }

    abstract fun hideBannerImp(container: ViewGroup?)
}
