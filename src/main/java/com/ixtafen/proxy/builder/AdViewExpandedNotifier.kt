/*
 * Holds one ad and, when invoked with a MaxAdViewAdListener, calls that listener's onAdExpanded
 * with the same ad.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener

class AdViewExpandedNotifier(
    private val ad: MaxAd
): (MaxAdViewAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxAdViewAdListener) {
        notifyListeners.onAdExpanded(ad)
    }
}
