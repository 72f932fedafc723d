/*
 * Declares the browser screen's data sources. There are three remote lists, returned as RxJava
 * Observables, and a song lookup by key that returns its list synchronously.
 */
package com.draderio.songkickconcerts.ui.view.browserItems.interactor

import com.draderio.songkickconcerts.entity.realm.SimpleSong
import com.draderio.songkickconcerts.entity.retrofit.ArtistsReponse
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.ui.base.BaseInteractor

import io.reactivex.Observable

interface BrowserItemsInteractor : BaseInteractor {
    fun getYears(): Observable<BaseReponse<List<String>>>
    fun getArtists(year: String?): Observable<BaseReponse<ArtistsReponse>>
    fun getSongs() : Observable<BaseReponse<List<SimpleSong>>>
    fun getSongsByKeyword(key: String): List<SimpleSong>
}
