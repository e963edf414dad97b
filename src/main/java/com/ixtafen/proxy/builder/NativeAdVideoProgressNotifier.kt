/*
 * Keeps a nullable native ad view and an integer progress, both passed unchanged to
 * onAdVideoProgress of the listener it is invoked with.
 */
package com.ixtafen.proxy.builder

import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener

class NativeAdVideoProgressNotifier(private val view: ATNativeAdView?, private val progress: Int) : (ATNativeEventListener) -> Unit {

    override fun invoke(listener: ATNativeEventListener) {
        listener.onAdVideoProgress(view, progress)
    }
}
