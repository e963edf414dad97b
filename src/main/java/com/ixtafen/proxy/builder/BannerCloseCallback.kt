/*
 * Holds ad info and, invoked with a banner listener, reports that the banner closed.
 */
package com.ixtafen.proxy.builder

import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo

class BannerCloseCallback(private val info: ATAdInfo) : (ATBannerListener) -> Unit {
    override fun invoke(listener: ATBannerListener) {
        listener.onBannerClose(info)
    }
}
