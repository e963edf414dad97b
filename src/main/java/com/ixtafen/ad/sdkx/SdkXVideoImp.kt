/*
 * Adapts the sdkx ads rewarded video to AdVideo, using the same result flow as the splash and
 * interstitial adapters. The difference is that only a reward counts as success.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.AdVideo
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.ads

class SdkXVideoImp(activity: Activity) : AdVideo(activity) {

    override fun reloadAd() {
    }

    override fun destroyVideo() {
    }

    override fun innerResetVideo(activity: Activity) {
        // Replaces the activity given at construction with the one supplied at reset.
        this.activity = activity
    }

    override fun hasAdImp(): Boolean {
        return ads.hasAd(com.ixtafen.sdkx.AdType.VIDEO)
    }

    override fun showVideoImp() {
        Log.i?.info("请求展示激励")
        ads.showAd(com.ixtafen.sdkx.AdType.VIDEO) {
            Log.i?.info("激励", when(it) {
                com.ixtafen.sdkx.AdResult.COMPLETE -> "展示完成"
                com.ixtafen.sdkx.AdResult.REWARD -> "获得奖励"
                com.ixtafen.sdkx.AdResult.FAIL -> "展示失败"
            })
            // Unlike the splash and interstitial adapters, REWARD is the success case here; a
            // plain COMPLETE yields false.
            val isResultYes = it == com.ixtafen.sdkx.AdResult.REWARD
            closeCallBack?.invoke(isResultYes)
            closeCallBack = null
            // Listeners are notified after the one-shot callback has been invoked and cleared.
            AdManager.onAdClosedNotifier.notifyListeners {
                onAdClose(AdType.VIDEO, isResultYes)
            }
        }
    }
}
