// Stand-in for the in-house state-pool library (not in this tree): an in-memory pool of keyed
// values, each with its source level and state bits.
package com.ixtafen.pool

import android.app.Application
import com.ixtafen.pool.handler.ValueHandler

object StatePool {
    private val values = HashMap<String, StateValue<String, Any>>()
    var application: Application? = null

    operator fun get(key: String): Any? = values[key]?.value

    fun getString(key: String, defaultValue: String): String = get(key) as? String ?: defaultValue

    fun getValue(key: String, create: Boolean): StateValue<String, Any> =
        values[key] ?: StateValue<String, Any>(key).also { if (create) values[key] = it }
}

class StateValue<K, V>(val key: K) {
    var value: V? = null
        private set
    var sourceLevel = 0
        private set
    private var state = 0L
    private var handler: ValueHandler<K, V>? = null

    fun hasState(flag: Long): Boolean = state and flag != 0L
    fun hasState(flag: Int): Boolean = hasState(flag.toLong())
    fun addState(flag: Long) {
        state = state or flag
    }
    fun addState(flag: Int) = addState(flag.toLong())
    fun noState(flag: Int): Boolean = !hasState(flag)

    fun setValue(value: V?) = setValue(value, 600, false)

    /** Takes the value when its level is at least the current one, or always when forced. */
    fun setValue(value: V?, level: Int, force: Boolean) {
        if (force || level >= sourceLevel) {
            this.value = value
            sourceLevel = level
        }
    }

    fun bindValueHandle(handler: ValueHandler<K, V>) {
        this.handler = handler
        handler.setStateValue(this)
        handler.loadValue()
    }
}
