// Stand-ins for the in-house util library (not in this tree): main-thread posting, debug
// properties (none are set here) and the build's debug flag.
package com.ixtafen.util

import android.content.Context
import android.os.Handler
import android.os.Looper

object MemoryHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(block: () -> Unit) {
        handler.post(block)
    }

    @JvmStatic
    fun postDelayed(block: () -> Unit, delayMillis: Long) {
        handler.postDelayed(block, delayMillis)
    }
}

object DebugProp {
    @JvmStatic
    fun getBoolProperty(context: Context, key: String, defaultValue: Boolean): Boolean = defaultValue
}

object VersionInfo {
    @JvmStatic
    fun getDEBUG(): Boolean = false
}
