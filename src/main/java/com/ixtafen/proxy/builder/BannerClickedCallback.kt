/*
 * Holds ad info and, invoked with a banner listener, reports a click on that ad.
 */
package com.ixtafen.proxy.builder

import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo

class BannerClickedCallback(private val info: ATAdInfo) : (ATBannerListener) -> Unit {
    override fun invoke(listener: ATBannerListener) {
        listener.onBannerClicked(info)
    }
}
