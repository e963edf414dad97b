/*
 * Click action that clears DebuggerDataManager's pool and shows a short toast.
 * AdsDisplayActivity.initAppInfo attaches it to a row.
 */
package com.ads.service.core

import android.content.Context
import android.widget.Toast

import com.ixtafen.debugger.DebuggerDataManager

object ClearConfigAction : (Context) -> Unit{
    override fun invoke(context: Context) {
        DebuggerDataManager.clearPool()
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
    }
}
