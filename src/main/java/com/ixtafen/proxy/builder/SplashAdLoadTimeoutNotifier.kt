/*
 * A stateless singleton, since the timeout callback takes no arguments; invoke just calls
 * onAdLoadTimeout.
 */
package com.ixtafen.proxy.builder

import com.anythink.splashad.api.ATSplashAdListener

object SplashAdLoadTimeoutNotifier : (ATSplashAdListener) -> Unit {

    override fun invoke(listener: ATSplashAdListener) {
        listener.onAdLoadTimeout()
    }
}
