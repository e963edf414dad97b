/*
 * Carries no data, so one shared object serves every interstitial listener as a load event.
 */
package com.ixtafen.proxy.builder

import com.anythink.interstitial.api.ATInterstitialListener

object InterstitialLoadedCallback : (ATInterstitialListener) -> Unit {
    override fun invoke(listener: ATInterstitialListener) {
        listener.onInterstitialAdLoaded()
    }
}
