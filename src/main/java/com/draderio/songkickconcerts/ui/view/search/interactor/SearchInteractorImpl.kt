/*
 * Supplies the search results for a keyword by handing it to the shared RequestAPI client and
 * returning that call's observable unchanged.
 */
package com.draderio.songkickconcerts.ui.view.search.interactor

import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.SearchResponse

import io.reactivex.Observable

class SearchInteractorImpl: SearchInteractor {
    override fun search(keyword: String?): Observable<BaseReponse<SearchResponse>> {
        // The !! throws if RequestAPI.API is null.
        return RequestAPI.API!!.search(keyword)
    }
}
