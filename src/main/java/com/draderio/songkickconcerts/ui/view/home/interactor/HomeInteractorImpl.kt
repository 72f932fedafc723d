/*
 * Home interactor with no members beyond the empty interface.
 */
package com.draderio.songkickconcerts.ui.view.home.interactor

class HomeInteractorImpl : HomeInteractor {
}
