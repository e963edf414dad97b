/*
 * Holds an ad error and, invoked with an interstitial listener, forwards it as a load failure.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialListener

class InterstitialLoadFailCallback(private val error: AdError) : (ATInterstitialListener) -> Unit {
    override fun invoke(listener: ATInterstitialListener) {
        listener.onInterstitialAdLoadFail(error)
    }
}
