package com.fennolor.learn_to_draw.helper;

import com.fennolor.learn_to_draw.bean.IconAd;

import java.util.Comparator;

/**
 * 比较Icon广告
 */

public class ComparatorIconAd implements Comparator<IconAd> {

    @Override
    public int compare(IconAd o1, IconAd o2) {
        int multiplier = o2.getWeight() - o1.getWeight();//权重大的广告排在前面
        if(multiplier == 0){
            // Ties keep an order fixed for each pair, so the comparison stays consistent.
            multiplier = Integer.compare(System.identityHashCode(o1), System.identityHashCode(o2));
        }
        return multiplier;
    }
}
