/*
 * View click action that hands a fixed adb setprop command to DebuggerHelper.copy and shows a
 * toast. initAppInfo adds it only when tipEnable is set.
 */
package com.ads.service.core

import android.view.View
import android.widget.Toast

import com.ixtafen.debugger.DebuggerHelper

object CopyAdbCommandAction : (View) -> Unit{
    override fun invoke(view: View) {
        DebuggerHelper.copy(view.context, "adb shell setprop debug.ixtafen.debugger true")
        Toast.makeText(view.context, "", Toast.LENGTH_SHORT).show()
    }
}
