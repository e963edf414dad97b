/*
 * Fills a pool value from one key of a private preferences file opened through the pool's
 * application, and reads the file only until a load gets that far.
 */
package com.ixtafen.pool.handler

import android.content.Context
import com.ixtafen.pool.StatePool

/**
 * A pool value read from a preferences file, once.
 */
class SpfValueHandler private constructor(private val key: String, private val spfName: String) :
    ValueHandler<String, Any>() {

    override fun loadValue() {
        // Once state 4 is set, later loads return at once; with no application no state is set, so
        // a later call tries again, while an absent key still sets it.
        if (stateValue.hasState(4)) return
        val spf = StatePool.application?.getSharedPreferences(spfName, Context.MODE_PRIVATE) ?: return
        spf.all[key]?.let { setValue(it, 300) }
        stateValue.addState(4)
    }

    companion object {
        @JvmStatic
        fun newInstance(key: String, spfName: String): ValueHandler<String, Any> = SpfValueHandler(key, spfName)
    }
}
