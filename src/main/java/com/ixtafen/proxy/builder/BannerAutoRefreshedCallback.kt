/*
 * Holds ad info and, invoked with a banner listener, reports a successful auto-refresh to it.
 */
package com.ixtafen.proxy.builder

import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo

class BannerAutoRefreshedCallback(private val info: ATAdInfo) : (ATBannerListener) -> Unit {
    override fun invoke(listener: ATBannerListener) {
        listener.onBannerAutoRefreshed(info)
    }
}
