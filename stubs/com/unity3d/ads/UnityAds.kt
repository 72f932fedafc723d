// Stand-in for Unity Ads (not served): no network here, so no ad ever becomes ready and show
// does nothing.
package com.unity3d.ads

import android.app.Activity

object UnityAds {
    // Named by the listener's signature only; no error is ever reported here.
    enum class UnityAdsError

    enum class FinishState {
        COMPLETED
    }

    // No ad ever becomes ready, so the listener is never called and need not be kept.
    @JvmStatic
    fun initialize(activity: Activity, gameId: String, listener: IUnityAdsListener?) {}

    @JvmStatic
    fun setListener(listener: IUnityAdsListener?) {}

    @JvmStatic
    fun isReady(): Boolean = false

    @JvmStatic
    fun show(activity: Activity) {}
}
