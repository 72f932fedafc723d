// Stand-in for Unity Ads (not served): no network here, so no ad ever becomes ready and show
// does nothing.
package com.unity3d.ads

import android.app.Activity

object UnityAds {
    enum class UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    enum class FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    private var currentListener: IUnityAdsListener? = null

    @JvmStatic
    fun initialize(activity: Activity, gameId: String, listener: IUnityAdsListener?) {
        currentListener = listener
    }

    @JvmStatic
    fun setListener(listener: IUnityAdsListener?) {
        currentListener = listener
    }

    @JvmStatic
    fun isReady(): Boolean = false

    @JvmStatic
    fun show(activity: Activity) {}
}
