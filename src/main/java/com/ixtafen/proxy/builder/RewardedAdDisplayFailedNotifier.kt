/*
 * Holds an ad and its display error, and each invocation passes both, ad first, to the rewarded
 * listener's onAdDisplayFailed.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener

class RewardedAdDisplayFailedNotifier(
    private val ad: MaxAd,
    private val error: MaxError
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onAdDisplayFailed(ad, error)
    }
}
