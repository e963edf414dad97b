package com.ixtafen.ad.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.listener.OnAdCloseListener
import com.ixtafen.ad.base.listener.OnAdLoadedListener

/**
 * Holds the app's [AdCreator], hands it each activity as it is created, and keeps the ad
 * counters and the "first request / first fill" flags.
 */
object AdManager {
    @JvmField
    var builder: AdCreator? = null
    @JvmField
    var appOpenTime = System.currentTimeMillis()
    /** Test mode: every ad counts as ready and a video as rewarded. */
    @JvmField
    var skipAd = false

    lateinit var adState: AdState
    val bannerCount = Counter()
    val interstitialCount = Counter()
    val nativeCount = Counter()
    val splashCount = Counter()
    val videoCount = Counter()
    val onAdLoadedNotifier = Notifier<OnAdLoadedListener>()
    val onAdClosedNotifier = Notifier<OnAdCloseListener>()

    @JvmStatic
    fun initialize(application: Application, creator: AdCreator) {
        builder = creator
        appOpenTime = System.currentTimeMillis()
        adState = AdState(application)
        creator.onCreate(application)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is AppCompatActivity) creator.initActivity(activity)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun getBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? =
        builder?.buildBannerInstance(activity, rootView)

    fun hasSplash(): Boolean? = builder?.splash?.hasAd()

    fun showSplash(callback: ((Boolean) -> Unit)?): Boolean? = builder?.splash?.show(callback)

    /**
     * Bit flags kept in preferences, so that each "first time" event is logged once per install.
     */
    class AdState(context: Context) {
        private val spf = context.getSharedPreferences("ad_state", Context.MODE_PRIVATE)

        fun noState(flag: Long, block: () -> Boolean) {
            val state = spf.getLong("state", 0L)
            if (state and flag == 0L && block()) {
                spf.edit().putLong("state", state or flag).apply()
            }
        }
    }

    /** How many ads of one format have been shown in this process. */
    class Counter {
        var value = 0
    }

    class Notifier<T> {
        private val listeners = mutableListOf<T>()

        fun addListener(listener: T) {
            listeners.add(listener)
        }

        fun notifyListeners(block: T.() -> Unit) {
            listeners.toList().forEach { it.block() }
        }
    }
}
