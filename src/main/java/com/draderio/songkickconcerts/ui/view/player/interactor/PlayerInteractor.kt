/*
 * Defines one call that fetches a container's details by ID, as an Observable of the wrapped
 * response, for the player screen.
 */
package com.draderio.songkickconcerts.ui.view.player.interactor

import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.ui.base.BaseInteractor

import io.reactivex.Observable

interface PlayerInteractor : BaseInteractor{
    fun getContainer(containerId: String?): Observable<BaseReponse<ContainerDetail>>
}
