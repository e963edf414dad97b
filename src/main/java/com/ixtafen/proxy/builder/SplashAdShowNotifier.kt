/*
 * Keeps nullable ad info and passes it to onAdShow of the splash listener it is invoked with.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.splashad.api.ATSplashAdListener

class SplashAdShowNotifier(private val info: ATAdInfo?) : (ATSplashAdListener) -> Unit {

    override fun invoke(listener: ATSplashAdListener) {
        listener.onAdShow(info)
    }
}
