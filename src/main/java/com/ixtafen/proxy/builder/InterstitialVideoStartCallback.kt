/*
 * Holds ad info and, invoked with an interstitial listener, forwards it as the start of video
 * playback.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitialListener

class InterstitialVideoStartCallback(private val info: ATAdInfo) : (ATInterstitialListener) -> Unit {
    override fun invoke(listener: ATInterstitialListener) {
        listener.onInterstitialAdVideoStart(info)
    }
}
