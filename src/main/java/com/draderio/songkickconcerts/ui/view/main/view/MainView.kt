/*
 * Calls the main screen accepts from its presenter and child screens: ads, loading and data
 * toggles, fragments, update redirect.
 */
package com.draderio.songkickconcerts.ui.view.main.view

import android.support.v4.app.FragmentManager
import com.draderio.songkickconcerts.ui.base.BaseActivityView

interface MainView: BaseActivityView {
    fun showAdsView(adsType: Int)
    fun showData(isShow: Boolean)
    fun showLoading(isShow: Boolean)
    fun getSupportFragment(): FragmentManager
    fun openUpdateActivity()
}
