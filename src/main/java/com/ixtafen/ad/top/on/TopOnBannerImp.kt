/*
 * Wraps an AnyThink ATBannerView as an AdBanner. Construction sets the placement and listener, can
 * dock the view at the bottom of a container, estimates the height, starts loading and leaves the
 * view hidden. showBannerImp later repositions or moves the view and makes it visible, and
 * hideBannerImp hides it. The SDK callbacks forward load, show, click and revenue events to the
 * AdBanner hooks, naming the network through TopOnHelper. bannerHeight is shared companion state
 * that each new instance overwrites.
 */
package com.ixtafen.ad.top.on

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.ad.base.AdBanner
import com.ixtafen.ad.base.util.Log

/**
 * 广告条封装
 */
class TopOnBannerImp constructor(
    activity: Activity,
    bannerId: String,
    container: ViewGroup? = null
) :
    AdBanner(activity), ATBannerListener {

    private val adView: ATBannerView = ATBannerView(activity)
    private var showing = false

    init {
        // The first estimate assumes a 320x50 banner stretched to screen width, e.g. 1080 * 50 /
        // 320 = 168 pixels.
        bannerHeight = activity.resources.displayMetrics.widthPixels * 50 / 320
        adView.setPlacementId(bannerId)
        adView.setBannerAdListener(this)
        if (container != null)
            addViewToContainer(container)
        // Measuring with unspecified specs (0, 0) gives the view's own height. It replaces the
        // estimate only when positive.
        adView.measure(0, 0)
        val height = adView.measuredHeight
        if (height > 0)
            bannerHeight = height
        adView.loadAd()
        // Loading starts while the view is hidden, so nothing appears until showBannerImp runs.
        hideBanner()
    }

    @SuppressLint("RtlHardcoded")
    private fun addViewToContainer(container: ViewGroup) {
        // Full screen width, with height in the same 320x50 ratio, e.g. 720 gives 112.
        val w = activity.resources.displayMetrics.widthPixels
        val h = w * 50 / 320
        // ConstraintLayout pins the banner to the bottom and both sides, and FrameLayout uses
        // bottom gravity. Any other container gets only the size, with no placement.
        val params = when (container) {
            is ConstraintLayout -> {
                ConstraintLayout.LayoutParams(w, h).also {
                    it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    it.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }

            is FrameLayout -> {
                FrameLayout.LayoutParams(w, h, Gravity.BOTTOM)
            }

            else -> {
                ViewGroup.LayoutParams(w, h)
            }
        }
        // The highest elevation draws the banner above its siblings in the container.
        adView.elevation = Float.MAX_VALUE
        container.addView(adView, params)
    }

    override fun destroyBanner() {
        hideBanner()
        adView.destroy()
    }

    override fun hideBannerImp(container: ViewGroup?) {
        // A hide request naming a different container is ignored. A null container hides the
        // banner wherever it is.
        if (container != null && container != adView.parent) return
        adView.visibility = View.GONE
        showing = false
    }


    override fun onBannerAutoRefreshFail(adError: AdError?) {
        Log.i?.info("TopOnBanner", "广告刷新失败", adError?.desc)
    }

    /**
     * An auto-refresh counts as a fresh load and reports revenue again, just as onBannerShow does.
     */
    override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {
        val name = TopOnHelper[adInfo?.networkFirmId]
        onAdLoaded(name)
        adInfo?.let {
            onAdRevenue(
                name,
                it.publisherRevenue.toDouble(),
                it.currency,
                it.networkPlacementId,
                it
            )
        }
    }

    override fun onBannerClicked(adInfo: ATAdInfo?) {
        val name = TopOnHelper[adInfo?.networkFirmId]
        Log.i?.info("TopOnBanner", "广告被点击", name)
        onAdClicked(name)
    }

    override fun onBannerClose(adInfo: ATAdInfo?) {
        val name = TopOnHelper[adInfo?.networkFirmId]
        Log.i?.info("TopOnBanner", "广告关闭", name)
    }

    override fun onBannerFailed(adError: AdError?) {
        Log.i?.error("TopOnBanner", "广告加载失败", adError?.desc)
        // No ad info is available here, so the failure carries no network name.
        onAdLoadFailed(null)
    }

    override fun onBannerLoaded() {
        Log.i?.info("TopOnBanner", "广告加载成功")
        onAdLoaded(null)
    }

    override fun onBannerShow(adInfo: ATAdInfo?) {
        val name = TopOnHelper[adInfo?.networkFirmId]
        Log.i?.info("TopOnBanner", "广告展示", name)
        onAdShow(name)
        adInfo?.let {
            onAdRevenue(
                name,
                it.publisherRevenue.toDouble(),
                it.currency,
                it.networkPlacementId,
                it
            )
        }
    }

    override fun reloadAd() {
        adView.loadAd()
    }

    override fun showBannerImp(container: ViewGroup?, gravity: Int) {
        // For a null or the current container, only the position changes. A different container
        // gets the view detached and re-added at the bottom, and gravity is ignored in that case.
        if (container == null || container == adView.parent) {
            // A view never added to a container has no layout params, and keeps none.
            adView.layoutParams?.let {
                when (it) {
                    is ConstraintLayout.LayoutParams -> when (gravity) {
                        Gravity.TOP -> {
                            it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        }

                        Gravity.BOTTOM -> {
                            it.topToTop = ConstraintLayout.LayoutParams.UNSET
                            it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }

                    is FrameLayout.LayoutParams -> {
                        it.gravity = gravity
                    }
                }
                // Assigning the params back applies the edited gravity or constraints to the view.
                adView.layoutParams = it
            }
        } else {
            (adView.parent as? ViewGroup)?.removeView(adView)
            addViewToContainer(container)
        }
        adView.visibility = View.VISIBLE
        showing = true
    }

    companion object {
        /**
         * Stays 150 until an instance exists. After that it holds the height from the most
         * recently built banner.
         */
        var bannerHeight = 150
    }
}
