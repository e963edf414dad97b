/*
 * Holds an integer code and a purchase, and each invocation passes both, code first, to the given
 * VerifyPurchaseListener's onVerifyError.
 */
package com.ixtafen.proxy.builder

import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.VerifyHelper

class VerifyPurchaseErrorNotifier(
    private val code: Int,
    private val purchase: GooglePurchase
): (VerifyHelper.VerifyPurchaseListener) -> Unit {
    override fun invoke(notifyListeners: VerifyHelper.VerifyPurchaseListener) {
        notifyListeners.onVerifyError(code, purchase)
    }
}
