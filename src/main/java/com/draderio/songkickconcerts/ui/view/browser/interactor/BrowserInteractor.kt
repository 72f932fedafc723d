/*
 * Declares no members beyond those inherited from BaseInteractor.
 */
package com.draderio.songkickconcerts.ui.view.browser.interactor

import com.draderio.songkickconcerts.ui.base.BaseInteractor

interface BrowserInteractor : BaseInteractor {

}
