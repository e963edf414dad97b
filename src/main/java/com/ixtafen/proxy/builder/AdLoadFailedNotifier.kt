/*
 * Holds an ad unit id and a load error. It carries a string rather than a MaxAd because
 * onAdLoadFailed takes the unit id.
 */
package com.ixtafen.proxy.builder

import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

private class AdLoadFailedNotifier(private val adUnitId: String, private val error: MaxError) : (MaxAdListener) -> Unit {

    override fun invoke(observer: MaxAdListener) {
        observer.onAdLoadFailed(adUnitId, error)
    }
}
