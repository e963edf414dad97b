/*
 * Holds a nullable AdError and ad info and forwards both, error first, to
 * onRewardedVideoAdPlayFailed on the listener passed to invoke.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoListener

class RewardVideoPlayFailedNotifier(val error: AdError?, val info: ATAdInfo?) : (ATRewardVideoListener) -> Unit {

    override fun invoke(listener: ATRewardVideoListener) {
        listener.onRewardedVideoAdPlayFailed(error, info)
    }
}
