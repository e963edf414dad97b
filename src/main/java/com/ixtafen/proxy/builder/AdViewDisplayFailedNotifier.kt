/*
 * Holds an ad and its display error, and each invocation passes both, ad first, to the given
 * listener's onAdDisplayFailed.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class AdViewDisplayFailedNotifier(
    private val ad: MaxAd,
    private val error: MaxError
): (MaxAdViewAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxAdViewAdListener) {
        notifyListeners.onAdDisplayFailed(ad, error)
    }
}
