/*
 * Builds and keeps AppLovin MAX ad objects (banner, interstitial, rewarded video, splash, native)
 * for the shared AdCreator base, once the ad SDKs are up. onCreate starts the optional Bigo SDK
 * first and AppLovin from its completion callback. An initActivityImp call that arrives before
 * AppLovin is ready stores the activity and returns false, and the AppLovin callback then builds
 * the splash and replays initActivity with that stored activity. The Builder gathers unit IDs,
 * configures Amazon and PubMatic as side effects, and records every setting in the debugger group
 * stored under "app_ad_platform".
 */
package com.ixtafen.ad.applovin

import android.app.Application
import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.alxad.api.AlxAdSDK
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.sdk.AppLovinSdk
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.startapp.sdk.adsbase.StartAppSDK

import java.net.MalformedURLException
import java.net.URL

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

/**
 * Unit IDs are fixed when Builder.create runs; a null ID means that ad format is never built by
 * this creator.
 */
class MaxAdImp(
    private val bannerId: String?,
    private val interstitialId: String?,
    private val videoId: String?,
    private val splashId: String?,
    private val nativeId: String?,
    private val interstitialIdMap: Map<String, String>?,
    private val bigoId: String?,
    private val bannerSingleInstance: Boolean
) : AdCreator() {

    /**
     * Activity stored when initActivityImp ran before AppLovin was initialized; the init callback
     * uses it once and then clears it.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Returns false and builds nothing while AppLovin is not initialized; otherwise creates or
     * rebinds the ad objects for this activity and returns true.
     */
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        if (!AppLovinSdk.getInstance(activity).isInitialized) {
            this.activity = activity
            return false
        }
        Log.i?.info("MaxAd", "初始化Activity")
        // Existing video and interstitial objects are reset onto the new activity rather than
        // rebuilt, so repeated calls keep one object per unit ID.
        if(videoId != null) {
            if(adVideo == null) {
                adVideo = MaxVideoImp(activity, videoId)
            } else {
                adVideo?.resetVideo(activity)
            }
        }
        if(interstitialId != null) {
            if(adInterstitial == null) {
                adInterstitial = MaxInterstitialImp(activity, interstitialId)
            } else {
                adInterstitial?.resetInterstitial(activity)
            }
        }
        // Entries with blank IDs are skipped; a key that already has an interstitial is reset, and
        // a missing key gets a new one.
        interstitialIdMap?.let { map ->
            map.forEach {
                if (!it.value.isBlank()) {
                    adInterstitialMap[it.key]?.let { interstitial ->
                        interstitial.resetInterstitial(activity)
                    } ?: run {
                        adInterstitialMap[it.key] = MaxInterstitialImp(activity, it.value)
                    }
                }
            }
        }
        // In single-instance mode a new banner replaces adBanner on every call, unlike the video
        // and interstitial objects, which are reset.
        if (bannerSingleInstance && bannerId != null) {
            adBanner = MaxBannerImp(activity, bannerId)
        }
        return true
    }

    /**
     * With a Bigo ID, AppLovin starts only inside Bigo's completion callback, so Bigo finishes
     * initializing first; without one, AppLovin starts at once.
     */
    override fun onCreate(application: Application) {
        Log.i?.info("MaxAd", "onCreate")
        bigoId?.let { bigoAppId ->
            val showLog = DebuggerDataManager.get("app_ad_platform")?.run {
                add(SimpleInfo("bigoId", bigoAppId, true))
                val bigoLog = DebuggerDataManager.POOL.getValue("bigoLog", true).asBoolean()
                    ?: DebugProp.getBoolProperty(application, "gproperty.bigo.log", VersionInfo.DEBUG)
                add(BoolValueInfo("bigo日志", bigoLog, "bigoLog",
                    action = RestartToastToggle))
                bigoLog
            } ?: DebugProp.getBoolProperty(application, "gproperty.bigo.log", VersionInfo.DEBUG)
            BigoAdSdk.initialize(application, AdConfig.Builder().apply {
                setAppId(bigoAppId)
                setChannel(VersionInfo.FLAVOR)
                setDebug(showLog)
            }.build()) {
                initApplovin(application)
            }
        } ?: initApplovin(application)

    }

    /**
     * Sets up AppLovin logging and starts the SDK; the completion callback is where deferred ad
     * objects get created.
     */
    private fun initApplovin(application: Application) {
        Log.i?.info("MaxAd", "初始化Applovin")
        val showLog = DebuggerDataManager.get("app_ad_platform")?.run {
            Log.debugSwitch?.let { add(it) }
            // Same lookup order as the Bigo flag; the toggle added below changes verbose logging
            // at runtime through VerboseLogToggle.
            val maxLog = DebuggerDataManager.POOL.getValue("maxLog", true).asBoolean()
                ?: DebugProp.getBoolProperty(application, "gproperty.applovin.log", VersionInfo.DEBUG)
            add(BoolValueInfo("max原生日志(AppLovinSdk)", maxLog, "maxLog",
                action = VerboseLogToggle(application)))
            maxLog
        } ?: DebugProp.getBoolProperty(application, "gproperty.applovin.log", VersionInfo.DEBUG)
        val sdkAL = AppLovinSdk.getInstance(application)
        // The mediation provider and verbose logging are set before initializeSdk so that they
        // apply during initialization.
        sdkAL.setMediationProvider("max")
        sdkAL.settings.setVerboseLogging(showLog)

        AppLovinSdk.initializeSdk(application) { _ ->
            Log.i?.info("MaxAd", "初始化Applovin", "初始化完成")
            // 开屏
            splashId?.let {
                adSplash = MaxSplashImp(application, it)
            }
            // Replays the activity stored by an early initActivityImp call, then drops the
            // reference so it is used only once.
            activity?.let {
                initActivity(it)
            }
            activity = null
            val group = DebuggerDataManager.get("app_ad_platform")
            // When AppLovin reports no network list, the callback returns here and the debugger
            // listing is skipped; the ad objects are already built by then.
            val networks = AppLovinSdk.getInstance(application).availableMediatedNetworks ?: return@initializeSdk
            if (group != null && networks.isNotEmpty()) {
                networks.forEach {
                    // Each mediated network gets a group named from its name and adapter version,
                    // for example "X--1.2.0", holding the network SDK version.
                    group.add(Group(""+it.name+"--"+it.adapterVersion).apply {
                        this.add(SimpleInfo("渠道版本", it.sdkVersion))
                    })
                }
                // The StartIO and AlxAd entries are added only when the matching MaxLibCheck flags
                // are set.
                if(MaxLibCheck.supportStartIO)
                    group.add(Group("StartIO--"+StartAppSDK.getVersion()))
                if(MaxLibCheck.supportAlxAd)
                    group.add(Group("AlxAd--"+AlxAdSDK.getNetWorkVersion()))
            }
        }
    }

    override fun isInitialized(context: Context): Boolean {
        return AppLovinSdk.getInstance(context).isInitialized
    }

    /**
     * Each call makes a new banner bound to rootView; returns null when no banner ID was
     * configured.
     */
    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? {
        return bannerId?.let { MaxBannerImp(activity, it, rootView) }
    }

    /**
     * Comes from MaxBannerImp's shared value; context is not used.
     */
    override fun getBannerHeight(context: Context): Int {
        return MaxBannerImp.bannerHeight
    }

    /**
     * Returns null without a native ID; an Int first extra is passed on as an index, and any other
     * extra, or none, uses the constructor without an index.
     */
    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any): AdNative? {
        nativeId ?: return null
        if (extra.isNotEmpty()) {
            val index = extra[0]
            if (index is Int) {
                return MaxAdNativeImp(activity, nativeId, index)
            }
        }
        return MaxAdNativeImp(activity, nativeId)
    }

    /**
     * Only adds keys that have no interstitial yet; unlike initActivityImp it never resets
     * existing entries and never removes any.
     */
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        map.forEach {
            if (!it.value.isBlank() && adInterstitialMap[it.key] == null) {
                adInterstitialMap[it.key] = MaxInterstitialImp(activity, it.value)
            }
        }
    }

    /**
     * Creating a Builder stores a fresh debugger group under "app_ad_platform", and every setter
     * adds its entry there; group stays null if that lookup returns nothing.
     */
    class Builder : AdCreator.Builder() {
        private var bannerId: String? = null
        private var interstitialId: String? = null
        private var videoId: String? = null
        private var splashId: String? = null
        private var nativeId: String? = null
        private var interstitialIdMap: Map<String, String>? = null
        private var bigoId: String? = null
        private var bannerSingleInstance = false

        private var group: Group? = null

        init {
            DebuggerDataManager.set("app_ad_platform", Group("Max广告聚合"))
            DebuggerDataManager.get("app_ad_platform")?.apply {
                add(SimpleInfo("点击进入广告调试页", action = MediationDebuggerAction))
                group = this
            }
        }

        /**
         * singleInstance makes initActivityImp create adBanner eagerly instead of leaving banners
         * to buildBannerInstance.
         */
        fun setBannerId(id: String, singleInstance: Boolean): Builder {
            this.bannerId = id
            this.bannerSingleInstance = singleInstance

            group?.add(SimpleInfo("BannerID", id, true))
            return this
        }

        fun setInterstitialId(id: String): Builder {
            this.interstitialId = id
            group?.add(SimpleInfo("插屏ID", id, true))
            return this
        }

        /**
         * The debug entry lists the values, each followed by a comma: values "x" and "y" show as
         * "x,y,". An empty map is still stored but adds no entry.
         */
        fun setInterstitialIdMap(map: Map<String, String>): Builder {
            if (!map.isEmpty()) {
                val sb = StringBuilder()
                map.values.forEach {
                    sb.append(it).append(",")
                }
                group?.add(SimpleInfo("插屏ID组", sb.toString(), true))
            }
            this.interstitialIdMap = map
            return this
        }

        fun setVideoId(id: String): Builder {
            this.videoId = id
            group?.add(SimpleInfo("激励ID", id, true))
            return this
        }

        fun setSplashId(id: String): Builder {
            this.splashId = id
            group?.add(SimpleInfo("开屏ID", id, true))
            return this
        }

        fun setNativeId(id: String): Builder {
            this.nativeId = id
            group?.add(SimpleInfo("原生ID", id, true))
            return this
        }

        /**
         * The Bigo ID is kept only when the remote "bigoAdEnable" flag, falling back to
         * defaultEnable, is true; otherwise onCreate skips Bigo.
         */
        fun enableBigo(bigoId: String, defaultEnable: Boolean = false): Builder {
            if(EwConfigSDK.FIREBASE.getBooleanValue("bigoAdEnable", defaultEnable)) {
                this.bigoId = bigoId
            }
            return this
        }

        /**
         * A malformed storeUrl leaves storeURL unset, but the application info is still passed to
         * OpenWrapSDK.
         */
        fun enablePubmatic(storeUrl: String): Builder {
            val info = POBApplicationInfo()
            try {
                info.storeURL = URL(storeUrl)
            } catch (ignore: MalformedURLException) {
            }
            OpenWrapSDK.setApplicationInfo(info)
            return this
        }

        /**
         *
         * @param context Context
         * @param amazonKey Amazon后台申请的Key
         * @param id Banner广告ID
         * @param padId 平板端Banner广告ID
         * @param slotUUID 插屏广告ID
         * @return Builder
         */
        fun enableAmazon(context: Context, amazonKey: String, id: String?, padId: String?, slotUUID: String? = null): Builder {
            EwConfigSDK.addConfigDesc("amazonAdEnable", "amazon Banner广告开关")
            EwConfigSDK.addConfigDesc("amazonInterstitialAdEnable", "amazon 插屏广告开关")
            // Banner needs both phone and pad IDs plus its remote flag; interstitial needs
            // slotUUID plus its own flag; if neither holds, Amazon is not registered.
            val enableBanner = id != null && padId != null && EwConfigSDK.getBooleanValue("amazonAdEnable", false)
            val enableInterstitial = slotUUID != null && EwConfigSDK.getBooleanValue("amazonInterstitialAdEnable", false)
            if(enableBanner || enableInterstitial) {
                group?.add(SimpleInfo("amazonKey", amazonKey, true))
                if(enableBanner) {
                    group?.add(SimpleInfo("amazonBannerId", id, true))
                    group?.add(SimpleInfo("amazonBannerPadId", padId, true))
                    // These shared static fields are how MaxBannerImp and MaxInterstitialImp
                    // receive the Amazon settings.
                    MaxBannerImp.amazonAdEnable = true
                    MaxBannerImp.amazonId = id
                    MaxBannerImp.amazonPadId = padId
                }
                if(enableInterstitial) {
                    group?.add(SimpleInfo("amazonInterstitialSlotUUID", slotUUID, true))
                    MaxInterstitialImp.slotUUID = slotUUID
                }
                MaxBannerImp.amazonAdEnable = true
                // Logging and testing are switched on before registering the key, each driven by a
                // system property that defaults to the DEBUG build flag.
                AdRegistration.enableLogging(DebugProp.getBoolProperty(context, "gproperty.amazon.log", VersionInfo.DEBUG))
                AdRegistration.enableTesting(DebugProp.getBoolProperty(context, "gproperty.amazon.test", VersionInfo.DEBUG))
                AdRegistration.getInstance(amazonKey, context)
                AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            }
            return this
        }

        /**
         * Passes the builder's current values to the constructor; setters called afterwards do not
         * change the returned creator.
         */
        override fun create(): AdCreator {
            return MaxAdImp(
                bannerId,
                interstitialId,
                videoId,
                splashId,
                nativeId,
                interstitialIdMap,
                bigoId,
                bannerSingleInstance
            )
        }

        /**
         * Returns this builder typed as the base builder so calls can go on with base-class
         * methods.
         */
        fun parent(): AdCreator.Builder {
            return this
        }

    }

    override fun adPlatform() = 0b01
}
