/*
 * Keeps nullable ad info and splash extra info and passes both, in that order, to onAdDismiss of
 * the splash listener it is invoked with.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

class SplashAdDismissNotifier(private val info: ATAdInfo?, private val extraInfo: ATSplashAdExtraInfo?) : (ATSplashAdListener) -> Unit {

    override fun invoke(listener: ATSplashAdListener) {
        listener.onAdDismiss(info, extraInfo)
    }
}
