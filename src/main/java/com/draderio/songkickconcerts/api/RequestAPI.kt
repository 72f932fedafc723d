/*
 * Builds a single Retrofit client for the API interface when the object is first used and exposes
 * it through API. Replies are parsed with the shared Gson instance and returned as RxJava 2
 * Observables.
 */
package com.draderio.songkickconcerts.api

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.util.GsonUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RequestAPI {
    var requestAPI: RequestAPITemplate? = null

    val API: RequestAPITemplate?
        get() = this.requestAPI

    init {
        // Connect, read and write timeouts are each five minutes, so slow calls fail only after
        // that long.
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(AppConfig.DEFAULT_API_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        // The object's init block assigns requestAPI, so API returns this instance unless
        // requestAPI is reassigned later.
        this.requestAPI = retrofit.create(RequestAPITemplate::class.java)
    }
}
