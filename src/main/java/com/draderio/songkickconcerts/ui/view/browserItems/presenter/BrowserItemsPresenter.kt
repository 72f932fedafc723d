/*
 * Presenter contract for the browser screen. The methods take no arguments, so an implementation
 * loads each list from inputs held in its own state.
 */
package com.draderio.songkickconcerts.ui.view.browserItems.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.browserItems.interactor.BrowserItemsInteractor
import com.draderio.songkickconcerts.ui.view.browserItems.view.BrowserItemsView

interface BrowserItemsPresenter : BasePresenter<BrowserItemsView, BrowserItemsInteractor>{
    fun getYears()
    fun getArtists()
    fun getSongs()
    fun getSongsByKeyword()
}
