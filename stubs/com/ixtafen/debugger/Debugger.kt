// Stand-in for the in-house debugger library (not in this tree): a keyed pool of display groups
// that the ad debugger screen lists, and the helpers it calls.
package com.ixtafen.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import com.ixtafen.debugger.item.Group

object DebuggerDataManager {
    private val pool = LinkedHashMap<String, Group>()
    var activated = false
    var enable = false

    val keys: Set<String> get() = pool.keys
    val values: Collection<Group> get() = pool.values

    fun set(key: String, group: Group) {
        pool[key] = group
    }

    fun get(key: String): Group? = pool[key]

    fun clearPool() {
        pool.clear()
    }
}

object DebuggerHelper {
    fun readRawFile(context: Context, id: Int): String? =
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }

    fun copy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("debugger", text))
    }

    fun getEditText(context: Context): EditText = EditText(context)
}
