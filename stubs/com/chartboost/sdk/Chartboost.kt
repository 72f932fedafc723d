// Stand-in for the Chartboost SDK (not served): no network here, so nothing is ever cached and
// nothing is shown.
package com.chartboost.sdk

import android.app.Activity

object Chartboost {
    @JvmStatic
    fun startWithAppId(activity: Activity, appId: String, appSignature: String) {}

    @JvmStatic
    fun onStart(activity: Activity) {}

    @JvmStatic
    fun hasInterstitial(location: String): Boolean = false

    @JvmStatic
    fun cacheInterstitial(location: String) {}

    @JvmStatic
    fun showInterstitial(location: String) {}

    @JvmStatic
    fun hasRewardedVideo(location: String): Boolean = false

    @JvmStatic
    fun cacheRewardedVideo(location: String) {}

    @JvmStatic
    fun showRewardedVideo(location: String) {}

    // Nothing is ever shown, so the delegate is never called and need not be kept.
    @JvmStatic
    fun setDelegate(delegate: ChartboostDelegate) {}
}
