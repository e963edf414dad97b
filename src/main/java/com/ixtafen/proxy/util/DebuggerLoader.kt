/*
 * The body is empty, so it cannot throw and Lib.Debugger always reports as supported.
 */
package com.ixtafen.proxy.util

internal object DebuggerLoader : () -> Unit {
    override fun invoke() {
    }
}
