/*
 * Mutable, process-wide static flags and counters shared between activities, such as the NoAD
 * switch read by BaseActivity and the readiness and isFirstShowCmp flags that CartoonStartActivity
 * sets before leaving the splash screen.
 */
package com.fennolor.learn_to_draw;

import com.ixtafen.config.EwConfigSDK;

public class AppConfig {
    public static boolean NoAD=false;
    public static boolean evaluate=false;
    public static boolean familyCtrl=false;
    public static int rateStarCount=0;
    public static boolean isReady=false;
    public static boolean hasInit=false;
    public static boolean isfinish=false;
    public static boolean isFirstShowCmp=false;
    public static float ADV_HEIGHT;
    public static Long firstLogOnDay = 0L;
    public static int allDay = 0;
    public static int allTime = 0;
    public static String Version_Name;
    public static int First_Version = 0;
    public static int Version_Code;
    public static int saveCount=0;
    /**
     * Read from remote config on each call, with 60 as the fallback.
     */
    public static int InterstitialAd(){
        return (int) EwConfigSDK.getUMENG().getIntValue("interstitial_ad", 60);
    }
    public static long lastShowInterstitialTime = 0;
    public static int ShowRateDialogCount=0;
}
