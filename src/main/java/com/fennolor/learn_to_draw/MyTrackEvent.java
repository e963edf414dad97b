/*
 * Sends an analytics event through SdkX, adding the area, scene and position context that other
 * code stores in the static fields.
 */
package com.fennolor.learn_to_draw;

import com.ixtafen.sdkx.EventEndPoint;
import com.ixtafen.sdkx_java.SdkX;

import java.util.HashMap;
import java.util.Map;

public class MyTrackEvent {
    public static String sceneId;
    public static int pos = -1;
    public static String areaId;

    /**
     * extras must be non-null because putAll is called on it.
     */
    public static void TrackEvent(String eventName, Map<String, Object> extras) {
        HashMap<String, Object> eventParams = new HashMap<>();

        if (areaId != null) {
            eventParams.put("area_id", areaId);
        }
        if (sceneId != null) {
            eventParams.put("scene_id", sceneId);
        }
        // -1 means no position, in which case pos is left out.
        if (pos != -1) {
            eventParams.put("pos", pos);
        }

        // Extras are copied after the context keys, so an extra named area_id, scene_id or pos
        // overrides them.
        eventParams.putAll(extras);
        SdkX.trackEvent(EventEndPoint.YF, eventName, eventParams);
    }

}
