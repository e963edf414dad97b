package com.ixtafen.pool.handler

import com.ixtafen.pool.StateValue

/**
 * Loads and converts the value of one pool entry. The base handler keeps the value as it is set.
 */
open class ValueHandler<K, V> {
    private var state: StateValue<K, V>? = null

    val stateValue: StateValue<K, V>
        get() = state!!

    val value: V?
        get() = state?.value

    open fun setStateValue(stateValue: StateValue<K, V>) {
        state = stateValue
    }

    fun setValue(value: V?, level: Int) {
        state?.setValue(value, level, false)
    }

    open fun loadValue() {}

    open fun asString(): String? = value?.toString()
    open fun asFloat(): Float? = value as? Float
    open fun asInt(): Int? = value as? Int
    open fun asDouble(): Double? = value as? Double
    open fun asLong(): Long? = value as? Long
    open fun asBoolean(): Boolean? = value as? Boolean
}
