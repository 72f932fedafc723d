/*
 * Keeps the view and interactor passed to attach, and on init asks the view to set itself up.
 * attach must run before init, because both fields are lateinit and reading them earlier throws.
 */
package com.draderio.songkickconcerts.ui.view.browser.presenter

import com.draderio.songkickconcerts.ui.view.browser.interactor.BrowserInteractor
import com.draderio.songkickconcerts.ui.view.browser.view.BrowserView

class BrowserPresenterImpl : BrowserPresenter {

    override lateinit var view: BrowserView
    override lateinit var interactor: BrowserInteractor

    override fun attach(view: BrowserView, interactor: BrowserInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        view.initView()
    }

    /**
     * No requests are started by this presenter, so there is nothing to release here.
     */
    override fun detach() {
    }
}
