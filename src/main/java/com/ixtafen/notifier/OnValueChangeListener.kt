/*
 * Receives a changed value of type T, with a tag and optional extras.
 */
package com.ixtafen.notifier

interface OnValueChangeListener<T> {
    fun onValueChange(value: T, tag: Any, vararg extras: Any)
}
