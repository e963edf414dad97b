/*
 * Maps banner show and hide onto the sdkx ads object, tracking visibility in a flag shared by
 * every instance through the companion object.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import android.view.ViewGroup
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log
import com.ixtafen.sdkx.ads

class SdkXBannerImp(activity: Activity) : AdBanner(activity) {

    override fun reloadAd() {
    }

    override fun destroyBanner() {
        Log.i?.info("隐藏(销毁)banner")
        ads.hideBanner()
    }

    override fun hideBannerImp(container: ViewGroup?) {
        Log.i?.info("隐藏banner")
        ads.hideBanner()
        bannerShowing = false
    }

    override fun showBannerImp(container: ViewGroup?, gravity: Int) {
        Log.i?.info("展示banner")
        bannerShowing = true
        ads.showBanner(gravity)
    }

    companion object {
        /**
         * Set to true before showBanner and to false after hideBanner in hideBannerImp;
         * destroyBanner hides the banner without resetting it.
         */
        internal var bannerShowing = false
    }
}
