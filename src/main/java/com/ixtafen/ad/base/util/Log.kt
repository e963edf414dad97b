package com.ixtafen.ad.base.util

import com.ixtafen.debugger.item.Item

/**
 * Ad logging: [i] is set only while ad logging is switched on.
 */
object Log {
    @JvmStatic
    var i: Logger? = null

    @JvmStatic
    var debugSwitch: Item? = null

    class Logger(private val tag: String) {
        fun info(vararg msg: Any?) {
            android.util.Log.i(tag, msg.joinToString(" "))
        }
    }
}
