/*
 * Function object calling each loaded listener's onAdLoadSuccess with the INTERSTITIAL type.
 */
package com.ixtafen.ad.base

import com.ixtafen.ad.base.listener.OnAdLoadedListener

internal object LoadedListenerNotifier : (OnAdLoadedListener) -> Unit {
    override fun invoke(it: OnAdLoadedListener) {
        it.onAdLoadSuccess(AdType.INTERSTITIAL)
    }

}
