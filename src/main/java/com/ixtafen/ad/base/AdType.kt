package com.ixtafen.ad.base

/**
 * The ad formats, with the name logged as "ad_type".
 */
enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video"),
    SPLASH("splash"),
    NATIVE("native")
}
