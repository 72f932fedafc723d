// Stand-in for the AppLovin SDK (not served in this form): ad formats.
package com.applovin.sdk

enum class AppLovinAdSize {
    INTERSTITIAL
}
