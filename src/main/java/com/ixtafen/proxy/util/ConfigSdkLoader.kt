/*
 * The body is empty, so it cannot throw and Lib.EwConfigSDK always reports as supported.
 */
package com.ixtafen.proxy.util

internal object ConfigSdkLoader : () -> Unit {
    override fun invoke() {
    }
}
