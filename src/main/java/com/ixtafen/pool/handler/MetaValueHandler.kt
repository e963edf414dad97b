/*
 * Reads a string from the app manifest's meta-data under the state value's key and offers typed
 * getters that parse that string. setStateValue must run before loadValue, which reads the key and
 * state flags. loadValue reads the manifest once, stores the result and then sets a flag so that
 * later calls return at once.
 */
package com.ixtafen.pool.handler

import android.content.pm.PackageManager
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue

class MetaValueHandler : ValueHandler<String, Any>() {

    override fun asString(): String? = value as? String
    override fun asFloat(): Float? = (value as? String)?.toFloatOrNull()
    override fun asInt(): Int? = (value as? String)?.toIntOrNull()
    override fun asDouble(): Double? = (value as? String)?.toDoubleOrNull()
    override fun asLong(): Long? = (value as? String)?.toLongOrNull()
    /**
     * Only text equal to "true", in any case, gives true; other text such as "1" gives false, and
     * a non-string value gives null.
     */
    override fun asBoolean(): Boolean? = (value as? String)?.toBoolean()

    override fun loadValue() {
        // State 2 marks the manifest meta-data as already read
        if (stateValue.hasState(2)) {
            return
        }
        // With no application in the pool, nothing is stored and no flag is set, so a later call
        // tries again.
        val application = StatePool.application ?: return
        val applicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares no meta-data.
        setValue(applicationInfo.metaData?.getString(stateValue.key), 500)
        // The flag is set even when the key is missing and null was stored, so an absent entry is
        // never looked up again.
        stateValue.addState(2)
    }

    override fun setStateValue(stateValue: StateValue<String, Any>) {
        super.setStateValue(stateValue)
        stateValue.addState(8)
    }

}
