/*
 * Holds ad info and, invoked with a banner listener, reports that the banner was shown.
 */
package com.ixtafen.proxy.builder

import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo

class BannerShowCallback(private val info: ATAdInfo) : (ATBannerListener) -> Unit {
    override fun invoke(listener: ATBannerListener) {
        listener.onBannerShow(info)
    }
}
