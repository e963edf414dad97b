/*
 * Base class for rewarded video ads: subclasses implement loading, showing, availability checks
 * and teardown, and call the internal lifecycle callbacks as the underlying ad progresses. Each
 * callback forwards to AdCreator.eventlistener, and some also go to the AdManager notifiers, with
 * YIFAN event logging when AdCreator.enableYifan is set. The reward flag is cleared by onAdShow,
 * set by onAdReward, and read then cleared by onAdClose. show stores the caller's callback, which
 * onAdClose or onAdShowFailed invokes once and then drops. When AdManager.skipAd is set, a
 * simulated flow replaces the subclass entirely.
 */
package com.ixtafen.ad.base

import androidx.appcompat.app.AlertDialog
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.util.MemoryHandler
import java.util.concurrent.TimeUnit

/**
 * 激励广告
 */
abstract class AdVideo(activity: Activity) {
    /**
     * Receives true only if onAdReward ran between the last onAdShow and the close; it is invoked
     * at most once per show because both close paths null it afterwards.
     */
    var closeCallBack: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
        }
    /**
     * Count of consecutive load failures, driving the reload delay in onAdLoadFailed; onAdLoaded
     * sets it back to zero.
     */
    private var retryAttempt = 0
    var reward = false
    var activity: Activity = activity
    /**
     * Captured once at construction, so load-time figures measure from object creation, not from
     * any later reloadAd call.
     */
    private val startLoadTime: Long = System.currentTimeMillis()

    /**
     * Swaps the activity used for event logging before letting the subclass rebind, so logging
     * already targets the new activity when innerResetVideo runs.
     */
    fun resetVideo(activity: Activity) {
        this.activity = activity
        innerResetVideo(activity)
    }

    /**
     * The callback is stored before either branch so that both the simulated and the real flow
     * report through onAdClose or onAdShowFailed.
     */
    fun show(callback: ((Boolean) -> Unit)? = null) {
        closeCallBack = callback

        // The dialog cannot be dismissed by back or outside taps, because it is not cancelable and
        // its key listener consumes every key. Only the two buttons end it: the positive one
        // grants the reward and the negative one closes with false.
        if (AdManager.skipAd) {
            // Simulated ad flow: a dialog stands in for the real video
            onAdShow("inner_test")
            (StatePool.get("curActivity") as? FragmentActivity)?.let { activity ->
                AlertDialog.Builder(activity)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        onAdReward("inner_test")
                        onAdClose("inner_test")
                    }
                    .setNegativeButton("中断") { _, _ ->
                        onAdClose("inner_test")
                    }
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            } ?: let {
                // With no FragmentActivity available, the simulated ad counts as watched right
                // away.
                onAdReward("inner_test")
                onAdClose("inner_test")
            }
            return
        }
        // From here on, the subclass must call onAdShow, onAdReward and onAdClose, or
        // onAdShowFailed, for the callback to fire.
        showVideoImp()
    }

    abstract fun showVideoImp()

    fun hasAd(): Boolean {
        // With skipAd set this reports true even if nothing is loaded, matching the simulated path
        // in show.
        return AdManager.skipAd || hasAdImp()
    }

    abstract fun hasAdImp(): Boolean

    internal fun onAdReward(adProvider: String?) {
        AdCreator.eventlistener?.onAdReward(adProvider, AdType.VIDEO)
        // AdManager.videoCount is incremented through its value, so each reward raises the shared
        // total by one.
        val videoCount = AdManager.videoCount
        videoCount.value = videoCount.value + 1
        reward = true
    }

    abstract fun destroyVideo()

    internal fun onAdClose(adProvider: String?) {
        // A local copy is needed because this.reward is cleared below, while the listeners and the
        // logging branch still need the value from this session.
        val reward = reward
        closeCallBack?.invoke(reward)
        closeCallBack = null
        AdManager.onAdClosedNotifier.notifyListeners {
            this.onAdClose(AdType.VIDEO, reward)
        }
        this.reward = false
        if (AdCreator.enableYifan) {
            if (reward) {
                EwEventSDK.YIFAN.logEvent(
                        activity, "ad_ok",
                        mapOf(
                                "ad_type" to AdType.VIDEO.value,
                                "ad_provider" to (adProvider ?: "unknown")
                        )
                )
            } else {
                EwEventSDK.YIFAN.logEvent(
                        activity, "ad_cancel",
                        mapOf(
                                "ad_type" to AdType.VIDEO.value,
                                "ad_provider" to (adProvider ?: "unknown")
                        )
                )
            }
        }
        AdCreator.eventlistener?.onAdClose(adProvider, AdType.VIDEO)
        // Closing always starts a new load, so the next show can find an ad ready.
        reloadAd()
    }

    internal fun onAdClicked(adProvider: String?) {
        AdCreator.eventlistener?.onAdClicked(adProvider, AdType.VIDEO)
        if (AdCreator.enableYifan) {
            EwEventSDK.YIFAN.logEvent(
                    activity, "ad_click",
                    mapOf(
                            "ad_type" to AdType.VIDEO.value,
                            "ad_provider" to (adProvider ?: "unknown")
                    )
            )
        }
    }

    internal fun onAdShow(adProvider: String?) {
        // Clearing here keeps a reward from an earlier session from leaking into this one.
        reward = false
        AdCreator.eventlistener?.onAdShow(adProvider, AdType.VIDEO)
        if (AdCreator.enableYifan) {
            EwEventSDK.YIFAN.logEvent(
                    activity, "ad_show",
                    mapOf(
                            "ad_type" to AdType.VIDEO.value,
                            "ad_provider" to (adProvider ?: "unknown")
                    )
            )
        }
    }

    internal fun onAdLoaded(adProvider: String?) {
        AdManager.adState.noState(32L) {
            // Whole seconds since construction, truncated: 4500 ms becomes 4.
            val amount = ((System.currentTimeMillis() - startLoadTime) / 1000).toInt()
            if (AdCreator.enableYifan) {
                EwEventSDK.YIFAN.logEvent(
                        activity, "ad_counting",
                        mapOf(
                                "target_key" to "ad_fill",
                                "ad_type" to AdType.VIDEO.value,
                                "amount" to amount
                        )
                )
            }
            true
        }
        AdManager.onAdLoadedNotifier.notifyListeners {
            this.onAdLoadSuccess(AdType.VIDEO)
        }
        AdCreator.eventlistener?.onAdLoaded(adProvider, AdType.VIDEO)
        // A successful load resets the backoff, so the next failure waits 8 seconds again.
        retryAttempt = 0
    }

    internal fun onAdShowFailed(adProvider: String?) {
        // The caller learns of the failure with false, and a reload is started at once, before
        // logging.
        closeCallBack?.invoke(false)
        closeCallBack = null
        reloadAd()
        if (AdCreator.enableYifan) {
            EwEventSDK.YIFAN.logEvent(
                    activity, "ad_error",
                    mapOf(
                            "ad_type" to AdType.VIDEO.value,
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
        AdCreator.eventlistener?.onAdRevenue(
                AdType.VIDEO, adProvider, adValue, adCurrency, adUnit, rawData
        )
        if (AdCreator.enableYifan) {
            EwEventSDK.YIFAN.logEvent(
                    activity, "ad_revenue",
                    mapOf(
                            "ad_type" to AdType.VIDEO.value,
                            "ad_provider" to adProvider,
                            "revenue" to adValue,
                            "ad_currency" to adCurrency
                    )
            )
        }
    }

    internal fun onAdLoadFailed() {
        retryAttempt++
        // Retry backoff: 8s, 16s, 32s, then capped at 64s
        val delaySeconds = 4L shl retryAttempt.coerceAtMost(4)
        MemoryHandler.postDelayed({ reloadAd() }, TimeUnit.SECONDS.toMillis(delaySeconds))
    }

    abstract fun reloadAd()

    abstract fun innerResetVideo(activity: Activity)

    companion object {
        const val TAG = "RewardVideo"
    }

    init {
        // Logs the request-time figure: whole seconds from AdManager.appOpenTime to this object's
        // construction.
        AdManager.adState.noState(16L) {
            if (AdCreator.enableYifan) {
                EwEventSDK.YIFAN.logEvent(
                        this.activity, "ad_counting",
                        mapOf(
                                "target_key" to "ad_request",
                                "ad_type" to AdType.VIDEO.value,
                                "amount" to ((startLoadTime - AdManager.appOpenTime) / 1000).toInt()
                        )
                )
            }
            true
        }
    }

}
