package com.fennolor.learn_to_draw.bean;

/**
 * A cross-promotion icon ad; a higher weight is shown first.
 */
public class IconAd {
    private int weight;

    public int getWeight() {
        return weight;
    }
}
