package com.ixtafen.ad.base

/**
 * Remote-config keys of the ad switches.
 */
object AdsKeys {
    const val bannerSwitchKey = "banner_switch"
    const val interstitialTimeSwitchKey = "interstitial_time"
    const val nativeSwitchKey = "native_switch"
}
