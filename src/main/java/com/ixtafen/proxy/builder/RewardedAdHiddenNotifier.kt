/*
 * Holds one ad and, when invoked with a MaxRewardedAdListener, calls that listener's onAdHidden
 * with the same ad.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener

class RewardedAdHiddenNotifier(
    private val ad: MaxAd
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onAdHidden(ad)
    }
}
