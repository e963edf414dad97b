/*
 * Wraps the in-app billing helper in a single shared instance that build creates once and
 * getBillingHelper returns. Setup runs asynchronously, and its callback sets isCanPayment, which
 * purchase checks before it launches the purchase flow. Purchase and inventory results arrive
 * through the inner handler classes, which post back through mHandler to the caller's listeners.
 * Inventory results are also cached in the static sInventory, which InventoryLoadedHandler writes
 * as well. The static queryInventory builds a separate IabHelper whose setup and query run through
 * SetupFinishedHandler and InventoryLoadedHandler. The host activity must pass its activity
 * results to handleActivityResult and call onDestory to release the helper.
 */
package com.fennolor.learn_to_draw.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.fennolor.learn_to_draw.R;
import com.fennolor.learn_to_draw.utils.Base64DesUtil;
import com.fennolor.learn_to_draw.utils.billing.IabHelper;
import com.fennolor.learn_to_draw.utils.billing.IabResult;
import com.fennolor.learn_to_draw.utils.billing.Inventory;
import com.fennolor.learn_to_draw.utils.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买助手
 */
public class BillingHelper{
    /**
     * Set only by build; getBillingHelper returns null until build has run.
     */
    private static BillingHelper sBillingHelper;
    private IabHelper mHelper;
    private String TAG = "BillingHelper";
    /**
     * Written only by the setup callbacks: success sets true, failure with response 2 sets false,
     * and any other failure leaves the previous value, which starts as false.
     */
    private boolean isCanPayment;//true 可以支付
    private static final int RESETUP = 0;
    private Handler mHandler;
    private final int RC_REQUEST = 10001;//请求码
    /**
     * Package-visible so InventoryLoadedHandler can write it; it holds the last inventory that
     * either query path loaded successfully, and stays null until one succeeds.
     */
    static Inventory sInventory;

    public static final String SKU_NOAD = "vip";
    /**
     * Product ids that both queryInventory paths request.
     */
    static final String[] SKUS = new String[]{SKU_NOAD};

    /**
     * 构建实例
     * @param context
     * @param listener
     */
    public static void build(Context context, OnQueryFinishedListener listener){
        // Once an instance exists, later calls are ignored, along with their context and listener.
        if(sBillingHelper == null){
            sBillingHelper = new BillingHelper(context, listener);
        }
    }

