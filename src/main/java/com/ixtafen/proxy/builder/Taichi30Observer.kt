/*
 * Impression observer that sends only the revenue, with the stored context, to
 * Taichi30.onAdRevenue.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.ixtafen.proxy.call.Taichi30
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

private class Taichi30Observer(private val context: Context): HeliumIlrdTransferObserver {

    override fun onImpression(
        revenue: Double,
        currency: String,
        networkName: String,
        adType: String,
        placement: String,
        adUnit: String
    ) {
        // All other impression fields are dropped. revenue is a non-null Double here, so no 0.0
        // default is needed.
        Taichi30.onAdRevenue(context, revenue)
    }
}
