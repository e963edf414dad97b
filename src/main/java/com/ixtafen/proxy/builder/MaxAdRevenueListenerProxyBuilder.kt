/*
 * Builds one MaxAdRevenueListener that fans each paid-revenue callback out to several reporters.
 * The constructor's listener, which may be null, is handed to BaseBuilder. Each proxy method
 * registers one more listener through addListener and returns the same builder, so the calls
 * chain. create returns a listener that passes every onAdRevenuePaid ad to all registered
 * listeners through notifyListeners.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.applovin.mediation.MaxAdRevenueListener
import com.ixtafen.proxy.call.AdjustRevenue
import com.ixtafen.proxy.call.MaxAdCrs
import com.ixtafen.proxy.call.Taichi30
import com.ixtafen.proxy.imp.MaxAdRevenueAROImp
import com.ixtafen.proxy.imp.MaxAdRevenueFirebaseEventImp
import com.ixtafen.proxy.imp.MaxAdRevenueYifanEventImp

class MaxAdRevenueListenerProxyBuilder(listener: MaxAdRevenueListener?): BaseBuilder<MaxAdRevenueListener>(listener) {

    fun proxyARO(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueAROImp(context))
        return this
    }

    fun proxyAdjustAdLtv(): MaxAdRevenueListenerProxyBuilder {
        // The ad is passed on as received, with no null default.
        addListener(MaxAdRevenueListener { MaxAdCrs.onAdRevenuePaid(it) })
        return this
    }

    fun proxyAdjustRevenue(context: Context, adjustEvent: String): MaxAdRevenueListenerProxyBuilder {
        // A null ad reports revenue 0.0 instead of skipping the call, so a null callback still
        // sends 0.0 under adjustEvent.
        addListener(MaxAdRevenueListener { AdjustRevenue.onAdRevenue(context, adjustEvent, it?.revenue ?: 0.0) })
        return this
    }

    fun proxyFirebaseEvent(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueFirebaseEventImp(context))
        return this
    }

    fun proxyTaichi001(context: Context): MaxAdRevenueListenerProxyBuilder {
        // As in the Adjust proxy, a null ad sends 0.0 rather than being skipped.
        addListener(MaxAdRevenueListener { Taichi30.onAdRevenue001(context, it?.revenue ?: 0.0) })
        return this
    }

    fun proxyTaichi005(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueListener { Taichi30.onAdRevenue005(context, it?.revenue ?: 0.0) })
        return this
    }

    fun proxyTaichi30(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueListener { Taichi30.onAdRevenue(context, it?.revenue ?: 0.0) })
        return this
    }

    fun proxyYifanEvent(context: Context): MaxAdRevenueListenerProxyBuilder {
        addListener(MaxAdRevenueYifanEventImp(context))
        return this
    }

    override fun create(): MaxAdRevenueListener {
        // The returned listener keeps no state of its own. Each ad, null included, goes straight
        // to notifyListeners.
        return MaxAdRevenueListener { ad -> notifyListeners { onAdRevenuePaid(ad) } }
    }
}
