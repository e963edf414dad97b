/*
 * Prepares a bottom banner for an activity. The constructor reads the banner height from resources
 * into the shared bannerHeight, picks layout params that suit the root view's type, then hides the
 * banner through Ads.hideBanner(). It is also an ad SDK listener; its load, request, failure and
 * revenue callbacks pass through to the interface defaults.
 */
package com.fennolor.learn_to_draw.ad

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.fennolor.learn_to_draw.R
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx_java.Ads

class AdNotifierBanner(activity: Activity, rootView: ViewGroup) : com.ixtafen.sdkx.AdListener{
    private var showing = false

    companion object {
        /**
         * Holds 150 until the first instance overwrites it with the dimension resource, and is
         * shared by every instance.
         */
        var bannerHeight: Int = 150
    }

    init {
        val resources = activity.resources
        bannerHeight = resources.getDimensionPixelSize(R.dimen.applovin_banner_height)
        // A ConstraintLayout root gets full width pinned to the parent's left, right and bottom (0
        // is the parent id). A FrameLayout root gets full width at bottom center. Any other parent
        // falls back to wrap-content in both directions.
        val lp = when (rootView) {
            is ConstraintLayout -> {
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight).apply {
                    leftToLeft = 0
                    rightToRight = 0
                    bottomToBottom = 0
                }
            }
            is FrameLayout -> {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
            }
            else -> {
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        Ads.hideBanner()
    }



    override fun onAdLoaded(ad: Ad) {
        super.onAdLoaded(ad)
    }

    override fun onAdRequest(ad: Ad) {
        super.onAdRequest(ad)
    }

    override fun onAdClicked(ad: Ad) {
        TODO("Not yet implemented")
    }

    override fun onAdClosed(ad: Ad) {
        TODO("Not yet implemented")
    }

    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        super.onAdFailedToLoad(ad, e)
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        super.onAdFailedToShow(ad, e)
    }

    override fun onAdRevenue(ad: Ad) {
        super.onAdRevenue(ad)
    }

    override fun onAdRewarded(ad: Ad) {
        TODO("Not yet implemented")
    }

    override fun onAdShown(ad: Ad) {
        TODO("Not yet implemented")
    }
}
