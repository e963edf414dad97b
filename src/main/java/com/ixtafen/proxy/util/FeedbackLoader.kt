package com.ixtafen.proxy.util

/**
 * The body is empty, so it cannot throw and Lib.IxtafenFeedback is always reported as supported.
 */
internal object FeedbackLoader : () -> Unit {
    override fun invoke() {
    }
}
