/*
 * Base for interstitial ads: subclasses load, show and tear down the ad, and this class decides
 * when a show may happen and turns provider callbacks into listener calls and analytics events.
 * The shared lastInterstitialTime enforces a configured minimum gap between shows across every
 * instance. When AdManager.skipAd is set, an alert dialog stands in for the real ad and drives
 * onAdShow and onAdClose itself. A caller's closeCallBack is stored by show and cleared once
 * onAdClose or onAdShowFailed invokes it. Failed loads retry through reloadAd with growing delays.
 */
package com.ixtafen.ad.base

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.dialog.StateDialogFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

abstract class AdInterstitial(var activity: FragmentActivity) {
    companion object {
        const val TAG = "Interstitial"
        /**
         * Milliseconds of the latest show start or close, shared by all instances; 0 means the
         * first interval check always passes when timeClip is non-negative.
         */
        private var lastInterstitialTime = 0L
    }

    fun hasAd(): Boolean {
        // skipAd makes this true even with nothing loaded, so the simulated path in show(activity,
        // closeCallBack) is reached.
        return AdManager.skipAd || hasAdImp()
    }

    abstract fun hasAdImp(): Boolean

    abstract fun show(activity: FragmentActivity?)

    /**
     * The callback is stored before branching so provider close or failure events can reach it; on
     * the simulated path it gets true when the button is pressed, or at once if no activity can be
     * found.
     */
    fun show(activity: FragmentActivity?, closeCallBack: ((Boolean) -> Unit)?) {
        this.closeCallBack = closeCallBack
        if (AdManager.skipAd) {
            onAdShow("inner_test")
            (activity ?: StatePool["curActivity"] as? FragmentActivity)?.let {
                // Not cancelable, and the key listener consumes every key including back, so only
                // the positive button ends it, through onAdClose.
                AlertDialog.Builder(it).setTitle("广告").setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        onAdClose("inner_test")
                    }.setCancelable(false).setOnKeyListener { _, _, _ ->
                    true
                }.show()
            } ?: onAdClose("inner_test")
        } else {
            show(activity)
        }
    }


    abstract fun destroyInterstitial(activity: FragmentActivity?)

    var closeCallBack: ((Boolean) -> Unit)? = null

    abstract fun innerResetInterstitial(activity: FragmentActivity)

    /**
     * Set at construction; both the request and fill timing events are measured from it.
     */
    private val startLoadTime = System.currentTimeMillis()

    init {
        // The block returns true and logs whole seconds from app open to creation, e.g.
        // appOpenTime 10_000 and startLoadTime 25_500 give 15.
        AdManager.adState.noState(4L) {
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    activity, "ad_counting", mapOf(
                        "target_key" to "ad_request", "ad_type" to AdType.INTERSTITIAL.value, "amount" to (startLoadTime - AdManager.appOpenTime).div(1000).toInt()
                    )
                )
            }
            true
        }
    }


    var dialog: StateDialogFragment? = null
        set(value) {
            val originValue = field
            if (originValue?.isShowing == true) {
                MemoryHandler.post {
                    originValue.dismissOnShowing()
                }
            }
            field = value
        }

    /**
     * Goes through the setter, so a loading dialog still on screen is dismissed.
     */
    fun closeLoadingDialog() {
        dialog = null
    }

    /**
     * 检查插屏广告
     * @param checkTime 是否检查广告时间间隔
     * @return 插屏加载了则返回true，未加载返回false，间隔时间低于阈值则返回null
     */
    fun hasAd(checkTime: Boolean): Boolean? {
        return if (!checkTime) {
            val hasAd = hasAd()
            Log.i?.info(TAG, "插屏${if (hasAd) "已" else "未"}加载")
            hasAd
        } else {
            // Defaults to 30 seconds; a negative value makes this path always return null. With
            // 30, a check 20 s after the last stamp gives null, one 31 s after proceeds.
            val timeClip = EwConfigSDK.getIntValue(AdsKeys.interstitialTimeSwitchKey, 30)
            if (timeClip >= 0 && (System.currentTimeMillis() - lastInterstitialTime > timeClip * 1000)) {
                val hasAd = hasAd()
                Log.i?.info(TAG, "插屏${if (hasAd) "已" else "未"}加载")
                hasAd
            } else {
                Log.i?.info(TAG, "插屏间隔时间低于${timeClip}秒")
                null
            }
        }
    }

    /**
     * 展示插屏
     * @param checkTime 是否检查广告时间间隔
     * @return 间隔时间小于阈值返回null，true表示插屏加载了并展示，false表示未加载
     */
    fun show(activity: FragmentActivity?, checkTime: Boolean, closeCallBack: ((Boolean) -> Unit)? = null): Boolean? {
        return if (!checkTime) {
            if (hasAd()) {
                Log.i?.info(TAG, "展示插屏")
                show(activity, closeCallBack)
                true
            } else {
                Log.i?.info(TAG, "插屏未加载")
                false
            }
        } else {
            val timeClip = EwConfigSDK.getIntValue(AdsKeys.interstitialTimeSwitchKey, 30)
            if (timeClip >= 0 && (System.currentTimeMillis() - lastInterstitialTime > timeClip * 1000)) {
                if (hasAd()) {
                    // Stamped before the possible 3-second delay, so a second timed call during
                    // the loading dialog already returns null.
                    lastInterstitialTime = System.currentTimeMillis()
                    // interstitialDialogCallback2's result is used as is; only when it yields null
                    // is the older callback's result shown through SimpleDialogCreator. A null
                    // activity means no dialog.
                    val dialog = if (activity != null) (AdCreator.interstitialDialogCallback2?.invoke(activity)) ?: (AdCreator.interstitialDialogCallback?.invoke(activity))?.let {
                        SimpleDialogCreator.showDialog(it, activity.supportFragmentManager)
                    } else null
                    if (dialog != null) {
                        // The ad is shown 3 s later and the dialog is handed to the dialog
                        // property then; the 6 s post clears it. The method still returns true at
                        // once.
                        MemoryHandler.postDelayed({
                            show(activity, closeCallBack)
                            this@AdInterstitial.dialog = dialog
                        }, 3000)
                        MemoryHandler.postDelayed({
                            closeLoadingDialog()
                        }, 6000)
                    } else {
                        show(activity, closeCallBack)
                    }
                    Log.i?.info(TAG, "展示插屏")
                    true
                } else {
                    Log.i?.info(TAG, "插屏未加载")
                    false
                }
            } else {
                Log.i?.info(TAG, "插屏间隔时间低于${timeClip}秒")
                null
            }
        }
    }

    abstract fun reloadAd()

    private var interstitialRetryAttempt = 0

    /**
     * The pending callback gets false and is dropped, so a later close event cannot invoke it
     * again.
     */
    internal fun onAdShowFailed(adProvider: String?) {
        reloadAd()
        closeCallBack?.invoke(false)
        closeCallBack = null
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_error", mapOf("ad_type" to AdType.INTERSTITIAL.value, "ad_provider" to (adProvider ?: "unknown"))
            )
        }
    }

    internal fun onAdLoadFailed() {
        // Reset by onAdLoaded. Attempt 1 waits 2 shl 1 = 4 s, attempt 3 waits 16 s, and attempt 6
        // or later waits 128 s.
        interstitialRetryAttempt++
        // Retry with exponentially higher delays, up to a maximum delay of 128 seconds.
        val retryDelay = TimeUnit.SECONDS.toMillis(2.shl(interstitialRetryAttempt.coerceAtMost(6)).toLong())
        MemoryHandler.postDelayed({ reloadAd() }, retryDelay)
    }

    internal fun onAdLoaded() {
        // The block returns true and logs whole seconds from creation to fill, e.g. 7_800 ms gives
        // 7.
        AdManager.adState.noState(8L) {
            val adUseTime = (System.currentTimeMillis() - startLoadTime).div(1000).toInt()
            if (AdCreator.enableYifan) {
                EwEventSDK.getYIFAN().logEvent(
                    activity, "ad_counting", mapOf(
                        "target_key" to "ad_fill", "ad_type" to AdType.INTERSTITIAL.value, "amount" to adUseTime
                    )
                )
            }
            true
        }
        AdManager.onAdLoadedNotifier.notifyListeners(LoadedListenerNotifier)
        AdCreator.eventlistener?.onAdLoaded(null, AdType.INTERSTITIAL)
        // Restarts the retry backoff for the next load failure.
        interstitialRetryAttempt = 0
    }

    internal fun onAdShow(adProvider: String?) {
        // Restarts the interval at show; onAdClose stamps it again, so the gap counts from the
        // later of the two.
        lastInterstitialTime = System.currentTimeMillis()
        AdManager.interstitialCount.value += 1
        AdCreator.eventlistener?.onAdShow(adProvider, AdType.INTERSTITIAL)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_show", mapOf("ad_type" to AdType.INTERSTITIAL.value, "ad_provider" to (adProvider ?: "unknown"))
            )
        }
    }

    internal fun onAdClicked(adProvider: String?) {
        if (AdCreator.enableYifan)
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_click", mapOf("ad_type" to AdType.INTERSTITIAL.value, "ad_provider" to (adProvider ?: "unknown"))
            )
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.INTERSTITIAL)
    }

    /**
     * Listeners run first, then the caller's callback gets true, then analytics drops the default
     * "ad_id" parameter, and reloadAd prepares the next ad.
     */
    internal fun onAdClose(adProvider: String?) {
        lastInterstitialTime = System.currentTimeMillis()
        AdCreator.eventlistener?.onAdClose(adProvider, AdType.INTERSTITIAL)
        AdManager.onAdClosedNotifier.notifyListeners(CloseListenerNotifier)
        closeCallBack?.invoke(true)
        closeCallBack = null
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_ok", mapOf("ad_type" to AdType.INTERSTITIAL.value, "ad_provider" to (adProvider ?: "unknown"))
            )
            EwEventSDK.getYIFAN().removeDefaultEventParameters(activity, "ad_id")
        }
        reloadAd()
    }


    /**
     * extraParams goes only to the event listener; the analytics event carries provider, value and
     * currency.
     */
    internal fun onAdRevenue(adProvider: String, adValue: Double, adCurrency: String, adUnit: String, extraParams: Any?) {
        AdCreator.eventlistener?.onAdRevenue(AdType.INTERSTITIAL, adProvider, adValue, adCurrency, adUnit, extraParams)
        if (AdCreator.enableYifan) {
            EwEventSDK.getYIFAN().logEvent(
                activity, "ad_revenue", mapOf("ad_type" to AdType.INTERSTITIAL.value, "ad_provider" to adProvider, "revenue" to adValue, "ad_currency" to adCurrency)
            )
        }
    }

    /**
     * The held activity is replaced before the subclass reset, so later analytics events use the
     * new one.
     */
    fun resetInterstitial(activity: FragmentActivity) {
        this.activity = activity
        innerResetInterstitial(activity)
    }
}
