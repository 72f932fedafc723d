// Stand-in for the AppLovin SDK (the served 11.x lack userDeclinedToViewAd): rewarded ad outcome
// callbacks (never called here).
package com.applovin.sdk

interface AppLovinAdRewardListener {
    fun userDeclinedToViewAd(ad: AppLovinAd?)

    fun userRewardRejected(ad: AppLovinAd?, options: Map<String, String>?)

    fun userOverQuota(ad: AppLovinAd?, options: Map<String, String>?)

    fun validationRequestFailed(ad: AppLovinAd?, responseCode: Int)

    fun userRewardVerified(ad: AppLovinAd?, options: MutableMap<String, String>?)
}
