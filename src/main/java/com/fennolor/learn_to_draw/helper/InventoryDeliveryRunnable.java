/*
 * Posted by InventoryLoadedHandler to the captured Handler; run hands the loaded inventory to the
 * listener of the owning SetupFinishedHandler.
 */
package com.fennolor.learn_to_draw.helper;

import com.fennolor.learn_to_draw.utils.billing.Inventory;

public class InventoryDeliveryRunnable implements Runnable{

    public final InventoryLoadedHandler loadedHandler;
    public final Inventory inventory;

    public InventoryDeliveryRunnable(InventoryLoadedHandler loadedHandler, Inventory inventory) {
        this.loadedHandler = loadedHandler;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        loadedHandler.owner.listener.queryFinish(inventory);
    }
}
