/*
 * Routes app-level actions and ad revenue reports to the SDK layers. A persistent bit-flag state
 * records which rate, feedback and ad-card prompts were shown. The revenue helpers either forward
 * raw ad data to per-network handlers, log events directly, or add revenue up in the "ew_proxy"
 * preferences until a threshold is met and then fire an Adjust event. The rate dialog ties these
 * together: it sets flags, logs events and picks feedback or a Play in-app review by star count.
 * All members sit on one object, so every caller shares the same state and stored totals.
 */
package com.ixtafen.proxy.call

import android.content.Context

import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity

import com.applovin.mediation.MaxAd
import com.chartboost.heliumsdk.HeliumImpressionData
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.rate.IxtafenRateDialog
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.sdkX
import com.ixtafen.sp_state_notifier.SpState
import com.google.android.play.core.review.ReviewManagerFactory

import kotlin.jvm.JvmStatic

object CommonFunc {

    /**
     * Shared flag store; each constant below is a bit mask added to it, and masks can be combined
     * with or to set several flags in one call.
     */
    @JvmStatic
    var state = SpState("state")

    const val SESSION_STATES = 0L
    /**
     * Same bit as DAILY_SHOWED_RATE_DIALOG, so the daily mask covers that flag's bit and none of
     * the other flags defined here.
     */
    const val DAILY_STATES = 1L shl 2
    const val SHOWED_RATE_DIALOG = 1L shl 1
    const val DAILY_SHOWED_RATE_DIALOG = 1L shl 2
    const val FEEDBACKED = 1L shl 3
    const val GOOGLE_RATED = 1L shl 4
    const val SHOWED_MORE_AD_CARD = 1L shl 5

    @JvmStatic
    fun resetState(isNewDay: Boolean) {
        // A new day passes the daily mask; otherwise the session mask is passed, and its value of
        // 0 names no bits.
        state.clearState(if(isNewDay) DAILY_STATES else SESSION_STATES)
    }

    @JvmStatic
    fun showFeedBack() {
        state.addState(FEEDBACKED)
        sdkX.showFeedback()
    }

    @JvmStatic
    fun showMoreAdCard() {
        state.addState(SHOWED_MORE_AD_CARD)
        sdkX.showAdCard(HashMap())
    }

    @JvmStatic
    fun showMoreAdCard(area_id: String?, scene_id: String? = null, pos: Any? = null) {
        state.addState(SHOWED_MORE_AD_CARD)

        val map = HashMap<String, Any>()
        area_id?.let {
            map["area_id"] = it
        }

        scene_id?.let {
            map["scene_id"] = it
        }

        pos?.let {
            map["pos"] = it
        }
        sdkX.showAdCard(map)
    }


