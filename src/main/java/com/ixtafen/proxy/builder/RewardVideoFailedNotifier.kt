/*
 * Holds a nullable AdError and forwards it to onRewardedVideoAdFailed on the listener passed to
 * invoke.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoListener

class RewardVideoFailedNotifier(val error: AdError?) : (ATRewardVideoListener) -> Unit {

    override fun invoke(listener: ATRewardVideoListener) {
        listener.onRewardedVideoAdFailed(error)
    }
}
