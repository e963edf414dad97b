// Stand-in for the Amazon publisher ads SDK (not served here): registration does nothing.
package com.amazon.device.ads

import android.content.Context

object AdRegistration {
    fun enableLogging(enable: Boolean) {}
    fun enableTesting(enable: Boolean) {}
    fun getInstance(appKey: String, context: Context) {}
    fun setAdNetworkInfo(info: DTBAdNetworkInfo) {}
    fun setMRAIDSupportedVersions(versions: Array<String>) {}
    fun setMRAIDPolicy(policy: MRAIDPolicy) {}
}

class DTBAdNetworkInfo(val network: DTBAdNetwork)

enum class DTBAdNetwork { MAX }

enum class MRAIDPolicy { CUSTOM }
