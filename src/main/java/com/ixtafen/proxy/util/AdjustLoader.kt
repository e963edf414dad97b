/*
 * The body is empty, so it cannot throw and Lib.Adjust always reports as supported.
 */
package com.ixtafen.proxy.util

internal object AdjustLoader : () -> Unit {
    override fun invoke() {
    }
}
