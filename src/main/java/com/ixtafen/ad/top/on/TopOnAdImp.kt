/*
 * Connects the TopOn (AnyThink) ad SDK to the AdCreator framework. The Builder collects app
 * credentials and placement ids, records most of them in the debugger group "app_ad_platform", and
 * create() passes them all to TopOnAdImp. onCreate must run first: it picks the log switch,
 * initialises ATSDK with the app id and key, and builds the splash ad. initActivityImp then
 * creates or re-targets the video, interstitial and keyed interstitial wrappers for each activity.
 * Banners and natives are built on request from the stored ids.
 */
package com.ixtafen.ad.top.on

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.anythink.core.api.ATSDK
import com.anythink.network.toutiao.TTATInitManager
import com.chartboost.heliumsdk.HeliumSdk
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.AdCreator
import com.ixtafen.ad.base.AdNative
import com.ixtafen.ad.base.util.Log
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.util.DebugProp
import com.ixtafen.util.VersionInfo

/**
 * A null id or map means that ad format is never built. The maps are keyed by caller-chosen names
 * that are later used to pick a placement.
 */
class TopOnAdImp constructor(
    private val bannerId: String?,
    private val interstitialId: String?,
    private val interstitialNativeId: String?,
    private val videoId: String?,
    private val splashId: String?,
    private val interstitialIdMap: HashMap<String, String>?,
    private val nativeIdMap: HashMap<String, String>?,
    private val appId: String, private val appKey: String, private val channel: String?,
    private val bannerSingleInstance: Boolean
) : AdCreator() {

    class Builder : AdCreator.Builder() {
        /**
         * These are lateinit, so setAppId must be called before create(). Otherwise reading them
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var appId: String
        private lateinit var appKey: String
        private var channel: String? = null
        private var bannerSingleInstance = false

        private var bannerId: String? = null
        private var interstitialId: String? = null
        private var interstitialNativeId: String? = null
        private var videoId: String? = null
        private var splashId: String? = null
        private var interstitialIdMap : HashMap<String, String>? = null
        private var nativeIdMap : HashMap<String, String>? = null

        private var group: Group? = null

        /**
         * Each new Builder registers a fresh group under "app_ad_platform" and reads it back, so
         * the setters below can add their values to it. Every add is null-safe in case the lookup
         * returns nothing.
         */
        init {
            DebuggerDataManager.set(
                "app_ad_platform",
                Group("TopOn广告聚合:${ATSDK.getSDKVersionName()}")
            )
            group = DebuggerDataManager["app_ad_platform"]
        }

        /**
         * Reads appId and appKey, which throws if setAppId was never called.
         */
        override fun create(): AdCreator {
            return TopOnAdImp(bannerId, interstitialId, interstitialNativeId, videoId, splashId,
                interstitialIdMap, nativeIdMap, appId, appKey, channel, bannerSingleInstance)
        }

        fun setAppId(id: String, appKey: String, channel: String?): Builder {
            this.appId = id
            this.appKey = appKey
            this.channel = channel

            group?.add(SimpleInfo("appID", id, true))
            group?.add(SimpleInfo("appKey", appKey, true))
            return this
        }

        /**
         * 设置激励
         */
        fun setVideoId(id: String): Builder {
            videoId = id
            group?.add(SimpleInfo("激励ID", id, true))
            return this
        }

        /**
         * 设置插屏
         */
        fun setInterstitialId(id: String): Builder {
            interstitialId = id
            group?.add(SimpleInfo("插屏ID", id, true))
            return this
        }
        fun setInterstitialNativeId(id: String): Builder {
            interstitialNativeId = id
            group?.add(SimpleInfo("Native插屏ID", id, true))
            return this
        }

        /**
         * 设置闪屏
         */
        fun setSplashId(id: String): Builder {
            splashId = id
            return this
        }

        /**
         * 设置广告条
         * @param id
         * @param singleInstance 是否使用单例，如果为true，重复使用此Id时，获取的是同一个实例
         */
        fun setBannerId(id: String, singleInstance: Boolean): Builder {
            // With singleInstance true, initActivityImp builds a container-less banner into
            // adBanner. Otherwise banners come only from buildBannerInstance.
            bannerId = id
            bannerSingleInstance = singleInstance
            group?.add(SimpleInfo("BannerID", id, true))
            return this
        }

        /**
         * An empty map is still stored but adds no debugger entry. Values are joined in HashMap
         * iteration order with a trailing comma, e.g. values "x" and "y" show as "x,y,".
         */
        fun setInterstitialIdMap(map: HashMap<String, String>): Builder {
            interstitialIdMap = map
            if(map.isNotEmpty()){
                val sb = StringBuilder()
                map.values.forEach {
                    sb.append(it).append(",")
                }
                group?.add(SimpleInfo("插屏ID组", sb.toString(), true))
            }
            return this
        }

        fun setNativeIdMap(map: HashMap<String, String>): Builder {
            nativeIdMap = map
            if(map.isNotEmpty()){
                val sb = StringBuilder()
                map.values.forEach {
                    sb.append(it).append(",")
                }
                group?.add(SimpleInfo("NativeID组", sb.toString(), true))
            }
            return this
        }
    }

    override fun onCreate(application: Application) {
        // With a debugger group present, a stored "topOnLog" pool value wins. If asBoolean()
        // yields null, the "gproperty.topOn.log" property is used, defaulting to
        // VersionInfo.DEBUG.
        val group = DebuggerDataManager["app_ad_platform"]
        val debug: Boolean
        if (group != null) {
            Log.debugSwitch?.let { group.add(it) }
            val debuggerLogOn = DebuggerDataManager.POOL.getValue("topOnLog", true)
                .asBoolean()
            debug = debuggerLogOn
                ?: DebugProp.getBoolProperty(application, "gproperty.topOn.log", VersionInfo.DEBUG)
            // The toggle switches HeliumSdk test mode and returns the chosen value, so the pooled
            // "topOnLog" entry follows the switch.
            group.add(
                BoolValueInfo("chartboost日志(tag~:^TopOn[A-Za-z]*Tag)", debug, "topOnLog") { _, enabled, _ ->
                    HeliumSdk.setTestMode(enabled)
                    return@BoolValueInfo enabled
                }
            )
        } else {
            debug = DebugProp.getBoolProperty(application, "gproperty.topOn.log", VersionInfo.DEBUG)
        }

        // Toutiao direct download is disabled before ATSDK.init, so it is already set when the SDK
        // starts.
        TTATInitManager.getInstance().setIsOpenDirectDownload(false)
        ATSDK.init(application, appId, appKey)
        ATSDK.setNetworkLogDebug(debug)
        if(channel != null){
            ATSDK.setChannel(channel)
        }
        // The splash is built once, with the Application as context, unlike the per-activity
        // formats below.
        if (splashId != null) {
            adSplash = TopOnSplashImp(application, splashId)
        }
    }

    /**
     * Always reports ready, whether or not onCreate has run.
     */
    override fun isInitialized(context: Context): Boolean = true

    override fun getBannerHeight(context: Context): Int {
        return TopOnBannerImp.bannerHeight
    }

    // Platform identifier of TopOn
    override fun adPlatform(): Int = 3

    /**
     * Runs per activity. Existing wrappers are re-targeted with reset calls instead of rebuilt, so
     * each format keeps one instance across activities.
     */
    override fun initActivityImp(activity: AppCompatActivity): Boolean {
        if (videoId != null) {
            if (adVideo == null) {
                adVideo = TopOnVideoImp(activity, videoId)
            } else {
                adVideo?.resetVideo(activity)
            }
        }
        if (interstitialId != null) {
            if (adInterstitial == null) {
                adInterstitial = TopOnInterstitialImp(activity, interstitialId, interstitialNativeId)
            } else {
                adInterstitial?.resetInterstitial(activity)
            }
        }

        if (interstitialIdMap != null) {
            for (entry in interstitialIdMap.entries) {
                val key = entry.key
                val value = entry.value
                // Blank ids are skipped. A key already present is reset to the new activity rather
                // than replaced.
                if (!value.isBlank()) {
                    val temp = adInterstitialMap[key]
                    if (temp == null) {
                        adInterstitialMap[key] = TopOnInterstitialImp(activity, value, null)
                    } else {
                        temp.resetInterstitial(activity)
                    }
                }
            }
        }

        // This builds a new banner on every call and overwrites the previous adBanner. It is not
        // attached to any container.
        if (bannerSingleInstance && bannerId != null) {
            adBanner = TopOnBannerImp(activity, bannerId)
        }
        return true
    }

    /**
     * Only adds keys that have no wrapper yet. Existing entries are neither replaced nor reset,
     * even if their id changed.
     */
    override fun updateInterstitialMap(activity: FragmentActivity, map: Map<String, String>) {
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            if (!value.isBlank()) {
                if (adInterstitialMap[key] == null) {
                    adInterstitialMap[key] = TopOnInterstitialImp(activity, value, null)
                }
            }
        }
    }

    /**
     * Each call builds a separate banner attached to rootView, independent of the single-instance
     * adBanner.
     */
    override fun buildBannerInstance(activity: FragmentActivity, rootView: ViewGroup): AdBanner? {
        return if (bannerId != null) {
            TopOnBannerImp(activity, bannerId, rootView)
        } else {
            null
        }
    }

    /**
     * Expects at least three extras: extra[2] is the nativeIdMap key, and extra[0] and extra[1]
     * must be Int. Fewer extras throw IndexOutOfBoundsException, and non-Int values throw
     * ClassCastException.
     */
    override fun buildNativeInstance(activity: FragmentActivity, vararg extra: Any?): AdNative? {
        if (nativeIdMap == null || nativeIdMap.isEmpty()) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val id = (nativeIdMap as Map<Any?, String>)[extra[2]]
        return if (id.isNullOrBlank()) {
            null
        }else {TopOnNativeImp(activity, id, extra[0] as Int, extra[1] as Int)}
    }



}
