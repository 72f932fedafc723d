/*
 * Interactor type for the update presenter; declares no members of its own.
 */
package com.draderio.songkickconcerts.ui.view.update.interactor

import com.draderio.songkickconcerts.ui.base.BaseInteractor

interface UpdateInteractor : BaseInteractor {

}
