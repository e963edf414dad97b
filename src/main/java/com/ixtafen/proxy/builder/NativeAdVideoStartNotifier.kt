/*
 * Keeps a nullable native ad view and hands it to onAdVideoStart of the listener it is invoked
 * with.
 */
package com.ixtafen.proxy.builder

import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener

class NativeAdVideoStartNotifier(private val view: ATNativeAdView?) : (ATNativeEventListener) -> Unit {

    override fun invoke(listener: ATNativeEventListener) {
        listener.onAdVideoStart(view)
    }
}