    private BillingHelper(Context context, final OnQueryFinishedListener listener){
        String key = "";
        try{
            key = Base64DesUtil.decryptStrToStr(context.getResources().getString(R.string.public_key));
        }catch (Exception e){}
        mHelper = new IabHelper(context, key);
        mHelper.enableDebugLogging(true);
        // Setup completes later; until its callback reports success, purchase reports the store as
        // unavailable and retries setup.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(final IabResult result) {
                Log.i(TAG, "onIabSetupFinished: " + result + " " + result.getResponse());
                if (result.isFailure()) {
                    if(result.getResponse() == 2){//支付服务不可用
                        isCanPayment = false;
                    }
                    return;
                }else{
                    isCanPayment = true;
                }
            }
        });
        // The no-argument Handler binds to the looper of the constructing thread, so posted
        // listener callbacks run on that thread.
        mHandler = new Handler();
    }

    public static BillingHelper getBillingHelper(){
        return sBillingHelper;
    }

    /**
     * 处理Activity回调
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        // Returns false after onDestory has released the helper.
        if(mHelper == null) return false;
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 销毁支付服务帮助者
     */
    public void onDestory(){
        //查看是否已开启支付服务
        if(isCanPayment){
            // Reached only while payment is available; otherwise the helper is kept and mHelper
            // stays non-null.
            if(mHelper != null){
                mHelper.disposeWhenFinished();
                // With mHelper null, handleActivityResult, queryInventory and both result handlers
                // return early.
                mHelper = null;
            }
        }
    }

    /**
     * 复原初始化
     */
    public void ReSetup(){
        // Repeats the constructor's setup logic on the existing mHelper, so purchase sees the new
        // state once the callback has run.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(final IabResult result) {
                if (result.isFailure()) {
                    if(result.getResponse() == 2){//支付服务不可用
                        isCanPayment = false;
                    }
                    return;
                }else{
                    isCanPayment = true;
                }

            }
        });
    }

    /**
     * 内购
     * @param activity
     */
    public void purchase(Activity activity, String sku, OnPurchaseFinishedListener listener){

        if(isCanPayment){
            try {
                // The handler keeps the requested sku so the result can be compared with the item
                // actually bought.
                mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, new PurchaseResultHandler(listener, sku), "");
            } catch (IabHelper.IabAsyncInProgressException e){
                e.printStackTrace();
                // Another asynchronous operation is running, so the listener gets a failure
                // message and no finish callback.
                listener.onPurchaseMessage(R.string.fail_init_buy);
            }
        }else{
            listener.onPurchaseMessage(R.string.play_store_not_installed);
            // After the user is told the store is unavailable, setup is retried so that a later
            // purchase call can proceed.
            ReSetup();
        }

    }

    /**
     * 购买成功回调接口
     */
    public interface OnPurchaseFinishedListener{
        public void onPurchaseFinish(String sku, boolean isSuccess);
        public void onPurchaseMessage(int strId);
    }

    /**
     * 直接回调购买成功
     */
    public void purchase(Activity activity, OnPurchaseFinishedListener listener){
        // Reports success at once without contacting billing and without a real sku.
        listener.onPurchaseFinish("",true);
    }

    /**
     * 自定义购买结果处理类
     */
    public class PurchaseResultHandler implements IabHelper.OnIabPurchaseFinishedListener{

        public PurchaseResultHandler(OnPurchaseFinishedListener listener, String sku){
            this.listener = listener;
            this.sku = sku;
        }

        public OnPurchaseFinishedListener listener;
        public String sku;

        @Override
        public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {

            // After disposal the result is dropped and the listener hears nothing.
            if(mHelper == null) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result.isFailure()) {
                        switch (result.getResponse()){
                            // Cancellation ends silently, with neither a message nor a finish
                            // callback.
                            case -1005://用户取消
                            case 1://用户取消付款
                                break;
                            // An item the user already owns counts as success, so the caller
                            // unlocks it as if it had just been bought.
                            case 7://已购买
                                listener.onPurchaseMessage(R.string.already_owned);
                                listener.onPurchaseFinish(sku, true);
                                break;
                            default://其它失败
                                listener.onPurchaseMessage(R.string.buy_fail);
                                break;
                        }
                    }else{
                        // Success only when the purchase's sku matches the requested one: asking
                        // for "vip" and getting a purchase for "vip" gives true, and a null
                        // purchase gives false.
                        listener.onPurchaseFinish(sku, purchase != null ? sku.equals(purchase.getSku()) : false);
                    }
                }
            });

        }
    }

    public interface OnQueryFinishedListener{
        public void queryFinish(Inventory inventory);
    }

    /**
     * 获取已有商品
     */
    public static void queryInventory(Context context, final OnQueryFinishedListener listener){
        String key = "";
        try{
            key = Base64DesUtil.decryptStrToStr(context.getResources().getString(R.string.public_key));
        }catch (Exception e){}
        // Captured on the caller's thread and carried through SetupFinishedHandler, so the
        // listener finally runs there.
        final Handler handler = new Handler();
        // A separate helper, independent of the singleton's mHelper and its isCanPayment state.
        final IabHelper helper = new IabHelper(context, key);
        helper.enableDebugLogging(true);
        helper.startSetup(new SetupFinishedHandler(helper, listener, handler));
    }

    public void queryInventory(OnQueryFinishedListener listener){
        if(mHelper == null) return;
        try {
            List<String> list = new ArrayList<>(8);
            for(int i = 0; i < SKUS.length; i++){
                list.add(SKUS[i]);
            }
            // If another asynchronous operation is in progress, the exception is only printed and
            // the listener is never called.
            mHelper.queryInventoryAsync(true, list, null, new InventoryResultHandler(listener));
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a query has succeeded.
     */
    public static Inventory getInventory(){
        return sInventory;
    }

    /**
     * 自定义inventory结果处理
     */
    public class InventoryResultHandler implements IabHelper.QueryInventoryFinishedListener{

        public OnQueryFinishedListener listener;
        public InventoryResultHandler(OnQueryFinishedListener listener){
            this.listener = listener;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {
            // The listener is called only on success; disposal, failure or a null inventory all
            // return without a callback.
            if(mHelper == null) return;
            if (result.isFailure()) {
                return;
            }else if(inventory == null){
                return;
            }else {
                // The inventory is cached before posting, so getInventory sees it even when no
                // listener was given.
                sInventory = inventory;
                if(listener != null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.queryFinish(inventory);
                        }
                    });

                }
            }

        }
    }
}
