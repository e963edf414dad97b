/*
 * Impression observer whose callback discards every argument and reports nothing anywhere.
 */
package com.ixtafen.proxy.builder

import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

/**
 * 空白
 */
private class EmptyHeliumIlrdObserver: HeliumIlrdTransferObserver {

    override fun onImpression(
        revenue: Double,
        currency: String,
        networkName: String,
        adType: String,
        placement: String,
        adUnit: String
    ) {

    }
}
