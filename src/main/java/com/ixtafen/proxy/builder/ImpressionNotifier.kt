/*
 * Captures one impression's revenue, currency, network, ad type, placement and unit, and hands
 * them to an observer's onImpression when invoked.
 */
package com.ixtafen.proxy.builder

import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver
import kotlin.jvm.internal.Ref

private class ImpressionNotifier(private val adRevenue: Double,  private val currencyType: String, private val networkName: String, private val adType: Ref.ObjectRef<String>, private val placement: String, private val adUnit: String) : (HeliumIlrdTransferObserver) -> Unit {

    /**
     * adType is boxed in a Ref.ObjectRef and read only here. A change to its element after
     * construction therefore reaches later invocations, while the other five values stay fixed.
     */
    override fun invoke(observer: HeliumIlrdTransferObserver) {
        observer.onImpression(
            adRevenue,
            currencyType,
            networkName,
            adType.element,
            placement,
            adUnit
        )
    }
}
