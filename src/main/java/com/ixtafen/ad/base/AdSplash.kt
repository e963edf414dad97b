/*
 * Base class for splash ads. show picks between the subclass display and a simulated dialog when
 * AdManager.skipAd is set, and stores the caller's callback in closeCallBack. Subclasses then
 * report through onAdShow, onAdClose, onAdShowFailed and the other hooks. These forward to
 * AdCreator.eventlistener and log analytics when AdCreator.enableYifan is set. They pass true to
 * the stored callback on close and false on show failure, then clear it. Closing and failing to
 * show both trigger reloadAd, while a load failure retries reloadAd after a growing delay.
 */
package com.ixtafen.ad.base

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdSplash(context: Context) {
    var context = context

    private var splashRetryAttempt = 0
    private val startLoadTime = System.currentTimeMillis()
    /**
     * Only show sets this. It is invoked with true by onAdClose and with false by onAdShowFailed,
     * then nulled so that a second close or failure event cannot call it again.
     */
    var closeCallBack: ((Boolean) -> Unit)? = null
    init {
        // Request event under flag 256, reporting whole seconds since AdManager.appOpenTime.
        AdManager.adState.noState(256L) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    this@AdSplash.context, "ad_counting", mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.SPLASH.value,
                        "amount" to ((startLoadTime - AdManager.appOpenTime) / 1000).toInt()
                    )
                )
            }
            true
        }
    }

    abstract fun destroySplash()
    abstract fun hasAdImp(): Boolean
    abstract fun showSplashImp()

    /**
     * skipAd makes this true even when nothing has loaded, which sends show down the simulated
     * path.
     */
    fun hasAd(): Boolean = AdManager.skipAd || hasAdImp()

    abstract fun reloadAd()

    /**
     * Returns false without storing the callback when no ad is available, so in that case the
     * callback is never invoked and the caller must continue by itself.
     */
    fun show(callback: ((Boolean) -> Unit)?): Boolean {
        if (hasAd()) {
            closeCallBack = callback
            if (AdManager.skipAd) {
                // Simulated path: it counts and reports a show under the provider "inner_test". If
                // StatePool has no current FragmentActivity, it closes at once without a dialog.
                onAdShow("inner_test")
                (StatePool.get("curActivity") as? FragmentActivity)?.let {
                    // Because the dialog is not cancelable and its key listener consumes every
                    // key, only the positive button can dismiss it, and that button runs
                    // onAdClose.
                    AlertDialog.Builder(it)
                        .setTitle("\u5e7f\u544a")
                        .setMessage("\u6a21\u62df\u5e7f\u544a\u6d41\u7a0b")
                        .setPositiveButton("\u5173\u95ed") { _, _ ->
                            onAdClose("inner_test")
                        }
                        .setCancelable(false)
                        .setOnKeyListener { _, _, _ -> true }
                        .show()
                } ?: onAdClose("inner_test")
            } else {
                showSplashImp()
            }
            return true
        }
        return false
    }

    internal fun onAdLoaded() {
        AdManager.adState.noState(512L) {
            // Fill event under flag 512, giving seconds from construction to fill, truncated.
            val costTime = ((System.currentTimeMillis() - startLoadTime) / 1000).toInt()
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    context, "ad_counting", mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.SPLASH.value,
                        "amount" to costTime
                    )
                )
            }
            true
        }
        AdCreator.eventlistener?.onAdLoaded(null, AdType.SPLASH)
        splashRetryAttempt = 0
    }
    fun onAdLoadFailed() {
        // Same schedule as native ads: 4, 8 and 16 seconds, up to 128 from the sixth failure on.
        splashRetryAttempt++
        // Exponential backoff, capped at 128 seconds
        val delayMillis =
            TimeUnit.SECONDS.toMillis(2L shl splashRetryAttempt.coerceAtMost(6))
        MemoryHandler.postDelayed({ this.reloadAd() }, delayMillis)
    }

    internal fun onAdShowFailed(adProvider: String?) {
        // A reload is requested first, then the error is logged, and last the caller is told
        // false.
        reloadAd()
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                context, "ad_error", mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }
        closeCallBack?.invoke(false)
        closeCallBack = null
    }

    internal fun onAdShow(adProvider: String?) {
        // Incremented for both real and simulated shows.
        AdManager.splashCount.value++
        AdCreator.eventlistener?.onAdShow(adProvider, AdType.SPLASH)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                context, "ad_show", mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }
    }

    internal fun onAdClose(adProvider: String?) {
        // The caller receives true first. After that the ad_id default event parameter is removed,
        // only when enableYifan is set, and a new ad is loaded for the next show.
        closeCallBack?.invoke(true)
        closeCallBack = null
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                context, "ad_ok", mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
            EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
        }
        reloadAd()
    }

    internal fun onAdClicked(adProvider: String?) {
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.SPLASH)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                context, "ad_click", mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }
    }

    internal fun onAdRevenue(
        adProvider: String,
        adValue: Double,
        adCurrency: String,
        adUnit: String,
        rawData: Any?
    ) {
        AdCreator.eventlistener?.onAdRevenue(AdType.SPLASH, adProvider, adValue, adCurrency, adUnit, rawData)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                context, "ad_revenue", mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to adProvider,
                    "revenue" to adValue,
                    "ad_currency" to adCurrency
                )
            )
        }
    }

    companion object {
        const val TAG = "Splash"
    }
}
