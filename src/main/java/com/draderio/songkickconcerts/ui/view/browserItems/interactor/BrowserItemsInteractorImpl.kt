/*
 * Forwards the year, artist and song requests to RequestAPI.API, and sends keyword lookups to
 * ModelUtil.simpleSongModel. It keeps no state of its own.
 */
package com.draderio.songkickconcerts.ui.view.browserItems.interactor

import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.entity.realm.SimpleSong
import com.draderio.songkickconcerts.entity.retrofit.ArtistsReponse
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.util.ModelUtil

import io.reactivex.Observable

class BrowserItemsInteractorImpl : BrowserItemsInteractor {

    /**
     * The !! throws when RequestAPI.API is null, before any Observable exists, so no subscriber's
     * error callback sees it.
     */
    override fun getYears(): Observable<BaseReponse<List<String>>> = RequestAPI.API!!.getYears()

    /**
     * A null year is passed through to getArtist unchanged.
     */
    override fun getArtists(year: String?): Observable<BaseReponse<ArtistsReponse>> = RequestAPI.API!!.getArtist(year)

    override fun getSongs(): Observable<BaseReponse<List<SimpleSong>>> = RequestAPI.API!!.getSongs()

    /**
     * Runs on the caller's thread and reads the local song model that
     * BrowserItemsPresenterImpl.getSongs fills.
     */
    override fun getSongsByKeyword(key: String): List<SimpleSong> = ModelUtil.simpleSongModel.getListSongByKeyAlphabet(key)
}
