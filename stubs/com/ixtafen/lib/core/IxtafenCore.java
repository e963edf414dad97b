// Stand-in for the in-house core SDK (not in this tree): keeps the app id and channel.
package com.ixtafen.lib.core;

public class IxtafenCore {
    private static String appId = "";
    private static String channel = "";

    public static void setIxtafenAppId(String id) {
        appId = id;
    }

    public static String getIxtafenAppId() {
        return appId;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
