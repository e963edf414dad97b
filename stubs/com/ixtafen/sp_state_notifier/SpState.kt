// Stand-in for the in-house state-flag library (not in this tree): bit flags kept in memory.
package com.ixtafen.sp_state_notifier

class SpState(val name: String) {
    private var state = 0L

    fun addState(flag: Long) {
        state = state or flag
    }

    fun clearState(flag: Long) {
        state = state and flag.inv()
    }
}
