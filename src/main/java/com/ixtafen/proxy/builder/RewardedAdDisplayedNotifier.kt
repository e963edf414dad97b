/*
 * Holds one ad and, when invoked with a MaxRewardedAdListener, calls that listener's onAdDisplayed
 * with the same ad.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener

class RewardedAdDisplayedNotifier(
    private val ad: MaxAd
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onAdDisplayed(ad)
    }
}
