/*
 * Builds a proxy AdsListener: the builder gathers extra listeners through addListener, and create
 * returns a lambda that hands each ads info to notifyListeners.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.ixtafen.proxy.imp.MixCoreYifanEventImp
import com.ixtafen.quantum.mixcore.core.listener.AdsListener

class AdsListenerProxyBuilder(listener: AdsListener?) : BaseBuilder<AdsListener>(listener) {

    /**
     * Returns the same builder so calls can be chained before create.
     */
    fun proxyYifanEvent(context: Context): AdsListenerProxyBuilder {
        addListener(MixCoreYifanEventImp(context))
        return this
    }

    // Forwards every ads event to all registered listeners
    override fun create(): AdsListener = AdsListener { info ->
        notifyListeners { onAdsListener(info) }
    }
}
