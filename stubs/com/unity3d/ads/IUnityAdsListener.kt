// Stand-in for Unity Ads (not served): ad lifecycle callbacks (never called here).
package com.unity3d.ads

interface IUnityAdsListener {
    fun onUnityAdsReady(placementId: String?)

    fun onUnityAdsStart(placementId: String?)

    fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?)

    fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?)
}
