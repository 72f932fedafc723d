/*
 * Binds the base presenter contract to BrowserView and BrowserInteractor and declares nothing
 * further; BrowserPresenterImpl supplies attach, init and detach.
 */
package com.draderio.songkickconcerts.ui.view.browser.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.browser.interactor.BrowserInteractor
import com.draderio.songkickconcerts.ui.view.browser.view.BrowserView

interface BrowserPresenter : BasePresenter<BrowserView, BrowserInteractor> {

}
