/*
 * Holds one ad and, when invoked with a MaxRewardedAdListener, calls that listener's
 * onRewardedVideoStarted with the same ad object.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener

class RewardedVideoStartedNotifier(
    private val ad: MaxAd
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onRewardedVideoStarted(ad)
    }
}
