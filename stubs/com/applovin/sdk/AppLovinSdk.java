// Stand-in for the AppLovin SDK (not served here): the mediation debugger and verbose logging
// switch of the debugger actions.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Settings settings = new Settings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public void showMediationDebugger() {
    }

    public static class Settings {
        public void setVerboseLogging(boolean verbose) {
        }
    }
}
