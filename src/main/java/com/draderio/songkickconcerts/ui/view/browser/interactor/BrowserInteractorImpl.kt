/*
 * Implements BrowserInteractor with no members; BrowserFragment creates one and hands it to its
 * presenter.
 */
package com.draderio.songkickconcerts.ui.view.browser.interactor

class BrowserInteractorImpl : BrowserInteractor {

}
