/*
 * Presenter contract binding the home view and home interactor types, with no extra members.
 */
package com.draderio.songkickconcerts.ui.view.home.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.home.interactor.HomeInteractor
import com.draderio.songkickconcerts.ui.view.home.view.HomeView

interface HomePresenter : BasePresenter<HomeView, HomeInteractor> {
}
