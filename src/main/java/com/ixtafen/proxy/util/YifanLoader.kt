/*
 * The body is empty, so it cannot throw and Lib.Yifan always reports as supported.
 */
package com.ixtafen.proxy.util

internal object YifanLoader : () -> Unit {
    override fun invoke() {
    }
}
