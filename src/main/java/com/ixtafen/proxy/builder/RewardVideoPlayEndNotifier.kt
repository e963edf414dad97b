/*
 * Holds nullable ad info and forwards it to onRewardedVideoAdPlayEnd on the listener passed to
 * invoke.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoListener

class RewardVideoPlayEndNotifier(val info: ATAdInfo?) : (ATRewardVideoListener) -> Unit {

    override fun invoke(listener: ATRewardVideoListener) {
        listener.onRewardedVideoAdPlayEnd(info)
    }
}
