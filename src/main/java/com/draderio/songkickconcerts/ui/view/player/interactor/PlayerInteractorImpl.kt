/*
 * Fetches a container's details by handing the ID straight to the RequestAPI client, so the
 * presenter never deals with the network layer itself.
 */
package com.draderio.songkickconcerts.ui.view.player.interactor

import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail

import io.reactivex.Observable

class PlayerInteractorImpl : PlayerInteractor{
    override fun getContainer(containerId: String?): Observable<BaseReponse<ContainerDetail>> {
        return RequestAPI.API!!.getContainer(containerId)
    }
}
