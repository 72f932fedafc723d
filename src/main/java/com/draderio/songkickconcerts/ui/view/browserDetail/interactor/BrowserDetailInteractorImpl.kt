/*
 * Forwards both paged requests to the shared RequestAPI.API client and returns its Observable
 * without subscribing. getContainers wraps the artist id and page values in fixed arguments,
 * including the literals "performanceDate" and "desc". getContainersOfSong passes the title
 * straight through.
 */
package com.draderio.songkickconcerts.ui.view.browserDetail.interactor

import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.ContainersReponse

import io.reactivex.Observable

class BrowserDetailInteractorImpl : BrowserDetailInteractor {

    override fun getContainers(
        artistId: String?,
        limit: Int,
        startOffset: Int
    ): Observable<BaseReponse<ContainersReponse>> {
        // The leading and trailing 1 and the two string literals are the same on every call; only
        // artistId, limit and startOffset vary.
        return RequestAPI.API!!.getContainers(
            1,
            artistId,
            limit,
            "performanceDate",
            "desc",
            startOffset,
            1
        )
    }

    override fun getContainersOfSong(
        songTitle: String,
        limit: Int,
        startOffset: Int
    ): Observable<BaseReponse<ContainersReponse>> {
        // Argument order differs here: startOffset comes before limit, unlike getContainers.
        // RequestAPI.API!! throws if it is null.
        return RequestAPI.API!!.getContainerOfSong(songTitle, startOffset, limit)
    }
}
