/*
 * Interactor type for the main screen; declares nothing beyond BaseInteractor.
 */
package com.draderio.songkickconcerts.ui.view.main.interactor

import com.draderio.songkickconcerts.ui.base.BaseInteractor

interface MainInteractor: BaseInteractor {

}
