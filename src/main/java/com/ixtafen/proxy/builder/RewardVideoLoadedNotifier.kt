/*
 * A stateless singleton, since the loaded callback takes no arguments; invoke just calls
 * onRewardedVideoAdLoaded.
 */
package com.ixtafen.proxy.builder

import com.anythink.rewardvideo.api.ATRewardVideoListener

object RewardVideoLoadedNotifier : (ATRewardVideoListener) -> Unit {

    override fun invoke(listener: ATRewardVideoListener) {
        listener.onRewardedVideoAdLoaded()
    }
}
