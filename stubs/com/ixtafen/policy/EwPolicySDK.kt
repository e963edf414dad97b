// Stand-in for the in-house privacy-policy SDK (not in this tree): no policy server, so the
// server time is the device time.
package com.ixtafen.policy

import android.content.Context

object EwPolicySDK {
    @JvmStatic
    fun curServerTime(): Long = System.currentTimeMillis()

    class Builder(context: Context) {
        fun initialize() {
        }
    }
}
