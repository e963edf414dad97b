/*
 * Carries no data, so one shared object, invoked with any banner listener, reports a load.
 */
package com.ixtafen.proxy.builder

import com.anythink.banner.api.ATBannerListener

object BannerLoadedCallback : (ATBannerListener) -> Unit {
    override fun invoke(listener: ATBannerListener) {
        listener.onBannerLoaded()
    }
}
