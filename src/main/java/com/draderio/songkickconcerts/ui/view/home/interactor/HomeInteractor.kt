/*
 * Interactor contract for the home screen, adding nothing to BaseInteractor.
 */
package com.draderio.songkickconcerts.ui.view.home.interactor

import com.draderio.songkickconcerts.ui.base.BaseInteractor

interface HomeInteractor : BaseInteractor {
}
