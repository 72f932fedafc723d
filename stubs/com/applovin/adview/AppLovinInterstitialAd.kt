// Stand-in for the AppLovin SDK (not served in this form): an interstitial dialog that shows
// nothing.
package com.applovin.adview

import android.content.Context
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk

object AppLovinInterstitialAd {
    @JvmStatic
    fun create(sdk: AppLovinSdk, context: Context): AppLovinInterstitialAdDialog =
        object : AppLovinInterstitialAdDialog {
            override fun showAndRender(ad: AppLovinAd) {}
        }
}
