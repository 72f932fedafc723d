/*
 * Implements CategoryInteractor and declares no state or methods of its own.
 */
package com.draderio.songkickconcerts.ui.view.category.interactor

class CategoryInteractorImpl : CategoryInteractor {

}
