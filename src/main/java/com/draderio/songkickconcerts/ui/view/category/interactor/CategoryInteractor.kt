/*
 * Marker interface that extends BaseInteractor without adding any members of its own.
 */
package com.draderio.songkickconcerts.ui.view.category.interactor

import com.draderio.songkickconcerts.ui.base.BaseInteractor

interface CategoryInteractor : BaseInteractor {

}
