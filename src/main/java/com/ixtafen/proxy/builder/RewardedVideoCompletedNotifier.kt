/*
 * Holds one ad and, when invoked with a MaxRewardedAdListener, calls that listener's
 * onRewardedVideoCompleted with the same ad object.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener

class RewardedVideoCompletedNotifier(
    private val ad: MaxAd
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onRewardedVideoCompleted(ad)
    }
}
