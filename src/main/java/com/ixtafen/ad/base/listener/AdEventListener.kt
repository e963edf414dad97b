/*
 * Receives an ad's load, click, show, reward and close events with a nullable provider, and its
 * paid revenue with amount, currency, unit and raw data.
 */
package com.ixtafen.ad.base.listener

import com.ixtafen.ad.base.AdType

interface AdEventListener {
    fun onAdRevenue(adType: AdType, adProvider: String, revenue: Double, currency: String, adUnit: String, rawData: Any?)
    fun onAdLoaded(adProvider: String?, adType: AdType)
    fun onAdClicked(adProvider: String?, adType: AdType)
    fun onAdShow(adProvider: String?, adType: AdType)
    fun onAdReward(adProvider: String?, adType: AdType)
    fun onAdClose(adProvider: String?, adType: AdType)
}
