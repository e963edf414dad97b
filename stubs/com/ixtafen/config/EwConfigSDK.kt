// Stand-in for the in-house remote-config SDK (not in this tree): there is no remote config here,
// so every getter returns the default it is given.
package com.ixtafen.config

object EwConfigSDK {
    private val firebase = Provider()
    private val umeng = Provider()

    @JvmStatic
    fun getFIREBASE(): Provider = firebase

    @JvmStatic
    fun getUMENG(): Provider = umeng

    @JvmStatic
    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean = defaultValue

    @JvmStatic
    fun getIntValue(key: String, defaultValue: Int): Int = defaultValue

    @JvmStatic
    fun addConfigDesc(key: String, desc: String) {
    }

    class Provider {
        fun getBooleanValue(key: String, defaultValue: Boolean): Boolean = defaultValue
        fun getIntValue(key: String, defaultValue: Int): Int = defaultValue
    }
}
