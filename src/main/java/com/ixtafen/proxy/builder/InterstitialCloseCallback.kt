/*
 * Holds ad info and, invoked with an interstitial listener, forwards it as an interstitial close
 * event.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitialListener

class InterstitialCloseCallback(private val info: ATAdInfo) : (ATInterstitialListener) -> Unit {
    override fun invoke(listener: ATInterstitialListener) {
        listener.onInterstitialAdClose(info)
    }
}
