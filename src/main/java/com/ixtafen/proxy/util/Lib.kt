/*
 * Runs each optional library's loader once, when the enum is initialised, and records whether it
 * finished without throwing. Callers can then query that flag or fail fast.
 */
package com.ixtafen.proxy.util

enum class Lib(private val message: String, loadClz: () -> Unit) {

    EwEventSDK("未集成com.ixtafen:ew-analytics-event依赖库", EventSdkLoader),
    EwConfigSDK("未集成com.ixtafen:ew-analytics-config依赖库", ConfigSdkLoader),
    Adjust("未集成com.adjust.sdk:adjust-android依赖库", AdjustLoader),
    Yifan("未集成com.fineboost.sdk:dataacqu依赖库", YifanLoader),
    Umeng("未集成com.umeng.umsdk:common依赖库", UmengLoader),
    TopOn("未集成com.topon.libs:anythink_core依赖库", TopOnLoader),
    IxtafenAdCard("未集成com.ixtafen.ad:card依赖库", AdCardLoader),
    IxtafenFeedback("未集成com.ixtafen.android:feedback依赖库", FeedbackLoader),
    IxtafenRate("未集成com.ixtafen.dialog:rate依赖库", RateLoader),
    Debugger("未集成com.ixtafen.glibrary:debugger依赖库", DebuggerLoader);

    /**
     * This is fixed when the enum is initialised, and the loaders are never run again.
     */
    private val support: Boolean
    init {
        // A loader that throws (e.g. a missing class) marks the library as unsupported
        val result = kotlin.runCatching { loadClz() }
        support = result.isSuccess
    }

    val isSupport get() = support

    /**
     * Throws IllegalArgumentException with the entry's message if its loader failed; otherwise it
     * returns normally.
     */
    fun require() {
        require(support) { message }
    }

}
