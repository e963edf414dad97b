/*
 * Sends one "ad_revenue" event through the YIFAN logger, tagged with the ad type, the network name
 * as provider and the revenue, after first calling appendYifanLro.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.proxy.util.EwProxyInnerSupport

object YifanEvent {
    fun adRevenue(
        context: Context,
        revenue: Double,
        networkName: String,
        adType: String
    ) {
        EwProxyInnerSupport.appendYifanLro()
        EwEventSDK.getYIFAN().logEvent(context, "ad_revenue", mapOf<String, Any?>(
            "ad_type" to adType,
            "ad_provider" to networkName,
            "revenue" to revenue
        ))
    }
}
