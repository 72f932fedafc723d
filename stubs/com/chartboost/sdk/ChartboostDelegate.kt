// Stand-in for the Chartboost SDK (not served): callbacks the app may override (never called here).
package com.chartboost.sdk

abstract class ChartboostDelegate {
    open fun didCompleteRewardedVideo(location: String?, reward: Int) {}
}
