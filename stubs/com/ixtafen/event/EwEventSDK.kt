// Stand-in for the in-house event SDK (not in this tree): event sinks that send nothing anywhere.
package com.ixtafen.event

import android.content.Context

object EwEventSDK {
    @JvmField
    val YIFAN = Sink()
    @JvmField
    val FIREBASE = Sink()

    @JvmStatic
    fun getYIFAN(): Sink = YIFAN

    @JvmStatic
    fun getFIREBASE(): Sink = FIREBASE

    @JvmStatic
    fun logEvent(context: Context, event: String, params: Map<String, Any?>) {
    }

    @JvmStatic
    fun trackAdjustEvent(token: String) {
    }

    @JvmStatic
    fun trackAdjustEvent(token: String, revenue: Float) {
    }

    class Sink {
        fun logEvent(context: Context, event: String, params: Map<String, Any?>) {
        }

        fun addDefaultEventParameters(context: Context, key: String, value: String) {
        }

        fun removeDefaultEventParameters(context: Context, key: String) {
        }
    }
}
