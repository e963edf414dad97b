/*
 * Stores a nullable native ad view and ad info and passes both unchanged to onAdImpressed on the
 * listener it is invoked with.
 */
package com.ixtafen.proxy.builder

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener

class NativeAdImpressionNotifier(val view: ATNativeAdView?, val info: ATAdInfo?) : (ATNativeEventListener) -> Unit {

    override fun invoke(listener: ATNativeEventListener) {
        listener.onAdImpressed(view, info)
    }
}
