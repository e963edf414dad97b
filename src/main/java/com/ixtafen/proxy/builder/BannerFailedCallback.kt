/*
 * Holds an ad error and, invoked with a banner listener, reports a banner failure.
 */
package com.ixtafen.proxy.builder

import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.AdError

class BannerFailedCallback(private val error: AdError) : (ATBannerListener) -> Unit {
    override fun invoke(listener: ATBannerListener) {
        listener.onBannerFailed(error)
    }
}
