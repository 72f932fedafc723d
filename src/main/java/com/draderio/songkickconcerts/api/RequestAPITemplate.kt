/*
 * Declares the HTTP endpoints as a Retrofit interface, with the base URL set in RequestAPI. Most
 * methods reach api.aspx with a fixed method query and extra @Query parameters. Their replies come
 * wrapped in BaseReponse and are emitted as Observables, which only make the request when
 * subscribed. A few calls return other types or go to other paths.
 */
package com.draderio.songkickconcerts.api

import com.google.gson.JsonElement
import com.draderio.songkickconcerts.entity.realm.Artist
import com.draderio.songkickconcerts.entity.realm.Container
import com.draderio.songkickconcerts.entity.realm.CrossPromotion
import com.draderio.songkickconcerts.entity.realm.SimpleSong
import com.draderio.songkickconcerts.entity.retrofit.ArtistsReponse
import com.draderio.songkickconcerts.entity.retrofit.BaseReponse
import com.draderio.songkickconcerts.entity.retrofit.Catalog
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.entity.retrofit.ContainersReponse
import com.draderio.songkickconcerts.entity.retrofit.SearchResponse
import com.draderio.songkickconcerts.entity.retrofit.Stream
import com.draderio.songkickconcerts.entity.retrofit.TopSongsReponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface RequestAPITemplate {
    /**
     * This is the same request as the no-argument getContainers, parsed into Catalog items instead
     * of Container items.
     */
    @GET("api.aspx?method=catalog.featuredMain")
    fun getCatalogs(): Observable<BaseReponse<List<Catalog>>>

    @GET("api.aspx?method=catalog.featuredMain")
    fun getContainers(): Observable<BaseReponse<List<Container>>>

    @GET("api.aspx?artistId=628&method=catalog.artists.featured")
    fun getFeaturedArtist(): Observable<BaseReponse<List<Artist>>>

    @GET("api.aspx?artistId=628&method=catalog.showYearCatalog")
    fun getYears(): Observable<BaseReponse<List<String>>>

    @GET("api.aspx?artistId=628&method=catalog.artists")
    fun getArtist(@Query("year") year: String?): Observable<BaseReponse<ArtistsReponse>>

    @GET("api.aspx?method=catalog.search&matchType=2")
    fun search(@Query("searchStr") searchStr: String?): Observable<BaseReponse<SearchResponse>>

    @GET("api.aspx?method=catalog.topsingles")
    fun getTopSongs(
        @Query("limit") limit: Int,
        @Query("id") id: String?,
        @Query("ot") ot: String?
    ): Observable<BaseReponse<TopSongsReponse>>

    /**
     * Results are paged: startOffset is where the page begins and limit is its size. For example,
     * offset 20 with limit 20 asks for the third page of twenty.
     */
    @GET("api.aspx?method=catalog.containersAll")
    fun getContainers(
        @Query("availType") availType: Int,
        @Query("artistList") artistList: String?,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String?,
        @Query("sortType") sortType: String?,
        @Query("startOffset") startOffset: Int,
        @Query("vdisp") vdisp: Int
    ): Observable<BaseReponse<ContainersReponse>>

    @GET("api.aspx?method=catalog.container")
    fun getContainer(@Query("containerID") containerID: String?): Observable<BaseReponse<ContainerDetail>>

    /**
     * Unlike the general containersAll call, availtype is fixed to 1, and songsPlayed cannot be
     * null.
     */
    @GET("api.aspx?availtype=1&method=catalog.containersAll")
    fun getContainerOfSong(
        @Query("songsPlayed") songsPlayed: String,
        @Query("startOffset") startOffset: Int,
        @Query("limit") limit: Int
    ): Observable<BaseReponse<ContainersReponse>>

    /**
     * The reply is left as a raw JsonElement, so callers must pull the token out of it themselves.
     */
    @GET("secureApi.aspx?method=session.getUserToken")
    fun auth(
        @Query("clientID") clientID: String,
        @Query("developerKey") developerKey: String,
        @Query("user") user: String,
        @Query("pw") pw: String
    ): Observable<BaseReponse<JsonElement>>

    @GET("secureApi.aspx?method=user.getSubscriberInfo")
    fun getSubs(
        @Query("clientID") clientID: String,
        @Query("developerKey") developerKey: String,
        @Query("user") user: String,
        @Query("token") token: String
    ): Observable<BaseReponse<JsonElement>>

    /**
     * This endpoint uses a different path and returns a bare Stream with no BaseReponse wrapper.
     * Any null argument is left out of the query.
     */
    @GET("bigriver/subPlayer.aspx")
    fun getMusic(
        @Query("app") app: Int?,
        @Query("startDateStamp") startDateStamp: Long?,
        @Query("endDateStamp") endDateStamp: Long?,
        @Query("nn_userID") nn_userID: String?,
        @Query("subCostplanIDAccessList") subCostplanIDAccessList: String?,
        @Query("subscriptionID") subscriptionID: String?,
        @Query("trackID") trackID: String?
    ): Observable<Stream>

    @GET("api.aspx?method=catalog.songCatalog")
    fun getSongs(): Observable<BaseReponse<List<SimpleSong>>>

    /**
     * Retrofit sends an absolute URL as given and ignores the base URL for this call.
     */
    @GET("https://www.dropbox.com/s/0000000000000000/cross_config_music_tv.json?dl=1")
    fun getPromotionDetail(): Observable<CrossPromotion>
}
