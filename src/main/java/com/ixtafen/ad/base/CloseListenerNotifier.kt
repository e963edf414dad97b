/*
 * Function object calling each close listener's onAdClose with INTERSTITIAL and false.
 */
package com.ixtafen.ad.base

import com.ixtafen.ad.base.listener.OnAdCloseListener

internal object CloseListenerNotifier : (OnAdCloseListener) -> Unit {
    override fun invoke(it: OnAdCloseListener) {
        it.onAdClose(AdType.INTERSTITIAL, false)
    }


}
