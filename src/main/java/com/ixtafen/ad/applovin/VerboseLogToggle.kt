/*
 * Debugger toggle that applies AppLovin verbose logging at once through the stored application and
 * returns the new value unchanged.
 */
package com.ixtafen.ad.applovin

import android.app.Application
import android.content.Context

import com.applovin.sdk.AppLovinSdk

internal class VerboseLogToggle(val application: Application) : (Context?, Boolean, Boolean) -> Boolean? {

    override fun invoke(ctx: Context?, value: Boolean, isRelease: Boolean): Boolean? {
        AppLovinSdk.getInstance(application).settings.setVerboseLogging(value)
        return value
    }
}
