/*
 * Receives the query result started by SetupFinishedHandler, caches a successful inventory in
 * BillingHelper.sInventory, and posts its delivery through the owner's Handler.
 */
package com.fennolor.learn_to_draw.helper;

import com.fennolor.learn_to_draw.utils.billing.IabHelper;
import com.fennolor.learn_to_draw.utils.billing.IabResult;
import com.fennolor.learn_to_draw.utils.billing.Inventory;

public class InventoryLoadedHandler implements IabHelper.QueryInventoryFinishedListener{

    public final SetupFinishedHandler owner;


    public InventoryLoadedHandler(SetupFinishedHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {
        // Failures and null inventories stop here, touching neither the cache nor the listener.
        if (result.isFailure()) {
            return;
        }else if(inventory == null){
            return;
        }else {
            BillingHelper.sInventory = inventory;
            if(owner.listener != null){
                owner.handler.post(new InventoryDeliveryRunnable(this, inventory));
            }
        }
    }
}
