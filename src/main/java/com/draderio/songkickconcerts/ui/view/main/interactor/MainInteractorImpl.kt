/*
 * Main screen interactor with no members; it only satisfies MainInteractor for attach.
 */
package com.draderio.songkickconcerts.ui.view.main.interactor

class MainInteractorImpl: MainInteractor {



}
