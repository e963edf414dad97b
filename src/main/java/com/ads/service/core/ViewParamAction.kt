/*
 * Asks for a parameter name and opens AdsDisplayActivity.viewParam for it. The neutral button
 * opens the editable form, the positive button the read-only one, and the negative button only
 * closes the dialog.
 */
package com.ads.service.core

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.ixtafen.debugger.DebuggerHelper

object ViewParamAction : (Context) -> Unit{
    override fun invoke(ctx: Context) {
        val edit = DebuggerHelper.getEditText(ctx)
        AlertDialog.Builder(ctx)
            .setTitle("输入需要查看的参数")
            .setView(edit)
            .setNegativeButton("", null)
            .setNeutralButton("") { di, i ->
                val key = edit.text.toString().trim()
                // Blank input after trimming opens nothing. A name with one space, such as "a b",
                // takes viewParam's SpfHelper lookup.
                if (!key.isBlank()) {
                    AdsDisplayActivity.viewParam(ctx, key, true)
                }
            }.setPositiveButton("") { di, i ->
                val key = edit.text.toString().trim()
                if (!key.isBlank()) {
                    AdsDisplayActivity.viewParam(ctx, key, false)
                }
            }.show()
    }
}
