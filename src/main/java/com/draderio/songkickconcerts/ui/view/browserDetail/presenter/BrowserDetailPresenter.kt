/*
 * Presenter contract for the detail screen: besides attach, init and detach, it exposes one paged
 * load by artist and one by song title.
 */
package com.draderio.songkickconcerts.ui.view.browserDetail.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.browserDetail.interactor.BrowserDetailInteractor
import com.draderio.songkickconcerts.ui.view.browserDetail.view.BrowserDetailView

interface BrowserDetailPresenter : BasePresenter<BrowserDetailView, BrowserDetailInteractor> {

    fun getContainers()

    fun getContainersOfSong()
}
