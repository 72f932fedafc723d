/*
 * Presenter contract for the main screen, bound to MainView and MainInteractor through
 * BasePresenter, adding update, remote-config, auth and promotion calls.
 */
package com.draderio.songkickconcerts.ui.view.main.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.main.interactor.MainInteractor
import com.draderio.songkickconcerts.ui.view.main.view.MainView

interface MainPresenter: BasePresenter<MainView, MainInteractor> {
    fun getPromotionDetail()
    fun getAuth()
    fun checkIsUpdateApp(): Boolean
    fun checkRemoteConfig()
}
