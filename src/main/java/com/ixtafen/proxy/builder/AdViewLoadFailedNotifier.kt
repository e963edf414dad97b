/*
 * Holds an ad unit id and an error rather than an ad object, and passes both to the listener's
 * onAdLoadFailed.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

class AdViewLoadFailedNotifier(
    private val adUnitId: String,
    private val error: MaxError
): (MaxAdViewAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxAdViewAdListener) {
        notifyListeners.onAdLoadFailed(adUnitId, error)
    }
}
