/*
 * Places native ads from a configured list into a scrolling list at spaced positions, and swaps a
 * clicked ad for one not yet seen. init fills the companion-level configList from
 * IxtafenAdList.configInfo once; if it stays empty, a timer keeps retrying and calls onReLoad
 * until the listener returns true. getNativeAd is asked per list index and fills a slot when the
 * index reaches the last placed position plus a random gap. click logs the event, drops the
 * clicked ad's weight, opens its link or store page and returns a replacement for the same
 * position.
 */
package com.ixtafen.color.diamond.superui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.annotation.WorkerThread
import com.fennolor.learn_to_draw.utils.BaseTimerTask
import com.fennolor.learn_to_draw.utils.YFEventHelper
import com.ixtafen.ad.list.IxtafenAdList
import com.ixtafen.lib.core.IxtafenCore
import com.safedk.android.utils.Logger

class EYEListAdUtil(val onListener: OnListener) {
    /**
     * Copies of config entries in placement order; the last entry's position anchors the next
     * slot.
     */
    private val showList: ArrayList<AdInfo> = ArrayList<AdInfo>()
    /**
     * Clicked ads that were replaced, kept so a later click does not bring them straight back.
     */
    private val oldshowList: ArrayList<AdInfo> = ArrayList<AdInfo>()
    /**
     * Keeps startTimer from starting a second run; destroy clears it.
     */
    private var isStart = false
    private var intervalRandom = 3

    /**
     * 重新加载广告
     */
    private val timerTask: BaseTimerTask = object : BaseTimerTask() {
        // Retries init while the config is empty; once entries exist, the timer stops as soon as
        // the listener reports a successful reload.
        override fun run() {
            if (configList.size == 0) {
                init()
                if (configList.size > 0) {
                    if (onListener.onReLoad()) stopTimer()
                }
            } else {
                if (onListener.onReLoad()) stopTimer()
            }
        }
    }

    fun interface OnListener {
        @WorkerThread
        fun onReLoad(): Boolean
    }

    /**
     * 上一个方块排列的位置
     */
    private val lastAdPosition: Int
        get() = if (showList.size == 0) -1 else showList[showList.size - 1].position

    /**
     * createNewInfo copies the flags but shares the nativeAd object, so weight changes made
     * through a copy also reach the configList entry.
     */
    class AdInfo {
        lateinit var nativeAd: com.ixtafen.ad.list.info.AdInfo
        var isShow = false
        var position = -1
        fun createNewInfo(): AdInfo {
            val bean = AdInfo()
            bean.nativeAd = nativeAd
            bean.isShow = isShow
            bean.position = position
            return bean
        }
    }

    fun destroy() {
        isStart = false
        timerTask.stopTimer()
    }

    /**
     * 广告点击统计
     */
    fun eventAd(eventName: String, info: AdInfo?) {
        // With a null info, the event is still sent with an empty argument map.
        val argValue = HashMap<String, Any?>()
        if (info != null) {
            argValue["ad_type"] = "ew_list_block"
            argValue["app_id"] = IxtafenCore.getIxtafenAppId()
            argValue["ad_id"] = info.nativeAd.adId
            val material_type =
                if (info.nativeAd.ad_material_type.isEmpty()) "img_online" else info.nativeAd.ad_material_type
            argValue["ad_material_type"] = material_type
            argValue["ad_material_id"] = info.nativeAd.ad_material_id
            argValue["ad_group_id"] = info.nativeAd.ad_group_id
        }
        if (null == YFEventHelper.mYfDataAgent) YFEventHelper.init()
        YFEventHelper.event(eventName, argValue)
    }

