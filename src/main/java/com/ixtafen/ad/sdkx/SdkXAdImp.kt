/*
 * Connects the sdkX ad library to the app's AdCreator framework. The Builder collects launch
 * actions, optional MAX ids for banner, splash and interstitials, and optional Amazon banner
 * setup, and lists these values in the "app_ad_platform" debugger group. onCreate registers this
 * object as ads.adListener. On the first activity, initActivityImp runs the sdkX launch flow.
 * After that flow finishes, each activity init rebuilds the ad objects, using MAX implementations
 * where an id was given and SdkX ones otherwise. Listener callbacks are routed by ad type:
 * interstitial, video and splash events go to the current ad objects, and banner events go
 * straight to eventlistener and the optional YIFAN event log.
 */
package com.ixtafen.ad.sdkx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.ixtafen.ad.applovin.MaxBannerImp
import com.ixtafen.ad.applovin.MaxInterstitialImp
import com.ixtafen.ad.applovin.MaxSplashImp
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.DefaultGroup
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdType as SdkXAdType
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo

class SdkXAdImp(private val actions: List<LaunchAction>?, private val actionCallBack: ((AppCompatActivity, LaunchAction) -> Unit)?, private val version: String?, private val maxBannerId: String?, private val bannerSingleInstance:Boolean, private val splashId: String?, private val interstitialIdMap: Map<String, String>?): AdCreator(), AdListener {
    /**
     * Becomes true only when the sdkX launch flow reports it is finished, and is never reset, so
     * the launch flow runs until one run completes.
     */
    private var initialized = false
    /**
     * Assigned in onCreate; the YIFAN logging calls read it, so onCreate must run before any
     * callback that logs.
     */
    private lateinit var application: Application
    class Builder: AdCreator.Builder() {
        private var actionCallBack: ((AppCompatActivity, LaunchAction) -> Unit)? = null
        private var actions: List<LaunchAction>? = null
        private var version: String? = null
        private var splashId: String? = null
        private var interstitialIdMap: Map<String, String>? = null
        private var bannerSingleInstance = false
        private var bannerId: String? = null
        private var group: Group? = null

        /**
         * Replaces any existing "app_ad_platform" group with a fresh one, then adds an entry that
         * opens the ads debugger on whatever StatePool holds as "curActivity", if that value is an
         * Activity.
         */
        init {
            val platformKey = "app_ad_platform"
            DebuggerDataManager.set(platformKey, Group("SdkX"))
            group = DebuggerDataManager.get(platformKey)?.apply {
                add(SimpleInfo("点击进入广告调试页") { _ ->
                    (StatePool["curActivity"] as? Activity)?.let {
                        ads.showDebugger(it)
                    }
                })
            }
        }
        fun parent(): AdCreator.Builder {
            return this
        }

        override fun create(): AdCreator {
            return SdkXAdImp(actions, actionCallBack, version, bannerId, bannerSingleInstance, splashId, interstitialIdMap)
        }

        /**
         * The debug entry lists the ids with a trailing comma, e.g. {"a" to "x", "b" to "y"} gives
         * "x,y,". The map is stored even when empty. A non-null map, even an empty one, sends keys
         * down the MAX interstitial path in initAd and updateInterstitialMap instead of sharing
         * the SdkX interstitial.
         */
        fun setInterstitialSkipSdkx(map: Map<String, String>): Builder {
            if (map.isNotEmpty()) {
                val sb = StringBuilder()
                map.values.forEach {
                    sb.append(it).append(",")
                }
                group?.run {
                    add(SimpleInfo("插屏ID组", sb.toString(), true))
                }
            }
            interstitialIdMap = map
            return this
        }

        fun setLaunchActions(vararg actions: LaunchAction): Builder {
            this.actions = actions.toList()
            return this
        }

        /**
         * Sets the id used by buildBannerInstance. Unless singleInstance is true, initAd still
         * builds an SdkX banner.
         */
        fun setBannerSkipSdkx(bannerId: String, singleInstance:Boolean): Builder {
            this.bannerId = bannerId
            this.bannerSingleInstance = singleInstance
            group?.run {
                add(SimpleInfo("BannerID", bannerId, true))
            }
            return this
        }

