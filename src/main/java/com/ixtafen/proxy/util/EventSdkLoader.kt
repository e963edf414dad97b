/*
 * The body is empty, so it cannot throw and Lib.EwEventSDK always reports as supported.
 */
package com.ixtafen.proxy.util

internal object EventSdkLoader : () -> Unit {
    override fun invoke() {
    }
}
