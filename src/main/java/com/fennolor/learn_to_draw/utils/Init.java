/*
 * Startup setup for the app. initFirst runs only in the main process: it registers the application
 * instance, starts Adjust in production mode with the token from resources, and copies the saved
 * flags and version codes into AppConfig. initPost sets Umeng debug mode from the APK's debuggable
 * flag and reports the activity's resume.
 */
package com.fennolor.learn_to_draw.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.fennolor.learn_to_draw.AppConfig;
import com.fennolor.learn_to_draw.MyApplication;
import com.fennolor.learn_to_draw.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

public class Init {
    private static final String TAG = "Init";

    public static void initFirst(MyApplication application, String versionName) {
        // Any process whose name differs from the package name, or that cannot be found, skips all
        // of this setup.
        if (Init.isMainProcess(application)) {
            MyApplication.setInstances(application);
            String appToken = application.getString(R.string.adjust_token);
            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            Adjust.onCreate(config);
            SharedPreferences sp = SharedPreferencesUtil.getSharePrefer(application);
            AppConfig.NoAD = sp.getBoolean("noAD", false);
            AppConfig.familyCtrl = sp.getBoolean("family_ctrl", false);
            int currentCode = AppUtil.getVersionCode(application, application.getPackageName());
            AppConfig.Version_Name = AppUtil.getVersionName(application, application.getPackageName());
            int oldCode = sp.getInt("currentVersion", 0);
            int firstCode = sp.getInt("firstVersion", 0);
            // Example: on a fresh install of code 12, old and first are both 0, so both keys
            // become 12. After an upgrade to 13, first stays 12 and current becomes 13. On a
            // downgrade, first is kept and current is overwritten with the lower code.
            if (currentCode != oldCode) {
                if (currentCode > oldCode) {
                    if (firstCode == 0) {
                        firstCode = currentCode;
                    }
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("firstVersion", firstCode);
                editor.putInt("currentVersion", currentCode);
                // commit writes synchronously, so the version keys are stored before the values
                // are published to AppConfig.
                editor.commit();
            }
            // AppConfig is filled on every start, even when nothing had to be written.
            AppConfig.First_Version = firstCode;
            AppConfig.Version_Code = currentCode;
        }
    }

    public static void initPost(Activity activity) {
        boolean DEBUG = AppUtil.isApkDebugable(activity);
        MobclickAgent.setDebugMode(DEBUG);
        MobclickAgent.onResume(activity);
    }

    /**
     * Finds the running-process entry whose pid matches this process. It is the main process only
     * if that entry's name equals the package name. A missing service, a null list or no matching
     * pid all count as not main.
     */
    private static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String pn = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            Iterator iterator = am.getRunningAppProcesses().iterator();
            while (iterator.hasNext()) {
                RunningAppProcessInfo process = (RunningAppProcessInfo) iterator.next();
                if (process.pid == pid) {
                    return pn.equals(process.processName);
                }
            }
        }
        return false;
    }
}
