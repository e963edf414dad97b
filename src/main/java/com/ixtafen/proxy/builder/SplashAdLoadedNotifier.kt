/*
 * Keeps the loaded flag and passes it to onAdLoaded of the splash listener it is invoked with.
 */
package com.ixtafen.proxy.builder

import com.anythink.splashad.api.ATSplashAdListener

class SplashAdLoadedNotifier(private val isLoaded: Boolean) : (ATSplashAdListener) -> Unit {

    override fun invoke(listener: ATSplashAdListener) {
        listener.onAdLoaded(isLoaded)
    }
}
