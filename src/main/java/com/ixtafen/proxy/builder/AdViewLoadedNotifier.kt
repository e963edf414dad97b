/*
 * Holds one ad and, when invoked with a MaxAdViewAdListener, calls that listener's onAdLoaded with
 * the same ad.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener

class AdViewLoadedNotifier(
    private val ad: MaxAd
): (MaxAdViewAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxAdViewAdListener) {
        notifyListeners.onAdLoaded(ad)
    }
}
