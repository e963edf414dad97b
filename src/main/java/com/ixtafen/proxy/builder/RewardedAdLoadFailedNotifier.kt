/*
 * Holds an ad unit id and an error with no ad object, and hands both to the rewarded listener's
 * onAdLoadFailed.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener

class RewardedAdLoadFailedNotifier(
    private val adUnitId: String,
    private val error: MaxError
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onAdLoadFailed(adUnitId, error)
    }
}
