package com.ixtafen.proxy.call

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd

/**
 * Sends a MAX impression's revenue to Adjust (sdk-to-sdk); a null ad sends nothing.
 */
object MaxAdCrs {
    fun onAdRevenuePaid(ad: MaxAd?) {
        ad ?: return
        val revenue = AdjustAdRevenue("applovin_max_sdk")
        revenue.setRevenue(ad.revenue, "USD")
        revenue.setAdRevenueNetwork(ad.networkName)
        revenue.setAdRevenueUnit(ad.adUnitId)
        revenue.setAdRevenuePlacement(ad.placement)
        Adjust.trackAdRevenue(revenue)
    }
}
