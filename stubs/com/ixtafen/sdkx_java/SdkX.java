// Stand-in for the Java facade of the in-house SdkX SDK (not in this tree): events stay in this
// process, kept in a list, and the feedback, terms, policy and ad-card pages
// it would open are not part of this build.
package com.ixtafen.sdkx_java;

import android.app.Activity;

import com.ixtafen.sdkx.EventEndPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.ads.AdCardParams;

public class SdkX {
    /** The events tracked in this process, oldest first. */
    public static final List<String> trackedEvents = new ArrayList<>();

    public static void trackEvent(EventEndPoint endPoint, String name, Map<String, Object> params) {
        trackedEvents.add(name + " " + params);
    }

    public static void showAdCard(String place) {
    }

    public static void showAdCard(AdCardParams params) {
    }

    public static void showFeedback() {
    }

    public static void showTerms(Activity activity) {
    }

    public static void showPrivatePolicy(Activity activity) {
    }
}
