/*
 * Holds one ad and, when invoked on a MaxAdListener, calls its onAdLoaded with that ad.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener

private class AdLoadedNotifier(private val ad: MaxAd) : (MaxAdListener) -> Unit {

    override fun invoke(observer: MaxAdListener) {
        observer.onAdLoaded(ad)
    }
}
