/*
 * Declares one close callback taking three booleans and an optional placement string.
 */
package com.fennolor.learn_to_draw.ad

interface AdCloseListener {
    fun onAdClose(isComplete: Boolean, isOk: Boolean, show: Boolean, placement: String?)
}