        fun setSplashSkipSdkx(id: String): Builder {
            splashId = id
            group?.run {
                add(SimpleInfo("开屏ID", id, true))
            }
            return this
        }

        fun setSdkXVersions(version: String): Builder {
            this.version = version
            return this
        }

        fun setActionsCallBack(actionCallBack: (AppCompatActivity, LaunchAction) -> Unit): Builder {
            this.actionCallBack = actionCallBack
            return this
        }

        /**
         * The two config descriptions are always registered, but Amazon setup runs only when both
         * ids are non-null and the remote flag "amazonAdEnable" (default false) is already true
         * when this is called.
         */
        fun enableAmazon(context: Context, amazonKey:String, id:String?, padId:String?): Builder {
            EwConfigSDK.addConfigDesc("amazonAdEnable", "amazon Banner广告开关")
            EwConfigSDK.addConfigDesc("amazonInterstitialAdEnable", "amazon 插屏广告开关")
            if (id != null && padId != null) {
                if (EwConfigSDK.getBooleanValue("amazonAdEnable", false)) {
                    group?.add(SimpleInfo("amazonKey", amazonKey, true))
                    group?.add(SimpleInfo("amazonBannerId", id, true))
                    group?.add(SimpleInfo("amazonBannerPadId", padId, true))
                    MaxBannerImp.amazonAdEnable = true
                    MaxBannerImp.amazonId = id
                    MaxBannerImp.amazonPadId = padId
                    MaxBannerImp.amazonAdEnable = true
                    // Logging and test mode default to the build's debug flag unless the matching
                    // debug property overrides it.
                    AdRegistration.enableLogging(DebugProp.getBoolProperty(context, "gproperty.amazon.log", VersionInfo.getDEBUG()))
                    AdRegistration.enableTesting(DebugProp.getBoolProperty(context, "gproperty.amazon.test", VersionInfo.getDEBUG()))
                    AdRegistration.getInstance(amazonKey, context)
                    AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                    AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                }
            }
            return this
        }

    }

