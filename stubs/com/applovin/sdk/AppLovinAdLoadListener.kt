// Stand-in for the AppLovin SDK (not served in this form): ad load callbacks (never called here).
package com.applovin.sdk

interface AppLovinAdLoadListener {
    fun adReceived(ad: AppLovinAd?)

    fun failedToReceiveAd(errorCode: Int)
}
