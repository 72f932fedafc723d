// Stand-in for the AppLovin SDK (not served in this form): no network here, so a preload never
// completes, no ad is ever ready and show does nothing.
package com.applovin.adview

import android.content.Context
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener

class AppLovinIncentivizedInterstitial private constructor() {
    val isAdReadyToDisplay: Boolean = false

    fun preload(listener: AppLovinAdLoadListener?) {}

    fun show(activity: Context, listener: AppLovinAdRewardListener?) {}

    companion object {
        @JvmStatic
        fun create(context: Context): AppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial()
    }
}
