package com.ixtafen.proxy.call

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.chartboost.heliumsdk.HeliumImpressionData

/**
 * Sends a Helium impression's revenue to Adjust (sdk-to-sdk); null sends nothing.
 */
object HeliumCrs {
    fun onAdRevenuePaid(data: HeliumImpressionData?) {
        data ?: return
        val revenue = AdjustAdRevenue("helium_sdk")
        revenue.setRevenue(data.price, "USD")
        revenue.setAdRevenueNetwork(data.networkName)
        Adjust.trackAdRevenue(revenue)
    }
}
