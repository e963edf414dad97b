/*
 * Application entry point that, at process start, configures the Ixtafen core, config, policy and
 * ad SDKs, registers activity lifecycle tracking, runs the app's own initializer and opens the
 * local database. The static instances field is set only through setInstances, so getInstances
 * returns null until that is called. The lifecycle tracker keeps a started-activity counter that
 * isAppForeground reads, and reports resume and pause to Adjust only for the app's own activities.
 * The DAO session is built once in setDatabase and handed out by getDaoSession.
 */
package com.fennolor.learn_to_draw;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.fennolor.learn_to_draw.dao.DaoMaster;
import com.fennolor.learn_to_draw.dao.DaoSession;
import com.fennolor.learn_to_draw.database.HMROpenHelper;
import com.fennolor.learn_to_draw.utils.Init;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.ad.list.IxtafenAdList;
import com.ixtafen.ad.sdkx.SdkXAdImp;
import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.lib.core.IxtafenCore;
import com.ixtafen.policy.EwPolicySDK;
import com.ixtafen.proxy.base.AppOnCreateProxyBuilder;
import com.ixtafen.sdkx.LaunchAction;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {

    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;

    public static MyApplication instances;
    /**
     * Number of activities between onStart and onStop; above zero means at least one is visible.
     */
    private int counter = 0;

    public static MyApplication getInstances() {
        return instances;
    }

    /**
     * Finds this process among the running app processes by pid and checks whether its name equals
     * the package name; returns false when the activity manager is unavailable or no entry
     * matches.
     */
    private boolean isMainProcess(){
        boolean result = false;
        int currentPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == currentPid) {
                String processName = procInfo.processName;
                result = getPackageName().equals(processName);
                break;
            }
        }
        return result;
    }
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/fennolor/learn_to_draw/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // Setup runs in a fixed order: core identity and ad list first, then the config proxy and
        // policy SDK, then the ad manager with its action callback and revenue listener.
        IxtafenCore.setIxtafenAppId("YOUR_IXTAFEN_APP_ID");
        IxtafenCore.setChannel("GP");
        IxtafenAdList.init(this);

        // Remote config is served through the Firebase-backed EwConfig instance.
        new AppOnCreateProxyBuilder(this)
                .enableDebugger()
                .usedSdkX()
                .setDebug(false)
                .proxyEwConfig(EwConfigSDK.getFIREBASE())
                .initialize();
        new EwPolicySDK.Builder(this).initialize();

        AdManager.initialize(this, new SdkXAdImp.Builder()
                .setBannerSkipSdkx(getString(R.string.max_banner_unit_id), false)
                .setSdkXVersions(BuildConfig.SDKX_PLUGIN_VERSION)
                .setActionsCallBack((activity, action) -> {
                    // Quit the app when the policy has to be shown
                    if (LaunchAction.SHOW_POLICY == action) {
                        System.exit(0);
                    }
                    return null;
                })
                .parent()
                .enableYifanEvent()
                .setAdListener(new AdEventTracker(this))
                .create());

        // Registered before any activity starts, so the counter begins at zero.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // Passes the Java package, "com.fennolor.learn_to_draw", not the application id
        // "com.fennolor.Learn.to.draw.cartoon".
        Init.initFirst(MyApplication.this, MyApplication.this.getClass().getPackage().getName());

        // Runs last, so the DAO session is ready when onCreate returns; getDaoSession and getDb
        // return null before this.
        setDatabase();
    }

    public DaoSession getDaoSession(){
        return mDaoSession;
    }
    public SQLiteDatabase getDb(){return db;}

    /**
     * Opens the cross_stitch database on the calling thread and wraps it in one DAO master and one
     * session that every caller of getDaoSession shares.
     */
    private void setDatabase(){
        HMROpenHelper helper = new HMROpenHelper(this, "cross_stitch", null);//关于这个地方可能需要说下了（1：数据库的名字  2：自定义cursor：null就好）;
        db = helper.getWritableDatabase();//生成了数据库;现在获取的是可读可写数据库
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession(); //获得了可以对数据库增删改查所有方法的对象
    }
    public static void setInstances(MyApplication instances) {
        MyApplication.instances = instances;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex as soon as the base context is attached, before onCreate loads classes
        // from secondary dex files.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    public class ActivityLifecycleTracker implements ActivityLifecycleCallbacks{
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Incremented in onStart and decremented in onStop; when one app activity replaces
            // another, the next starts before the previous stops, so the count does not drop to
            // zero in between.
            counter++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Only classes under the app's activity package report resume to Adjust; ad or SDK
            // activities with other class names are skipped.
            if (activity.getClass().getName().startsWith("com.fennolor.learn_to_draw.activity")) {
                Adjust.onResume();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Same package check as onActivityResumed, so resume and pause calls to Adjust stay
            // paired.
            if (activity.getClass().getName().startsWith("com.fennolor.learn_to_draw.activity")) {
                Adjust.onPause();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            counter--;
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }
    }

    /**
     * For example, after two onStart calls and one onStop call the counter is 1, so this returns
     * true.
     */
    public boolean isAppForeground() {
        return counter > 0;
    }
}
