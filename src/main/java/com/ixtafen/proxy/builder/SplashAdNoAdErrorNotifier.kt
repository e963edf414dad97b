/*
 * Keeps a nullable AdError and passes it to onNoAdError of the splash listener it is invoked with.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdListener

class SplashAdNoAdErrorNotifier(private val error: AdError?) : (ATSplashAdListener) -> Unit {

    override fun invoke(listener: ATSplashAdListener) {
        listener.onNoAdError(error)
    }
}