    /**
     * A MAX banner is built whenever a banner id was set. Without one, an SdkX banner is built.
     */
    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner
        = maxBannerId?.let { id->
            MaxBannerImp(activity, id)
        }?: SdkXBannerImp(activity)

    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any): AdNative? = null

    /**
     * The height follows the same choice as buildBannerInstance: MAX height when an id is set,
     * otherwise the sdkX banner height.
     */
    override fun getBannerHeight(context: Context): Int = maxBannerId?.let { MaxBannerImp.getBannerHeight() } ?: ads.bannerHeight

    /**
     * Returns false while the launch flow is still running. Each action the flow reports before it
     * finishes is passed to actionCallBack. On finish, the flag is set and control goes to the
     * base class's initActivity. Once the flag is set, calls build the ads directly and return
     * true.
     */
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        return if(initialized) {
            initAd(activity)
            true
        } else {
            sdkX.launchFlow(activity, actions) { actionFinish, isFinish ->
                if(isFinish) {
                    initialized = true
                    super.initActivity(activity)
                } else {
                    actionCallBack?.invoke(activity, actionFinish)
                }
            }
            false
        }
    }

    /**
     * Runs for every activity init and replaces the interstitial, video, splash and banner objects
     * so that they are bound to the new activity.
     */
    private fun initAd(activity: AppCompatActivity) {
        adInterstitial = SdkXInterstitialImp(activity)
        // Keys registered without an id map share the one interstitial, so they follow it here.
        if (interstitialIdMap == null) adInterstitialMap.keys.forEach { adInterstitialMap[it] = adInterstitial!! }
        adVideo = SdkXVideoImp(activity)
        adSplash = splashId?.let { MaxSplashImp(activity, it) }?:SdkXSplashImp(activity)
        Log.i?.info("初始化Activity")
        DebuggerDataManager.get("app_ad_platform")?.run {
            Log.debugSwitch?.let {
                add(it)
            }
            version?.let {
                DefaultGroup.libGroup?.add(SimpleInfo("SdkX--$it") { _ ->
                    (StatePool["curActivity"] as? Activity)?.let { ads.showDebugger(it) }
                })
            }
        }
        // The banner here uses MAX only when both singleInstance was requested and an id exists.
        // This differs from buildBannerInstance, which needs only the id.
        adBanner = if(bannerSingleInstance && maxBannerId != null) MaxBannerImp(activity, maxBannerId) else SdkXBannerImp(activity)
        // Blank ids are skipped. A key with no entry gets a new MAX interstitial, and an existing
        // entry is reset to the new activity. For example, with {"a" to "id1", "b" to ""}, the
        // first init creates "a", later inits reset "a", and "b" is never created.
        interstitialIdMap?.let {
            it.forEach { (k, v) ->
                if(!v.isBlank()) {
                    val interstitial = adInterstitialMap[k]
                    if(interstitial == null) {
                        adInterstitialMap[k] = MaxInterstitialImp(activity, v)
                    } else {
                        interstitial.resetInterstitial(activity)
                    }
                }
            }
        }
    }

    /**
     * Adds only keys that are absent and have a non-blank value, and leaves existing entries
     * untouched. When an id map exists, each new key gets a MAX interstitial. Otherwise, each new
     * key shares adInterstitial, or gets a new SdkX one if initAd has not run yet.
     */
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        map.forEach { (k,v) ->
            if(!v.isBlank() && adInterstitialMap[k] == null) {
                if(interstitialIdMap != null) {
                    adInterstitialMap[k] = MaxInterstitialImp(activity, v)
                } else {
                    adInterstitialMap[k] = adInterstitial?: SdkXInterstitialImp(activity)
                }
            }
        }
    }

    /**
     * Banner clicks have no banner object to forward to, so they go to eventlistener and, when
     * enabled, to YIFAN. Other types are forwarded to their current ad object, and unlisted types
     * are ignored.
     */
    override fun onAdClicked(ad: Ad) {
        Log.i?.info("广告被点击", ad.type.name, ad.networkName)
        when(ad.type) {
            SdkXAdType.BANNER -> {
                eventlistener?.onAdClicked(ad.networkName, AdType.BANNER)
                if (enableYifan) {
                    EwEventSDK.YIFAN.logEvent(
                        application, "ad_click", mapOf(
                            "ad_type" to AdType.BANNER.value,
                            "ad_provider" to ad.networkName,
                        )
                    )
                }
            }
            SdkXAdType.INTERSTITIAL -> adInterstitial?.onAdClicked(ad.networkName)
            SdkXAdType.VIDEO -> adVideo?.onAdClicked(ad.networkName)
            SdkXAdType.SPLASH -> adSplash?.onAdClicked(ad.networkName)
            else -> {}
        }
    }

    override fun onAdClosed(ad: Ad) {
        Log.i?.info("广告关闭", ad.type.name, ad.networkName)
        when(ad.type) {
            SdkXAdType.INTERSTITIAL -> adInterstitial?.onAdClose(ad.networkName)
            SdkXAdType.VIDEO -> adVideo?.onAdClose(ad.networkName)
            SdkXAdType.SPLASH -> adSplash?.onAdClose(ad.networkName)
            else -> {}
        }
    }

    /**
     * Load failures are only logged and are not forwarded to any ad object or listener.
     */
    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        Log.i?.info("加载失败", ad.type.name, ad.networkName, e.message)
    }

    /**
     * Show failures for banners are deliberately dropped, like unlisted types. Only interstitial,
     * video and splash objects are told.
     */
    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        Log.i?.info("展示失败", ad.type.name, ad.networkName, e.message)
        when(ad.type) {
            SdkXAdType.BANNER -> { }
            SdkXAdType.INTERSTITIAL -> adInterstitial?.onAdShowFailed(ad.networkName)
            SdkXAdType.VIDEO -> adVideo?.onAdShowFailed(ad.networkName)
            SdkXAdType.SPLASH -> adSplash?.onAdShowFailed(ad.networkName)
            else -> {}
        }
    }

    override fun onAdLoaded(ad: Ad) {
        Log.i?.info("广告加载成功", ad.type.name, ad.networkName)
        when(ad.type) {
            SdkXAdType.BANNER -> {
                // The block is passed to adState.noState under key 2L and returns true; when it
                // runs is decided by noState. The amount it logs is whole seconds since
                // AdBanner.startLoadTime, e.g. 3500 ms gives 3.
                AdManager.adState.noState(2L) {
                    val amount = ((System.currentTimeMillis() - AdBanner.startLoadTime) / 1000).toInt()
                    if (enableYifan) {
                        EwEventSDK.YIFAN.logEvent(
                            application, "ad_counting", mapOf(
                                "target_key" to "ad_fill",
                                "ad_type" to AdType.BANNER.value,
                                "amount" to amount
                            )
                        )
                    }
                    return@noState true
                }
                eventlistener?.onAdLoaded(ad.networkName, AdType.BANNER)
                // Banner shows are counted here, on load, and only while
                // SdkXBannerImp.bannerShowing is true. onAdShown does not handle banners.
                if(SdkXBannerImp.bannerShowing) {
                    AdManager.bannerCount.value += 1
                    eventlistener?.onAdShow(ad.networkName, AdType.BANNER)
                    if (enableYifan) {
                        EwEventSDK.YIFAN.logEvent(
                            application, "ad_show", mapOf(
                                "ad_type" to AdType.BANNER.value,
                                "ad_provider" to ad.networkName,
                            )
                        )
                    }
                }
            }
            SdkXAdType.INTERSTITIAL -> adInterstitial?.onAdLoaded()
            SdkXAdType.VIDEO -> adVideo?.onAdLoaded(ad.networkName)
            SdkXAdType.SPLASH -> adSplash?.onAdLoaded()
            else -> {}
        }
    }

    override fun onAdRevenue(ad: Ad) {
        Log.i?.info("获得广告收益", ad.type.name, ad.networkName)
        // Revenue is reported only when the ad carries a revenue object; otherwise only the log
        // line is written.
        ad.revenue?.run {
            val revenue = value
            val currency = currencyCode
            val type = transforAdType(ad)
            val platform = ad.networkName
            eventlistener?.onAdRevenue(type, platform, revenue, currency, ad.adUnitId, ad)
            if (enableYifan) {
                EwEventSDK.YIFAN.logEvent(
                    application, "ad_revenue", mapOf(
                        "ad_type" to type.value,
                        "ad_provider" to ad.networkName,
                        "revenue" to revenue,
                        "ad_currency" to currency,
                    )
                )
            }
        }
    }

    /**
     * Rewards are forwarded only for video ads and are otherwise ignored.
     */
    override fun onAdRewarded(ad: Ad) {
        Log.i?.info("获得激励奖励", ad.type.name, ad.networkName)
        if (ad.type == SdkXAdType.VIDEO) {
            adVideo?.onAdReward(ad.networkName)
        }
    }

    /**
     * Only interstitial, video and splash shows are forwarded here; banner shows are counted in
     * onAdLoaded.
     */
    override fun onAdShown(ad: Ad) {
        Log.i?.info("广告展示", ad.type.name, ad.networkName)
        when(ad.type) {
            SdkXAdType.INTERSTITIAL -> adInterstitial?.onAdShow(ad.networkName)
            SdkXAdType.VIDEO -> adVideo?.onAdShow(ad.networkName)
            SdkXAdType.SPLASH -> adSplash?.onAdShow(ad.networkName)
            else -> {}
        }
    }

    override fun isInitialized(context: Context): Boolean = initialized

    internal override fun adPlatform(): Int = 4

    /**
     * Setting the listener here means sdkX callbacks reach this object only after this call, which
     * also guarantees that application is set.
     */
    override fun onCreate(application: Application) {
        this.application = application
        ads.adListener = this
        Log.i?.info("初始化，设置监听")
    }

    /**
     * Any sdkX type not listed here falls back to NATIVE, so revenue events for such types are
     * reported as native.
     */
    private fun transforAdType(ad: Ad): AdType {
        return when (ad.type) {
            SdkXAdType.INTERSTITIAL -> AdType.INTERSTITIAL
            SdkXAdType.BANNER -> AdType.BANNER
            SdkXAdType.SPLASH -> AdType.SPLASH
            SdkXAdType.VIDEO -> AdType.VIDEO
            SdkXAdType.NATIVE -> AdType.NATIVE
            else -> AdType.NATIVE
        }
    }
}
