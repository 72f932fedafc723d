/*
 * Update interactor implementation that adds no behaviour beyond the interface.
 */
package com.draderio.songkickconcerts.ui.view.update.interactor

class UpdateInteractorImpl : UpdateInteractor {

}
