package com.draderio.songkickconcerts.ui.view.search.interactor

import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.SearchResponse
import com.draderio.songkickconcerts.ui.base.BaseInteractor

import io.reactivex.Observable

/***
 *  This interactor interface is responsible for the search API
 */
interface SearchInteractor: BaseInteractor {
    /**
     * keyword is passed to the API unchanged, so null or empty are allowed.
     */
    fun search(keyword: String?): Observable<BaseReponse<SearchResponse>>
}
