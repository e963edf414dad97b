/*
 * Holds an ad and its reward, and each invocation passes both, ad first, to the given rewarded
 * listener's onUserRewarded.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class UserRewardedNotifier(
    private val ad: MaxAd,
    private val reward: MaxReward
): (MaxRewardedAdListener) -> Unit {
    override fun invoke(notifyListeners: MaxRewardedAdListener) {
        notifyListeners.onUserRewarded(ad, reward)
    }
}
