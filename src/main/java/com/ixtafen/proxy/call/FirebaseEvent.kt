/*
 * Logs ad revenue to Firebase in two shapes: an ad_impression event with platform, unit, format
 * and source, and a revenue event with type and source. Each first calls its own
 * EwProxyInnerSupport append hook, and neither checks that revenue is positive.
 */
package com.ixtafen.proxy.call

import android.content.Context

import com.ixtafen.event.EwEventSDK
import com.ixtafen.proxy.util.EwProxyInnerSupport

object FirebaseEvent {

    fun adImpression(
        context: Context,
        revenue: Double,
        currency: String,
        networkName: String,
        adFormat: String,
        adUnit: String,
        platform: String
    ) {
        EwProxyInnerSupport.appendAro()
        EwEventSDK.getFIREBASE().logEvent(context, "ad_impression", mapOf(
            "ad_platform" to platform,
            "ad_unit_name" to adUnit,
            "ad_format" to adFormat,
            "ad_source" to networkName,
            "value" to revenue,  //贡献的收益
            "currency" to currency //USDGBP等货币类型
        ))
    }

    fun revenue(
        context: Context,
        revenue: Double,
        currency: String,
        networkName: String,
        adType: String
    ) {
        EwProxyInnerSupport.appendFirebaseLro()
        // Revenue goes under amount here, whereas ad_impression puts it under value.
        EwEventSDK.getFIREBASE().logEvent(context, "revenue", mapOf(
            "type" to adType,
            "currency" to currency,
            "amount" to revenue,   //贡献的收益
            "source" to networkName
        ))
    }
}
