/*
 * Impression observer that reports each impression's revenue through AdjustRevenue.onAdRevenue,
 * under the event name fixed at construction.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.ixtafen.proxy.call.AdjustRevenue
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

private class AdjustRevenueObserver(private val context: Context, private val adjustEvent: String): HeliumIlrdTransferObserver {

    override fun onImpression(
        revenue: Double,
        currency: String,
        networkName: String,
        adType: String,
        placement: String,
        adUnit: String
    ) {
        // Only revenue is sent. Currency and the other arguments are ignored, so the amount goes
        // out as received.
        AdjustRevenue.onAdRevenue(context, adjustEvent, revenue)
    }
}
