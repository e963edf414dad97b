package com.ixtafen.proxy.util

/**
 * The body is empty, so it cannot throw and Lib.IxtafenAdCard is always reported as supported.
 */
internal object AdCardLoader : () -> Unit {
    override fun invoke() {
    }
}
