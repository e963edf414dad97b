/*
 * Holds ad info and, invoked with an interstitial listener, forwards it as an interstitial click
 * event.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitialListener

class InterstitialClickedCallback(private val info: ATAdInfo) : (ATInterstitialListener) -> Unit {
    override fun invoke(listener: ATInterstitialListener) {
        listener.onInterstitialAdClicked(info)
    }
}
