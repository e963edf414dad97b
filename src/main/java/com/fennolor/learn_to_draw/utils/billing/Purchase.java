/*
 * Holds the sku of one bought item, which Inventory uses as key.
 */
package com.fennolor.learn_to_draw.utils.billing;

/**
 * One bought item.
 */
public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
