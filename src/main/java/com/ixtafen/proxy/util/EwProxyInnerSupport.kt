/*
 * Keeps a per-process tally of revenue hook firings in one shared map, where each append method
 * bumps its own fixed key from zero.
 */
package com.ixtafen.proxy.util

/**
 * Counts, per revenue hook, how often it has fired in this process.
 */
object EwProxyInnerSupport {
    val counts = HashMap<String, Int>()

    private fun append(key: String) {
        counts[key] = (counts[key] ?: 0) + 1
    }

    fun appendAro() = append("aro")
    fun appendYifanLro() = append("yifan_lro")
    fun appendFirebaseLro() = append("firebase_lro")
    fun appendTaichi01() = append("taichi01")
    fun appendTaichi001() = append("taichi001")
    fun appendTaichi003() = append("taichi003")
    fun appendTaichi005() = append("taichi005")
    /**
     * The key carries event and threshold, so event "x" at 0.5 counts under "taichi_custom_x_0.5",
     * apart from other thresholds of that event.
     */
    fun appendTaichiCustom(threshold: Float, event: String) = append("taichi_custom_${event}_$threshold")
    fun appendTaichiPurchase() = append("taichi_purchase")
}
