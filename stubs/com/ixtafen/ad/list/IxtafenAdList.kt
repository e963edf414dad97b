// Stand-in for the in-house cross-promotion list-ad SDK (not in this tree): it has no remote
// config here, so configInfo stays null and no list ad is ever placed.
package com.ixtafen.ad.list

import android.app.Application
import com.ixtafen.ad.list.info.AdInfo

object IxtafenAdList {
    var configInfo: ConfigInfo? = null

    @JvmStatic
    fun init(application: Application) {
    }

    class ConfigInfo(
        val offset: Int,
        val count: Int,
        val interval: Int,
        val interval2: Int,
        val repeat: Boolean,
        val adList: List<AdInfo>
    )
}
