// Stand-in for the AppLovin SDK (the served 11.x lack the old reward listener): no network here,
// so ad loads never complete and never call back.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    val adService = AppLovinAdService()

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun initializeSdk(context: Context) {}

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}
