/*
 * Pairs a type string with a nullable Google AdRequest and a nullable AppLovin ad.
 */
package com.draderio.songkickconcerts.entity.retrofit

import com.applovin.sdk.AppLovinAd
import com.google.android.gms.ads.AdRequest

data class AdsEntity(var type : String, var adsRequest : AdRequest?, var appLovinAd : AppLovinAd?)