    /**
     * 重新加载
     */
    fun click(context: Context, adInfo: AdInfo): AdInfo? {
        eventAd("ad_click", adInfo)
        // contains compares AdInfo by identity because equals is not overridden, while showList
        // holds copies.
        if (isAllRead) {
            resetWeight()
        }
        // Zero weight sorts the clicked ad to the front, and the scan below runs from the end. For
        // example, weights [1, 0, 1] become [0, 1, 1], so candidates with weight 1 are tried
        // first.
        adInfo.nativeAd.weight = 0
        configList.sortWith(AdWeightComparator)
        val url = adInfo.nativeAd.link
        if (url == null || url.isEmpty()) {
            rate(context, adInfo.nativeAd.pkg!!)
        } else {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            } catch (e: Exception) {
            }
        }
        for (i in configList.indices.reversed()) {
            val candidate = configList[i]
            // For example, with 5 configured and 3 shown, the clicked history is cleared once it
            // holds 2 ads, so those ads become candidates again.
            if (oldshowList.size == configList.size - showList.size) {
                oldshowList.clear()
            }
            // Shown and clicked ads are matched by nativeAd.url, not by object.
            if (!isShow(candidate) && !isOldShow(candidate)) {
                val bean = candidate.createNewInfo()
                bean.isShow = true
                bean.position = adInfo.position
                // It also takes the clicked ad's place in showList, so the last entry stays the
                // furthest slot that the next ad is placed after.
                val index = showList.indexOf(adInfo)
                if (index >= 0) showList[index] = bean else showList.add(bean)
                oldshowList.add(adInfo)
                return bean
            }
        }
        return null
    }

    /**
     * 所有的都展示过
     */
    private val isAllRead: Boolean
        get() {
            for (adInfo in configList) {
                if (!showList.contains(adInfo) && adInfo.nativeAd.weight > 0) return false
            }
            return true
        }

    /**
     * A slot is filled only when index equals the expected position exactly. With offset 2 and
     * nothing placed, index 2 gets configList[0]. The gap is then rerolled: with interval 3 and
     * interval2 6, min(4, 6) plus 0 to 2 gives 4 to 6.
     */
    fun getNativeAd(index: Int): AdInfo? {
        val configInfo = IxtafenAdList.configInfo ?: return null
        val p = lastAdPosition
        val mPosition: Int = if (p == -1) configInfo.offset else p + intervalRandom
        var size = showList.size
        if (configInfo.count == 0) {
            return null
        }
        // With repeat on, the placed count wraps modulo count, so for count 3 and 4 placed,
        // configList[1] is used next. Without repeat, nothing is returned once count ads are
        // placed.
        if (configInfo.repeat) {
            if (size >= configInfo.count) {
                size %= configInfo.count
            }
        }
        if (size >= configList.size) {
            return null
        }
        if (index == mPosition && size < configInfo.count) {
            intervalRandom = Math.min(
                configInfo.interval + 1,
                configInfo.interval2
            ) + (Math.random() * Math.abs(configInfo.interval2 - configInfo.interval)).toInt()
            if (size < configList.size) {
                val adInfo = configList[size]
                val bean = adInfo.createNewInfo()
                bean.isShow = true
                bean.position = index
                showList.add(bean)
                return bean
            }
        }
        return null
    }

    fun init(): EYEListAdUtil {
        val configInfo = IxtafenAdList.configInfo
        // configList is shared by every instance, so only the first init with a config fills it.
        if (configList.size == 0 && configInfo != null) {
            for (ad in configInfo.adList) {
                val e = AdInfo()
                e.nativeAd = ad
                e.isShow = false
                configList.add(e)
            }
        }
        if (configInfo != null) {
            for (ad in configInfo.adList) {
                Log.d("LDJ", "ad.ad_material_id==" + ad.ad_material_id + "         99==" + ad.pkg)
            }
        }

        if (configList.size == 0) startTimer()
        if (configInfo != null) {
            // The first gap uses interval itself, not interval + 1 as in getNativeAd.
            intervalRandom = Math.min(
                configInfo.interval,
                configInfo.interval2
            ) + (Math.random() * Math.abs(configInfo.interval2 - configInfo.interval)).toInt()
        }
        return this
    }

    /**
     * 判断是否展示过
     */
    private fun isOldShow(adInfo: AdInfo): Boolean {
        for (oldAdInfo in oldshowList) {
            if (oldAdInfo.nativeAd.url == adInfo.nativeAd.url) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否展示过
     */
    private fun isShow(adInfo: AdInfo): Boolean {
        for (showAdInfo in showList) {
            if (showAdInfo.nativeAd.url == adInfo.nativeAd.url) {
                return true
            }
        }
        return false
    }

    /**
     * 重置权重
     */
    private fun resetWeight() {
        for (adInfo in configList) {
            adInfo.nativeAd.weight = 1
        }
    }

    /**
     * 评分
     */
    fun rate(context: Context, pkg: String): Boolean {
        try {
            // Opens the store details page for pkg and returns false if starting the activity
            // throws.
            val uri = Uri.parse("market://details?id=$pkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Only placements are cleared, so the next getNativeAd starts again at the offset; weights and
     * clicked history stay.
     */
    fun resetShow() {
        for (adInfo in showList) {
            adInfo.isShow = false
        }
        showList.clear()
    }

    private fun startTimer(): EYEListAdUtil {
        if (!isStart) {
            isStart = true
            timerTask.startTimer(0L, 3000L)
        }
        return this
    }

    companion object {
        fun create(listener: OnListener): EYEListAdUtil {
            return EYEListAdUtil(listener).init()
        }

        /**
         * One list per process: every instance reads, sorts and reweights the same entries.
         */
        private val configList: ArrayList<AdInfo> = ArrayList<AdInfo>()

        /**
         * Logs the call, ignores a null intent, then starts the activity.
         */
        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(
            context: Context,
            intent: Intent?
        ) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (null == intent) return
            context.startActivity(intent)
        }
    }
}
