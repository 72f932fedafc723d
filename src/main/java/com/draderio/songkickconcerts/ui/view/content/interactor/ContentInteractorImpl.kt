/*
 * Implements ContentInteractor by forwarding each call to the shared RequestAPI.API client and
 * returning its Observable unchanged, with no scheduling or mapping added here.
 */
package com.draderio.songkickconcerts.ui.view.content.interactor

import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.entity.realm.Artist
import com.draderio.songkickconcerts.entity.realm.Container
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.ContainersReponse
import com.draderio.songkickconcerts.entity.retrofit.TopSongsReponse

import io.reactivex.Observable

/**
 * Every method calls RequestAPI.API with !!, so it throws NullPointerException when no API
 * instance is available. This happens when the method is called, not on subscription.
 */
class ContentInteractorImpl : ContentInteractor {
    override fun getListContainers(type:String,artistList:String?,limit: Int, startOffset: Int): Observable<BaseReponse<ContainersReponse>> {
        // The arguments go to the client in a different order than they arrive: artistList, then
        // limit, then type. The constants 1, "asc" and 1 are fixed around them, so every type is
        // requested with "asc".
        return RequestAPI.API!!.getContainers(1,artistList,limit, type, "asc", startOffset,1)
    }

    override fun getListContainers(): Observable<BaseReponse<List<Container>>> {
        // The no-argument overload maps to the no-argument endpoint, which gives a plain container
        // list instead of a paged ContainersReponse.
        return RequestAPI.API!!.getContainers()
    }

    override fun getListTopSong(limit: Int, id: String?,ot: String?): Observable<BaseReponse<TopSongsReponse>> {
        // id and ot are passed through as given, including null.
        return RequestAPI.API!!.getTopSongs(limit, id,ot)
    }

    override fun getListArtist(): Observable<BaseReponse<List<Artist>>> {
        return RequestAPI.API!!.getFeaturedArtist()
    }
}
