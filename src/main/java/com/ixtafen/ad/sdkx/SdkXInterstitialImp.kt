/*
 * Adapts the sdkx ads interstitial to AdInterstitial. Availability is queried from ads directly,
 * and show passes a result handler that converts the outcome to a boolean. That boolean goes once
 * to closeCallBack and then to the AdManager close listeners. Reload, reset and destroy do nothing
 * here.
 */
package com.ixtafen.ad.sdkx

import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdInterstitial
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.ads

class SdkXInterstitialImp(activity: FragmentActivity) : AdInterstitial(activity) {

    override fun reloadAd() {
    }

    override fun innerResetInterstitial(activity: FragmentActivity) {
    }

    override fun destroyInterstitial(activity: FragmentActivity?) {
    }

    override fun hasAdImp(): Boolean {
        // Fully qualified to tell sdkx AdType apart from the imported com.ixtafen.ad.base.AdType.
        return ads.hasAd(com.ixtafen.sdkx.AdType.INTERSTITIAL)
    }

    override fun show(activity: FragmentActivity?) {
        Log.i?.info("请求展示插屏")
        ads.showAd(com.ixtafen.sdkx.AdType.INTERSTITIAL) {
            Log.i?.info("插屏", when(it) {
                com.ixtafen.sdkx.AdResult.COMPLETE -> "展示完成"
                com.ixtafen.sdkx.AdResult.REWARD -> "获得奖励"
                com.ixtafen.sdkx.AdResult.FAIL -> "展示失败"
            })
            // Only COMPLETE counts as success; REWARD and FAIL both give false.
            val isResultYes = it == com.ixtafen.sdkx.AdResult.COMPLETE
            closeCallBack?.invoke(isResultYes)
            // Cleared after use, so a later result cannot invoke the same callback again.
            closeCallBack = null
            AdManager.onAdClosedNotifier.notifyListeners {
                onAdClose(AdType.INTERSTITIAL, isResultYes)
            }
        }
    }
}