    @JvmStatic
    fun showRateDialog(activity: FragmentActivity) {
        // The dialog stays off unless remote config sets showRateDialog; both shown flags are set
        // before the dialog is built.
        if (EwConfigSDK.getBooleanValue("showRateDialog", false)) {
            state.addState(SHOWED_RATE_DIALOG or DAILY_SHOWED_RATE_DIALOG)
            EwEventSDK.logEvent(activity, "popup_window", mapOf("popup_id" to "rate"))
            val dialog = IxtafenRateDialog.Builder()
                .setCustomProgress(3)
                .enableJump(false)
                .build(activity, StatePool.getString("IxtafenAppId", ""), true)
            dialog.listener = object : IxtafenRateDialog.OnRateDialogListener{
                override fun onRate(star: Int) {
                    EwEventSDK.logEvent(activity, "button_click", mapOf("button_id" to "rate", "flags" to star.toString()))
                    // Stars at or below the configured threshold (default 3) go to feedback. With
                    // the default, a 3-star rating sets FEEDBACKED and a 4-star rating starts the
                    // Play review flow.
                    if (star <= EwConfigSDK.getIntValue("feedbackThreshold", 3)) {
                        showFeedBack()
                    } else {
                        val reviewManager = ReviewManagerFactory.create(activity)
                        val request = reviewManager.requestReviewFlow()
                        // The review request and launch run asynchronously; GOOGLE_RATED is set
                        // only if launching the flow succeeds, and a failed request adds no flag.
                        request.addOnSuccessListener { reviewInfo ->
                            val flow =
                                reviewManager.launchReviewFlow(activity, reviewInfo)
                            flow.addOnSuccessListener {
                                state.addState(GOOGLE_RATED)
                            }
                        }
                    }
                    // Dismissal does not wait for the review tasks above, which keep the activity
                    // as their host.
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
    }

    @JvmStatic
    fun yifanLRO(context: Context, revenue: Double, networkName: String, adType: String) {
        // The append hook is called before the event is logged, on every call.
        EwProxyInnerSupport.appendYifanLro()
        EwEventSDK.getYIFAN().logEvent(context, "ad_revenue", mapOf(
            "ad_type" to adType,
            "ad_provider" to networkName,
            "revenue" to revenue
        ))
    }

    @JvmStatic
    fun firebaseARO(context: Context, revenue: Double, currency: String, networkName: String, adFormat: String, adUnit:String, platform: String) {
        FirebaseEvent.adImpression(context, revenue, currency, networkName, adFormat, adUnit, platform)
    }

    @JvmStatic
    fun firebaseLRO(context: Context, revenue: Double, currency: String, networkName: String, adType:String) {
        FirebaseEvent.revenue(context, revenue, currency, networkName, adType)
    }

    @JvmStatic
    fun adjustSdk2SdkRawData(rawData: Any?) {
        // Dispatches by runtime type: a MaxAd or HeliumImpressionData goes straight to its
        // handler, and an Ad is unwrapped through rawInfo. Null, and any other type including an
        // Ad whose rawInfo matches neither, is ignored.
        if (rawData == null) return
        if(rawData is MaxAd) {
            adjustSdk2Sdk(rawData)
        } else if (rawData is Ad) {
            when(val rawInfo = rawData.rawInfo) {
                is MaxAd -> adjustSdk2Sdk(rawInfo)
                is HeliumImpressionData -> adjustSdk2Sdk(rawInfo)
            }

        } else if (rawData is HeliumImpressionData) {
            adjustSdk2Sdk(rawData)
        }
    }

    @JvmStatic
    fun adjustSdk2Sdk(maxAd: MaxAd?) {
        MaxAdCrs.onAdRevenuePaid(maxAd)
    }

    @JvmStatic
    fun adjustSdk2Sdk(impData: HeliumImpressionData?) {
        HeliumCrs.onAdRevenuePaid(impData)
    }

    @JvmStatic
    fun adjustCountTrack(count: Int, targetCounts: IntArray, events: Array<String>) {
        // indexOf returns the first match or -1, so a count not in targetCounts, or one whose
        // index has no event, tracks nothing; with targetCounts [1, 3, 5] a count of 3 tracks
        // events[1].
        val index = targetCounts.indexOf(count)
        if (index in 0 until events.size) {
            EwEventSDK.trackAdjustEvent(events[index])
        }
    }

    @JvmStatic
    fun adjustCountTrack(
        targetCounts: IntArray,
        events: Array<String>
    ): OnValueChangeListener<Int> {
        return object : OnValueChangeListener<Int> {
            /**
             * Only the new value is used; tag and extras are ignored.
             */
            override fun onValueChange(value: Int, tag: Any, vararg extras: Any) {
                adjustCountTrack(value, targetCounts, events)
            }
        }
    }

    @JvmStatic
    fun adjustAdRevenueTrack(adjustEvent: String, revenueValue: Double, threshold: Float) {
        // Non-positive revenue leaves the stored amount untouched, and a missing preferences file
        // skips tracking entirely.
        if (revenueValue <= 0) {
            return
        }

        val spf = SpfHelper.getSpf("ew_proxy") ?: return

        // The pending amount is stored per event name as a Float. With threshold 1.0, 0.7 stored
        // and revenue 0.4, the sum of about 1.1 is tracked as the event's revenue and the store
        // resets to 0.
        var revenueCache = (revenueValue + spf.getFloat(adjustEvent, 0f)).toFloat()
        if (revenueCache >= threshold) {
            EwEventSDK.trackAdjustEvent(adjustEvent, revenueCache)
            revenueCache = 0f
        }

        spf.edit {
            putFloat(adjustEvent, revenueCache)
        }
    }

    @JvmStatic
    fun adjustAdRevenueTrack(revenue: Double, thresholds: FloatArray, events: Array<String>) {
        if (revenue <= 0) {
            return
        }

        val spf = SpfHelper.getSpf("ew_proxy") ?: return
        val oldRevenue = spf.getFloat("adjust_total_revenue", 0f)
        // The running total is saved before thresholds are checked, and a threshold fires only
        // when it lies in (old, new]. With thresholds [1, 5], old 0.8 and revenue 0.5, the total
        // becomes 1.3 and only events[0] fires; since totals only grow, each threshold fires at
        // most once.
        val newRevenue = (oldRevenue + revenue).toFloat()

        spf.edit {
            putFloat("adjust_total_revenue", newRevenue)
        }

        // Unpaired entries in the longer array are ignored.
        val max = thresholds.size.coerceAtMost(events.size)
        for (i in 0 until max) {
            if (thresholds[i] > oldRevenue && thresholds[i] <= newRevenue) {
                EwEventSDK.trackAdjustEvent(events[i])
            }
        }
    }

    @JvmStatic
    fun adjustAdRevenueTrack(revenue: Double, thresholds: FloatArray, events: Array<String>, timeLimit: Long) {
        if (revenue <= 0) {
            return
        }

        // Once the server time minus first_enter_Time exceeds timeLimit, revenue is no longer
        // counted toward these thresholds.
        if (EwPolicySDK.curServerTime() - SpfHelper.getLong("first_enter_Time") > timeLimit) {
            return
        }

        val spf = SpfHelper.getSpf("ew_proxy") ?: return
        // The key includes timeLimit, so each window keeps its own total, separate from
        // adjust_total_revenue.
        val key = "adjust_ad_revenue_track_$timeLimit"
        val oldRevenue = spf.getFloat(key, 0f)
        val newRevenue = (oldRevenue + revenue).toFloat()

        spf.edit {
            putFloat(key, newRevenue)
        }

        val max = thresholds.size.coerceAtMost(events.size)
        for (i in 0 until max) {
            if (thresholds[i] > oldRevenue && thresholds[i] <= newRevenue) {
                EwEventSDK.trackAdjustEvent(events[i])
            }
        }
    }

    fun adjustAdRevenueTrack(adjustEvent: String, revenueValue: Double, threshold: Float, timeLimit: Long) {
        if (EwPolicySDK.curServerTime() - SpfHelper.getLong("first_enter_Time") > timeLimit) {
            return
        }

        adjustAdRevenueTrack(adjustEvent, revenueValue, threshold)
    }

    @JvmStatic
    fun taichi01(context: Context, revenueValue: Double): Boolean {
        return Taichi30.onAdRevenue(context, revenueValue)
    }

    @JvmStatic
    fun taichi001(context: Context, revenueValue: Double): Boolean {
        return Taichi30.onAdRevenue001(context, revenueValue)
    }

    @JvmStatic
    fun taichi003(context: Context, revenueValue: Double): Boolean {
        return Taichi30.onAdRevenue003(context, revenueValue)
    }

    @JvmStatic
    fun taichi005(context: Context, revenueValue: Double): Boolean {
        return Taichi30.onAdRevenue005(context, revenueValue)
    }

    @JvmStatic
    fun taichiCustomThreshold(context: Context, revenueValue: Double, threshold: Float,spfKey: String,event: String): Boolean {
        return Taichi30.onAdRevenueCustom(context, revenueValue,threshold, spfKey, event)
    }

    @JvmStatic
    fun taichiPurchase(context: Context, revenueValue: Double, currency: String) {
        Taichi30.onPurchaseRevenue(context, revenueValue, currency)
    }
}
