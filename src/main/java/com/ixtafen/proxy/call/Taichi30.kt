/*
 * Adds up positive ad revenue in the "ew_proxy" preferences and logs a Firebase event in USD once
 * the running amount strictly exceeds a fixed or caller-given threshold, then stores zero so the
 * next batch starts fresh. Each threshold variant keeps its own key, so the variants count
 * independently even when fed the same revenue. Preferences come from SpfHelper when available,
 * otherwise straight from the context under the same name. Purchases skip accumulation and are
 * logged at once with the caller's currency.
 */
package com.ixtafen.proxy.call

import android.content.Context

import androidx.core.content.edit

import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.expand.SpfHelper
import com.ixtafen.proxy.util.EwProxyInnerSupport
import com.ixtafen.proxy.util.Lib

import kotlin.jvm.JvmStatic

object Taichi30 {

    /**
     * Runs once, on first access to the object, before any of its methods.
     */
    init {
        Lib.EwEventSDK.require()
    }

    @JvmStatic
    fun onAdRevenue(context: Context, revenueValue: Double): Boolean {
        // The append hook runs before the revenue check, so it is called even for zero or negative
        // revenue, which returns false without touching the store.
        EwProxyInnerSupport.appendTaichi01()
        if (revenueValue <= 0) return false
        val spf = SpfHelper.getSpf("ew_proxy") ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        // The sum is a Float. With 0.08 stored and revenue 0.03, the cache is about 0.11, which
        // exceeds 0.1, so the event carries that sum, the cache resets and true is returned.
        var revenueCache = spf.getFloat("revenue_cache", 0f) + revenueValue.toFloat()
        val result = if(revenueCache > 0.1f) {
            EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_01", mapOf(
                "value" to revenueCache.toDouble(),
                "currency" to "USD"
            ))
            revenueCache = 0f
            true
        } else false
        // Both branches write back, so a below-threshold call saves the grown cache.
        spf.edit {
            putFloat("revenue_cache", revenueCache)
        }
        return result
    }

    @JvmStatic
    fun onAdRevenue001(context: Context, revenueValue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi001()
        if (revenueValue <= 0) return false
        val spf = SpfHelper.getSpf("ew_proxy") ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        var revenueCache = spf.getFloat("revenue_cache001", 0f) + revenueValue.toFloat()
        val result = if(revenueCache > 0.01f) {
            EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_001", mapOf(
                "value" to revenueCache.toDouble(),
                "currency" to "USD"
            ))
            revenueCache = 0f
            true
        } else false
        spf.edit {
            putFloat("revenue_cache001", revenueCache)
        }
        return result
    }

    @JvmStatic
    fun onAdRevenue003(context: Context, revenueValue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi003()
        if (revenueValue <= 0) return false
        val spf = SpfHelper.getSpf("ew_proxy") ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        var revenueCache = spf.getFloat("revenue_cache003", 0f) + revenueValue.toFloat()
        val result = if(revenueCache > 0.03f) {
            EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_003", mapOf(
                "value" to revenueCache.toDouble(),
                "currency" to "USD"
            ))
            revenueCache = 0f
            true
        } else false
        spf.edit {
            putFloat("revenue_cache003", revenueCache)
        }
        return result
    }

    @JvmStatic
    fun onAdRevenue005(context: Context, revenueValue: Double): Boolean {
        EwProxyInnerSupport.appendTaichi005()
        if (revenueValue <= 0) return false

        val spf = SpfHelper.getSpf("ew_proxy") ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        var revenueCache = spf.getFloat("revenue_cache005", 0f) + revenueValue.toFloat()
        val result = if(revenueCache > 0.05f) {
            EwEventSDK.getFIREBASE().logEvent(context, "Total_Ads_Revenue_005", mapOf(
                "value" to revenueCache.toDouble(),
                "currency" to "USD"
            ))
            revenueCache = 0f
            true
        } else false
        spf.edit {
            putFloat("revenue_cache005", revenueCache)
        }
        return result
    }

    @JvmStatic
    fun onAdRevenueCustom(context: Context, revenueValue: Double,threshold: Float, spfKey: String, event: String): Boolean {
        // The comparison is strict, unlike the >= used by the Adjust accumulator in CommonFunc, so
        // a cache exactly at the threshold waits for more revenue.
        EwProxyInnerSupport.appendTaichiCustom(threshold, event)
        if (revenueValue <= 0) return false

        val spf = SpfHelper.getSpf("ew_proxy") ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        // spfKey picks the cache, so calls that share a key but use different thresholds or events
        // add to one amount.
        var revenueCache = spf.getFloat(spfKey, 0f) + revenueValue.toFloat()
        val result = if(revenueCache > threshold) {
            EwEventSDK.getFIREBASE().logEvent(context, event, mapOf(
                "value" to revenueCache.toDouble(),
                "currency" to "USD"
            ))
            revenueCache = 0f
            true
        } else false
        spf.edit {
            putFloat(spfKey, revenueCache)
        }
        return result
    }

    @JvmStatic
    fun onPurchaseRevenue(context: Context, revenueValue: Double, currency: String) {
        EwProxyInnerSupport.appendTaichiPurchase()
        // There is no positivity check or cache, so every call logs one purchase event.
        EwEventSDK.getFIREBASE().logEvent(context, "purchase", mapOf(
            "value" to revenueValue,
            "currency" to currency
        ))
    }
}
