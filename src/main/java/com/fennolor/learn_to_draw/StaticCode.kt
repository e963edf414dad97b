/*
 * Holds one single-bit flag constant.
 */
package com.fennolor.learn_to_draw

object StaticCode {
    /**
     * Bit 14 alone set, value 16384, usable as a mask.
     */
    const val FLAG_SHOW_RATE = 0b100000000000000
}
