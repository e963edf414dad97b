/*
 * Base class for an ad-platform adapter that holds the banner, interstitial, splash and video
 * instances a subclass builds, and holds back banner display until the platform's activity setup
 * succeeds. A showBanner call made before initActivity succeeds stores only the latest container
 * and gravity, and initActivity replays that request once. Listener, dialog builders, the no-ad
 * check and the Yifan flag live in the companion, so Builder settings are shared by every creator
 * and read by AdBanner.
 */
package com.ixtafen.ad.base

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.listener.AdEventListener
import com.ixtafen.ad.base.util.Log
import com.ixtafen.dialog.StateDialogFragment

abstract class AdCreator {
    /**
     * Becomes true only after initActivityImp returns true, and nothing here sets it back to
     * false.
     */
    private var inited = false
    var adInterstitialMap = hashMapOf<String, AdInterstitial>()

    var adBanner: AdBanner? = null
    var adInterstitial: AdInterstitial? = null
    var adSplash: AdSplash? = null
    var adVideo: AdVideo? = null
    companion object {
        internal var eventlistener: AdEventListener? = null
        internal var interstitialDialogCallback: ((context: Context) -> Dialog)? = null
        internal var interstitialDialogCallback2: ((context: Context) -> StateDialogFragment)? = null
        /**
         * Defaults to a lambda that returns false, so ads are shown unless a builder supplies
         * another check.
         */
        internal var noAdCallback: () -> Boolean = { false }
        internal var enableYifan = false
    }

    var initializedCallBack: (()->Unit)? = null

    /**
     * Pending banner request recorded by showBanner before init; a later call overwrites an
     * earlier one.
     */
    private var bannerContainer: ViewGroup? = null
    private var bannerGravity: Int = Gravity.BOTTOM

    /**
     * Returns null for a key that is not in the map.
     */
    fun getInterstitial(key: String): AdInterstitial? = adInterstitialMap[key]

    val interstitial: AdInterstitial?
        get() =  adInterstitial


    val splash: AdSplash?
        get() = adSplash

    val video: AdVideo?
        get() = adVideo

    fun initActivity(activity: AppCompatActivity) {
        // When setup fails, the pending banner stays queued and initializedCallBack does not run,
        // so a later successful call can still replay it.
        if (!initActivityImp(activity)) return
        inited = true
        bannerContainer?.let {
            adBanner?.showBanner(it, bannerGravity)
            // Cleared after the replay, so a second successful initActivity does not show the
            // banner again.
            bannerContainer = null
        }
        initializedCallBack?.invoke()
    }
    abstract fun getBannerHeight(context: Context): Int

    fun showBanner(container: ViewGroup, gravity: Int = Gravity.BOTTOM) {
        if (inited) {
            adBanner?.showBanner(container, gravity)
        } else {
            Log.i?.info(AdBanner.TAG, "等待广告sdk完成初始化")
            bannerContainer = container
            bannerGravity = gravity
        }
        // Logs on every call while no banner instance exists, even when the request was only
        // queued.
        adBanner ?: Log.i?.info(AdBanner.TAG, "Banner对象未实例化")
    }
    fun destroyBanner() {
        adBanner?.destroyBanner()
    }
    fun hideBanner(container: ViewGroup) {
        adBanner?.hideBanner(container)
    }


    abstract fun onCreate(application: Application)
    @AdPlatform
    internal abstract fun adPlatform(): Int
    abstract fun isInitialized(context: Context): Boolean

    abstract fun initActivityImp(activity: AppCompatActivity): Boolean

    abstract fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>)
    abstract fun buildBannerInstance(activity: FragmentActivity, rootView:ViewGroup): AdBanner?
    abstract fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any): AdNative?

    @Retention(AnnotationRetention.RUNTIME)
    annotation class AdPlatform

    /**
     * Each setter writes a shared companion field and returns the builder for chaining; calling
     * the same setter again replaces the earlier value for all creators.
     */
    abstract class Builder {
        fun checkNoAdCallback(callback: ()-> Boolean): Builder {
            noAdCallback = callback
            return this
        }
        fun enableYifanEvent(): Builder {
            enableYifan = true
            return this
        }
        fun setAdListener(listener: AdEventListener): Builder {
            eventlistener = listener
            return this
        }
        fun setInterstitialDialogBuilder(builder: (Context)-> Dialog): Builder {
            interstitialDialogCallback = builder
            return this
        }
        fun setInterstitialDialogBuilder2(builder: (Context)-> StateDialogFragment): Builder {
            interstitialDialogCallback2 = builder
            return this
        }
        abstract fun create(): AdCreator
    }
}
