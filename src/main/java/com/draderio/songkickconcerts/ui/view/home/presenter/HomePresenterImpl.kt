/*
 * Stores the view and interactor given to attach, and init makes the view set itself up.
 */
package com.draderio.songkickconcerts.ui.view.home.presenter

import com.draderio.songkickconcerts.ui.view.home.interactor.HomeInteractor
import com.draderio.songkickconcerts.ui.view.home.view.HomeView

class HomePresenterImpl : HomePresenter {
    override lateinit var view: HomeView
    override lateinit var interactor: HomeInteractor

    override fun attach(view: HomeView, interactor: HomeInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        // Needs attach first, because the lateinit view is otherwise unset and throws.
        view.initView()
    }

    override fun detach() {
    }
}
