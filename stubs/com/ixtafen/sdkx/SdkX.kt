// Stand-in for the in-house SdkX ad and launch SDK (not in this tree). No ad network is reached
// here: no ad is ever ready, a show reports FAIL, no reward is ever given. The launch flow has
// nothing to ask the user, so it finishes at once and, as the SDK does once its ad networks are
// initialised, sends the APPLOVIN_INITIALIZED broadcast.
package com.ixtafen.sdkx

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

enum class AdType { INTERSTITIAL, VIDEO, BANNER, SPLASH, NATIVE }

enum class AdResult { COMPLETE, REWARD, FAIL }

enum class LaunchAction { SHOW_POLICY }

enum class EventEndPoint { YF }

class Revenue(val value: Double, val currencyCode: String)

class Ad(
    val type: AdType,
    val networkName: String,
    val adUnitId: String,
    val revenue: Revenue?,
    val rawInfo: Any?
)

interface AdListener {
    fun onAdClicked(ad: Ad)
    fun onAdClosed(ad: Ad)
    fun onAdLoaded(ad: Ad) {}
    fun onAdRequest(ad: Ad) {}
    fun onAdFailedToLoad(ad: Ad, e: Exception) {}
    fun onAdFailedToShow(ad: Ad, e: Exception) {}
    fun onAdRevenue(ad: Ad) {}
    fun onAdRewarded(ad: Ad)
    fun onAdShown(ad: Ad)
}

class Ads {
    var adListener: AdListener? = null
    val bannerHeight: Int = 0

    fun hasAd(type: AdType): Boolean = false

    fun showAd(type: AdType, callback: (AdResult) -> Unit) {
        callback(AdResult.FAIL)
    }

    fun showBanner(gravity: Int) {}

    fun hideBanner() {}

    fun showDebugger(activity: Activity) {}
}

class SdkXLauncher {
    fun launchFlow(activity: AppCompatActivity, actions: List<LaunchAction>?, callback: (LaunchAction, Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            callback(LaunchAction.SHOW_POLICY, true)
            activity.sendBroadcast(Intent("APPLOVIN_INITIALIZED"))
        }
    }

    fun showFeedback() {}

    fun showAdCard(params: HashMap<String, Any>) {}
}

val ads = Ads()

val sdkX = SdkXLauncher()
