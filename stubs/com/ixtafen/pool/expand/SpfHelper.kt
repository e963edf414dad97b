// Stand-in for the in-house state-pool library's preferences part (not in this tree): it holds no
// preference files of its own, so callers fall back to the app's.
package com.ixtafen.pool.expand

import android.content.SharedPreferences
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.handler.ValueHandler

object SpfHelper {
    const val defaultSpfName = "state_pool"

    fun getSpf(name: String): SharedPreferences? = null

    fun getLong(key: String): Long = 0L

    fun getValue(key: String, defaultValue: String?, spfName: String): StateValue<String, Any>? = null

    fun bindSpfValue(key: String, handler: ValueHandler<String, Any>) {
        StatePool.getValue(key, true).bindValueHandle(handler)
    }
}
