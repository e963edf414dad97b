/*
 * Adapts the sdkx ads splash to AdSplash. The show result is reduced to a boolean and delivered
 * once to closeCallBack, then to the AdManager close listeners tagged SPLASH. Reload and destroy
 * are empty.
 */
package com.ixtafen.ad.sdkx

import android.content.Context
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdSplash
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.ads

class SdkXSplashImp(context: Context) : AdSplash(context) {

    override fun reloadAd() {
    }

    override fun destroySplash() {
    }

    override fun hasAdImp(): Boolean {
        return ads.hasAd(com.ixtafen.sdkx.AdType.SPLASH)
    }

    override fun showSplashImp() {
        Log.i?.info("请求展示开屏")
        ads.showAd(com.ixtafen.sdkx.AdType.SPLASH) {
            Log.i?.info("开屏", when(it) {
                com.ixtafen.sdkx.AdResult.COMPLETE -> "展示完成"
                com.ixtafen.sdkx.AdResult.REWARD -> "获得奖励"
                com.ixtafen.sdkx.AdResult.FAIL -> "展示失败"
            })
            // COMPLETE is success; REWARD and FAIL give false.
            val isResultYes = it == com.ixtafen.sdkx.AdResult.COMPLETE
            closeCallBack?.invoke(isResultYes)
            // Cleared so the callback fires at most once per assignment.
            closeCallBack = null
            AdManager.onAdClosedNotifier.notifyListeners {
                onAdClose(AdType.SPLASH, isResultYes)
            }
        }
    }
}
