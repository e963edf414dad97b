/*
 * Collects every DebuggerDataManager entry into one JSONObject by letting each item write itself
 * through toJson. It then passes the text to DebuggerHelper.copy and shows a toast.
 */
package com.ads.service.core

import android.content.Context
import android.widget.Toast

import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.DebuggerHelper

import org.json.JSONObject

object CopyConfigAction : (Context) -> Unit{
    override fun invoke(context: Context) {
        val json = JSONObject()
        // Keys whose get returns null are skipped.
        DebuggerDataManager.keys.forEach {
            DebuggerDataManager.get(it)?.run {
                toJson(json)
            }
        }
        DebuggerHelper.copy(context, json.toString())
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
    }
}
