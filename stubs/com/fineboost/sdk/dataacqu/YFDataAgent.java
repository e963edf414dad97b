// Stand-in for the Yifan data SDK (not served here): events are sent nowhere.
package com.fineboost.sdk.dataacqu;

import java.util.Map;

public class YFDataAgent {
    public static YFDataAgent sharedInstance(String appId) {
        return new YFDataAgent();
    }

    public void event(String name, Map<String, Object> params) {
    }
}
