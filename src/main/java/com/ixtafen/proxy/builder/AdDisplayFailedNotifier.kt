/*
 * Holds an ad and its display error, and when invoked on any MaxAdListener passes both unchanged
 * to its onAdDisplayFailed.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

private class AdDisplayFailedNotifier(private val ad: MaxAd, private val error: MaxError) : (MaxAdListener) -> Unit {

    override fun invoke(observer: MaxAdListener) {
        observer.onAdDisplayFailed(ad, error)
    }
}
