/*
 * Told when an ad of a given type closes, and whether it completed.
 */
package com.ixtafen.ad.base.listener

import com.ixtafen.ad.base.AdType

interface OnAdCloseListener {
    fun onAdClose(adType: AdType, isComplete: Boolean)
}
