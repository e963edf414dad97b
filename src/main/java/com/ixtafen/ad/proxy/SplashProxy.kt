/*
 * Gates splash-ad availability checks and splash shows for one ad id behind two filters: a
 * no-ad-user check that callers can skip, and an online boolean switch looked up by adId. Both
 * methods then delegate to AdManager. When AdCreator.enableYifan is set, each call logs an event
 * whose flags value reports whether an ad was available, missing, or never queried because the
 * switch was off. showAd also sets ad_id as a default event parameter before showing, and keeps it
 * only when the splash completed.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK

open class SplashProxy(internal var adId: String, internal var adjustEvent: String? = null) {

    fun hasAd(context: Context,
              ignoreNoAd: Boolean = false,
              defaultSwitch: Boolean = true): Boolean {
        Log.i?.info("Splash", "调用是否有开屏", adId)

        // Passing ignoreNoAd = true skips this check; otherwise such users get false before any
        // config lookup or event is logged.
        if (!ignoreNoAd && AdCreator.noAdCallback()) {
            Log.i?.info("Splash", "无广告用户，返回无")
            return false
        }

        // null means the switch was off and AdManager was never asked; this is reported below as
        // "cd", not "no_ad".
        var has: Boolean? = null
        // The key is the ad id itself, with defaultSwitch passed as the default value.
        if (EwConfigSDK.getBooleanValue(adId, defaultSwitch)) {
            has = AdManager.hasSplash()
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭开屏")
        }
        if (AdCreator.enableYifan) {
            val flags = when (has) {
                true -> "has_ad"
                false -> "no_ad"
                else -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context,
                "ad_btnshow",
                mapOf(
                    "flags" to flags,
                    "ad_id" to adId,
                    "ad_type" to AdType.SPLASH.value
                ))
        }
        // Both false and null give false, so callers cannot tell a missing ad from a disabled
        // switch; only the event flags distinguish them.
        return has == true
    }

    fun showAd(context: Context,
               ignoreNoAd: Boolean = false,
               defaultSwitch: Boolean = true,
               callback: ((Boolean) -> Unit)? = null): Boolean {
        Log.i?.info("Splash", "调用请求开屏", adId)

        if (!ignoreNoAd && AdCreator.noAdCallback()) {
            Log.i?.info("Splash", "无广告用户，返回无")
            return false
        }

        if (AdCreator.enableYifan) {
            // Added before the show so events logged afterwards carry this ad id until it is
            // removed below.
            EwEventSDK.getYIFAN().addDefaultEventParameters(context, "ad_id", adId)
        }

        // Holds the same three states as in hasAd; when it stays null, showSplash is never called
        // and callback is never invoked here.
        var isCompleted: Boolean? = null
        if (EwConfigSDK.getBooleanValue(adId, defaultSwitch)) {
            isCompleted = AdManager.showSplash(callback)
        } else {
            Log.i?.info("Interstitial", "在线参数[${adId}]关闭开屏")
        }

        if (AdCreator.enableYifan) {
            val flags = when (isCompleted) {
                true -> "has_ad"
                false -> "no_ad"
                else -> "cd"
            }
            EwEventSDK.getYIFAN().logEvent(context,
                "ad_call",
                mapOf(
                    "flags" to flags,
                    "ad_id" to adId,
                    "ad_type" to AdType.SPLASH.value
                ))
            // The ad_id default survives only a completed show; a missing ad or an off switch
            // drops it straight away.
            if (isCompleted != true) {
                EwEventSDK.getYIFAN().removeDefaultEventParameters(context, "ad_id")
            }
        }
        // Tracked whenever the splash shows, with or without the Yifan events.
        if (isCompleted == true && !adjustEvent.isNullOrEmpty()) {
            // adjustEvent was checked non-empty in the condition.
            EwEventSDK.trackAdjustEvent(adjustEvent!!)
        }
        return isCompleted == true
    }
}
