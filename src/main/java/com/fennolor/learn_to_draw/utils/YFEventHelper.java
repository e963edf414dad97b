/*
 * Holds one shared data-collection agent created by init and forwards events to it; events sent
 * before init are silently dropped.
 */
package com.fennolor.learn_to_draw.utils;

import com.fineboost.sdk.dataacqu.YFDataAgent;

import java.util.Map;

public class YFEventHelper {

    public static YFDataAgent mYfDataAgent;


    public static void init() {
        mYfDataAgent = YFDataAgent.sharedInstance("YOUR_YF_APP_ID");
    }

    public static void event(String eventCode, Map<String, Object> eventInfo){
        YFDataAgent dataAgent = mYfDataAgent;
        if (dataAgent != null){
            dataAgent.event(eventCode, eventInfo);
        }
    }
}
