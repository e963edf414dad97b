/*
 * Debugger toggle that leaves the value unchanged and shows a short toast only when switched on.
 */
package com.ixtafen.ad.applovin

import android.content.Context
import android.widget.Toast

internal object RestartToastToggle : (Context?, Boolean, Boolean) -> Boolean? {

    override fun invoke(ctx: Context?, value: Boolean, isRelease: Boolean): Boolean {
        if(value) Toast.makeText(ctx, "重启后生效", Toast.LENGTH_SHORT).show()
        return value
    }
}
