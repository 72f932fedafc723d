// Stand-in for the AppLovin SDK (not served in this form): loads never complete, so the listener
// is never called.
package com.applovin.sdk

class AppLovinAdService internal constructor() {
    fun loadNextAd(adSize: AppLovinAdSize, listener: AppLovinAdLoadListener?) {}
}
