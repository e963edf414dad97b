// Stand-in for the in-house debugger library (not in this tree): the rows of the debugger list.
package com.ixtafen.debugger.item

import android.content.Context
import android.view.View
import org.json.JSONObject

open class Item(val name: String, val value: String? = null)

class Group(name: String) : Item(name) {
    val items = mutableListOf<Item>()

    fun add(item: Item) {
        items.add(item)
    }

    fun add(index: Int, item: Item) {
        items.add(index, item)
    }

    fun contains(name: String): Boolean = items.any { it.name == name }

    fun toJson(json: JSONObject) {
        val group = JSONObject()
        items.forEach { group.put(it.name, it.value) }
        json.put(name, group)
    }
}

class SimpleInfo(
    name: String,
    value: String? = null,
    val copy: Boolean = false,
    val onViewClick: ((View) -> Unit)? = null,
    val onClickAction: ((Context) -> Unit)? = null
) : Item(name, value)

class SimpleDisplayInfo(
    name: String,
    value: String?,
    val toastTip: String? = null,
    val dialogMessage: String? = null
) : Item(name, value)
