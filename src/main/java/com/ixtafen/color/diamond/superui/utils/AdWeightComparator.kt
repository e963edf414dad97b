/*
 * Orders list ad entries by ascending native-ad weight, throwing NullPointerException if either
 * entry is null.
 */
package com.ixtafen.color.diamond.superui.utils

object AdWeightComparator :
    java.util.Comparator<EYEListAdUtil.AdInfo?> {
    override fun compare(
        o1: EYEListAdUtil.AdInfo?,
        o2: EYEListAdUtil.AdInfo?
    ): Int {
        return o1!!.nativeAd.weight.compareTo(o2!!.nativeAd.weight)
    }
}
