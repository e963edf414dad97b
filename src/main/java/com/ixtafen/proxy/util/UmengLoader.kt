/*
 * The body is empty, so it cannot throw and Lib.Umeng always reports as supported.
 */
package com.ixtafen.proxy.util

internal object UmengLoader : () -> Unit {
    override fun invoke() {
    }
}
