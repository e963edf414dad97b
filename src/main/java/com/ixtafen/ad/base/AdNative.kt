/*
 * Base class for native ad implementations. Subclasses load, show and hide the ad. They call back
 * into onAdLoaded, onAdLoadFailed, onAdShow, onAdClicked and onAdRevenue, and each of these
 * forwards to AdCreator.eventlistener and logs an analytics event when AdCreator.enableYifan is
 * set. The time of construction is recorded so that the request and fill events can report elapsed
 * seconds. A load failure schedules reloadAd after a delay that grows with each consecutive
 * failure.
 */
package com.ixtafen.ad.base

import android.app.Activity
import android.view.ViewGroup
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdNative(
    activity: Activity
) {
    open fun onResume() {}
    open fun onPause() {}

    /**
     * Counts consecutive load failures. It sets the retry delay and goes back to zero on every
     * successful load.
     */
    private var nativeRetryAttempt = 0
    var activity = activity
    /**
     * Captured once at construction, so the fill event measures seconds from object creation, not
     * from a later reloadAd call.
     */
    private val startLoadTime: Long = System.currentTimeMillis()
    init {
        // Request event, run through adState.noState with flag 64. The amount is whole seconds
        // since AdManager.appOpenTime, truncated, so 2500 ms becomes 2.
        AdManager.adState.noState(64L) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    this@AdNative.activity, "ad_counting", mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.NATIVE.value,
                        "amount" to ((startLoadTime - AdManager.appOpenTime) / 1000).toInt()
                    )
                )
            }
            true
        }
    }

    /**
     * The remote switch is read with true as the fallback, and the subclass readiness check runs
     * only when the switch is on.
     */
    fun hasAd(): Boolean =
        EwConfigSDK.getBooleanValue(AdsKeys.nativeSwitchKey, true) && nativeIsReady()

    abstract fun nativeIsReady(): Boolean
    abstract fun show(container: ViewGroup, layoutParams: ViewGroup.LayoutParams, vararg extra: Any)
    abstract fun hide()
    abstract fun destroyNative()

    abstract fun reloadAd()

    fun onAdLoaded() {
        AdManager.adState.noState(128L) {
            // Seconds from construction to fill, truncated by integer division.
            val costTime = ((System.currentTimeMillis() - startLoadTime) / 1000).toInt()
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    activity, "ad_counting", mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.NATIVE.value,
                        "amount" to costTime
                    )
                )
            }
            true
        }
        // Resetting here makes the next chain of failures start again at the shortest delay.
        nativeRetryAttempt = 0
        AdManager.onAdLoadedNotifier.notifyListeners { onAdLoadSuccess(AdType.NATIVE) }
        AdCreator.eventlistener?.onAdLoaded(null, AdType.NATIVE)
    }

    fun onAdLoadFailed() {
        // The counter is incremented before the delay is computed, so the first failure waits 2
        // shl 1 = 4 seconds and the second waits 8. The sixth and every later failure wait 2 shl 6
        // = 128 seconds.
        nativeRetryAttempt++
        // Exponential backoff, capped at 128 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(
            2L shl nativeRetryAttempt.coerceAtMost(6)
        )
        // The reload is deferred by the computed delay and not retried immediately.
        MemoryHandler.postDelayed({ this.reloadAd() }, delayMillis)
    }

    fun onAdShow(adProvider: String?) {
        AdCreator.eventlistener?.onAdShow(adProvider, AdType.NATIVE)
        // The show counter is updated before logging and regardless of enableYifan.
        AdManager.nativeCount.value++
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_show", mapOf(
                    "ad_type" to AdType.NATIVE.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }
    }

    fun onAdClicked(adProvider: String?) {
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.NATIVE)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_click", mapOf(
                    "ad_type" to AdType.NATIVE.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }
    }

    fun onAdRevenue(
        adProvider: String,
        adValue: Double,
        adCurrency: String,
        adUnit: String,
        rawData: Any?
    ) {
        AdCreator.eventlistener?.onAdRevenue(AdType.NATIVE, adProvider, adValue, adCurrency, adUnit, rawData)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_revenue", mapOf(
                    "ad_type" to AdType.NATIVE.value,
                    "ad_provider" to adProvider,
                    "revenue" to adValue,
                    "ad_currency" to adCurrency
                )
            )
        }
    }
}
