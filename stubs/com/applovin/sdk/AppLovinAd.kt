// Stand-in for the AppLovin SDK (not served in this form): a loaded ad (none is ever loaded here).
package com.applovin.sdk

interface AppLovinAd
