/*
 * Fetches a system property named by the state value's key, using reflection on
 * android.os.SystemProperties, and offers typed getters that parse the result. loadValue sets no
 * read flag, so each call queries the property again.
 */
package com.ixtafen.pool.handler

import com.ixtafen.pool.StateValue

class SystemPropValueHandler : ValueHandler<String, Any>() {

    override fun asString(): String? = value as? String
    override fun asFloat(): Float? = (value as? String)?.toFloatOrNull()
    override fun asInt(): Int? = (value as? String)?.toIntOrNull()
    override fun asDouble(): Double? = (value as? String)?.toDoubleOrNull()
    override fun asLong(): Long? = (value as? String)?.toLongOrNull()
    override fun asBoolean(): Boolean? = (value as? String)?.toBoolean()

    override fun loadValue() {
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java)
            get.isAccessible = true
            // The static get is invoked with a null receiver. A reflection failure is only printed
            // and leaves the stored value as it was.
            setValue(get.invoke(null, stateValue.key)?.toString(), 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setStateValue(stateValue: StateValue<String, Any>) {
        super.setStateValue(stateValue)
        stateValue.addState(8)
    }

}
