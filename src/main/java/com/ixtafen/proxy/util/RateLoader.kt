package com.ixtafen.proxy.util

/**
 * The body is empty, so it cannot throw and Lib.IxtafenRate is always reported as supported.
 */
internal object RateLoader : () -> Unit {
    override fun invoke() {
    }
}
