/*
 * Declares a view contract exposing its BaseActivity, setup and error hooks.
 */
package com.draderio.songkickconcerts.ui.base

interface BaseActivityView : BaseView {

    val activity : BaseActivity

    fun initView()

    fun onError()
}
