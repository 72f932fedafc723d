/*
 * Declares the data calls the content screen makes, each returning an RxJava Observable of a
 * BaseReponse wrapper around the result.
 */
package com.draderio.songkickconcerts.ui.view.content.interactor

import com.draderio.songkickconcerts.entity.realm.Artist
import com.draderio.songkickconcerts.entity.realm.Container
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.ContainersReponse
import com.draderio.songkickconcerts.entity.retrofit.TopSongsReponse
import com.draderio.songkickconcerts.ui.base.BaseInteractor

import io.reactivex.Observable

interface ContentInteractor : BaseInteractor {
    fun getListContainers(): Observable<BaseReponse<List<Container>>>
    /**
     * The paged overload takes a page size and start offset and returns a ContainersReponse rather
     * than a bare list.
     */
    fun getListContainers(type:String,artistList:String?,limit: Int, startOffset: Int): Observable<BaseReponse<ContainersReponse>>
    fun getListTopSong(limit: Int, id: String?,ot:String?): Observable<BaseReponse<TopSongsReponse>>
    fun getListArtist(): Observable<BaseReponse<List<Artist>>>
}
