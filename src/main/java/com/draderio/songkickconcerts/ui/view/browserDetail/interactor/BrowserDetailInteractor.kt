/*
 * Declares the two paged requests for concert containers on the detail screen, one keyed by artist
 * id and one by song title. Each returns an RxJava Observable of the wrapped response, which the
 * presenter subscribes to.
 */
package com.draderio.songkickconcerts.ui.view.browserDetail.interactor

import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.ContainersReponse
import com.draderio.songkickconcerts.ui.base.BaseInteractor

import io.reactivex.Observable

interface BrowserDetailInteractor : BaseInteractor {

    fun getContainers(artistId: String?, limit: Int, startOffset: Int): Observable<BaseReponse<ContainersReponse>>

    fun getContainersOfSong(songTitle: String, limit: Int, startOffset: Int): Observable<BaseReponse<ContainersReponse>>
}
