// Stand-in for the in-house start-up proxy SDK (not in this tree): the builder records nothing
// and initialize() starts nothing.
package com.ixtafen.proxy.base;

import android.app.Application;

public class AppOnCreateProxyBuilder {
    public AppOnCreateProxyBuilder(Application application) {
    }

    public AppOnCreateProxyBuilder enableDebugger() {
        return this;
    }

    public AppOnCreateProxyBuilder usedSdkX() {
        return this;
    }

    public AppOnCreateProxyBuilder setDebug(boolean debug) {
        return this;
    }

    public AppOnCreateProxyBuilder proxyEwConfig(Object provider) {
        return this;
    }

    public void initialize() {
    }
}
