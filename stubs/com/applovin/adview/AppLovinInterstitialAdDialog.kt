// Stand-in for the AppLovin SDK (not served in this form): shows a loaded interstitial.
package com.applovin.adview

import com.applovin.sdk.AppLovinAd

interface AppLovinInterstitialAdDialog {
    fun showAndRender(ad: AppLovinAd)
}
