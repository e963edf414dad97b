/*
 * Holds one purchase and, when invoked with a VerifyPurchaseListener, calls that listener's
 * onVerifyFinish with the same purchase.
 */
package com.ixtafen.proxy.builder

import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.VerifyHelper

class VerifyPurchaseFinishNotifier(
    private val purchase: GooglePurchase
): (VerifyHelper.VerifyPurchaseListener) -> Unit {
    override fun invoke(notifyListeners: VerifyHelper.VerifyPurchaseListener) {
        notifyListeners.onVerifyFinish(purchase)
    }
}
