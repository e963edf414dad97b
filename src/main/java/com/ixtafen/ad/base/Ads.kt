/*
 * Entry point that hands out one shared proxy per ad type (interstitial, splash, reward video).
 * Each accessor writes the given adId and adjustEvent into its singleton proxy and returns that
 * proxy. Every call therefore reconfigures the same instance, so a proxy reference kept from an
 * earlier call will see the latest adId.
 */
package com.ixtafen.ad.base

import com.ixtafen.ad.proxy.InterstitialProxy
import com.ixtafen.ad.proxy.RewardVideoProxy
import com.ixtafen.ad.proxy.SplashProxy

object Ads {
    /**
     * Created once with an empty id and no event; the accessors overwrite both on every call.
     */
    private val interstitialProxy = InterstitialProxy("", null)
    private val rewardVideoProxy = RewardVideoProxy("", null)
    private val splashProxy = SplashProxy("", null)

    @JvmStatic
    fun INTERSTITIAL(adId: String, adjustEvent: String? = null): InterstitialProxy {
        interstitialProxy.adId = adId
        interstitialProxy.adjustEvent = adjustEvent
        return interstitialProxy
    }

    @JvmStatic
    fun SPLASH(adId: String, adjustEvent: String? = null): SplashProxy {
        splashProxy.adId = adId
        splashProxy.adjustEvent = adjustEvent
        return splashProxy
    }

    @JvmStatic
    fun VIDEO(adId: String, adjustEvent: String? = null): RewardVideoProxy {
        rewardVideoProxy.adId = adId
        rewardVideoProxy.adjustEvent = adjustEvent
        return rewardVideoProxy
    }
}
