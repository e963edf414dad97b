/*
 * Resolving ATSDK's class throws if it is absent, which makes Lib.TopOn unsupported.
 */
package com.ixtafen.proxy.util

import com.anythink.core.api.ATSDK

internal object TopOnLoader : () -> Unit {
    override fun invoke() {
        ATSDK::class.java
    }
}
