// Stand-in for the AppLovin SDK (not served in this form): an empty banner view usable from XML;
// no network here, so loads never complete and never call back.
package com.applovin.adview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener

class AppLovinAdView : View {
    var adLoadListener: AppLovinAdLoadListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun loadNextAd() {}

    fun renderAd(ad: AppLovinAd?) {}
}
