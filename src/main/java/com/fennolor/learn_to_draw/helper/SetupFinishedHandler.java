/*
 * Continues the static BillingHelper.queryInventory path. Once setup of its own IabHelper
 * succeeds, it queries that helper for every id in BillingHelper.SKUS. The result goes to an
 * InventoryLoadedHandler, which reads this object's listener and handler back through its owner
 * field.
 */
package com.fennolor.learn_to_draw.helper;

import android.os.Handler;
import android.util.Log;

import com.fennolor.learn_to_draw.utils.billing.IabHelper;
import com.fennolor.learn_to_draw.utils.billing.IabResult;

import java.util.ArrayList;
import java.util.List;

public class SetupFinishedHandler implements IabHelper.OnIabSetupFinishedListener {
    public final IabHelper helper;
    public final BillingHelper.OnQueryFinishedListener listener;
    public final Handler handler;


    public SetupFinishedHandler(IabHelper helper, BillingHelper.OnQueryFinishedListener listener,
                         Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onIabSetupFinished(final IabResult result) {
        Log.i("queryInventory", "onIabSetupFinished: " + result + " " + result.getResponse());
        // Every setup failure, response 2 included, returns without a query, so the listener is
        // never called.
        if (result.isFailure()) {
            if(result.getResponse() == 2){
                return;
            }
            return;
        }else{
        }

        try {
            List<String> list = new ArrayList<String>(8);
            for(int i = 0; i < BillingHelper.SKUS.length; i++){
                list.add(BillingHelper.SKUS[i]);
            }
            helper.queryInventoryAsync(true, list, null, new InventoryLoadedHandler(this));
        } catch (IabHelper.IabAsyncInProgressException e) {
            // When another asynchronous operation is already running, nothing is delivered.
            e.printStackTrace();
        }
    }
}
