/*
 * Drives the browser screen. init shows the loading indicator and picks one loader by type; each
 * loader hands a list to the view and then hides the indicator. Remote loads run on the io
 * scheduler, report on the main thread and are tracked in requests so that detach can cancel them.
 * The type and data fields must be set, and attach called, before init.
 */
package com.draderio.songkickconcerts.ui.view.browserItems.presenter

import android.annotation.SuppressLint

import com.draderio.songkickconcerts.ui.view.browserItems.interactor.BrowserItemsInteractor
import com.draderio.songkickconcerts.ui.view.browserItems.view.BrowserItemsView
import com.draderio.songkickconcerts.util.ModelUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BrowserItemsPresenterImpl : BrowserItemsPresenter {
    override lateinit var view: BrowserItemsView
    override lateinit var interactor: BrowserItemsInteractor
    /**
     * Must be set before init, which reads it to choose the loader.
     */
    lateinit var type : String
    /**
     * Year passed to getArtists, or key passed to getSongsByKeyword; the key path needs it to be
     * non-null.
     */
    var data : String? = null
    // Requests still on their way; detach drops them.
    private val requests = CompositeDisposable()

    override fun attach(view: BrowserItemsView, interactor: BrowserItemsInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        view.initView()
        view.showLoading(true)
        when(type){
            "song" -> {
                getSongs()
            }
            "simpleSong" -> {
                getSongsByKeyword()
            }
            "year" -> {
                getYears()
            }
            "artist" -> {
                getArtists()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun getYears() {
        requests.add(interactor.getYears()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.initListBrowserItems(it.Response, type)
                view.showLoading(false)
            }, {
                // An error only hides the loading indicator, and the list stays as it was.
                view.showLoading(false)
            }))
    }

    @SuppressLint("CheckResult")
    override fun getArtists() {
        requests.add(interactor.getArtists(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.initListBrowserItems(it.Response.artists, type)
                view.showLoading(false)
            }, {
                view.showLoading(false)
            }))
    }

    @SuppressLint("CheckResult")
    override fun getSongs() {
        requests.add(interactor.getSongs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Saves before publishing the groups, so a later keyword lookup in the local model
                // finds these songs.
                ModelUtil.simpleSongModel.save(it.Response)
                // Songs are browsed by alphabet groups
                view.initListBrowserItems(arrayListOf("ABC", "DEF", "GHI", "JKL", "MNO", "PQR", "STU", "VWX", "YZ#"), type)
                view.showLoading(false)
            }, {
                view.showLoading(false)
            }))
    }

    @SuppressLint("CheckResult")
    override fun getSongsByKeyword() {
        // This lookup is synchronous, so it runs on the calling thread and adds nothing to
        // requests.
        val reponse = interactor.getSongsByKeyword(data!!)
        view.initListBrowserItems(reponse, type)
        view.showLoading(false)
    }

    override fun detach() {
        // Clearing disposes pending subscriptions so their callbacks never reach a destroyed view.
        // The indicator is hidden here because a disposed request never runs its own hide.
        requests.clear()
        view.showLoading(false)
    }


}
