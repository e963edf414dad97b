/*
 * Debugger action that opens AppLovin's mediation debugger for the given context.
 */
package com.ixtafen.ad.applovin

import android.content.Context

import com.applovin.sdk.AppLovinSdk

internal object MediationDebuggerAction : (Context) -> Unit {

    override fun invoke(ctx: Context) {
        AppLovinSdk.getInstance(ctx).showMediationDebugger()
    }
}
