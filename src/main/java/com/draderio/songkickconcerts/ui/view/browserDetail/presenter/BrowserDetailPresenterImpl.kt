/*
 * Loads concert containers for the detail screen one page at a time and pushes the growing list to
 * the view. The caller sets type and data before init, which then starts an artist or song load,
 * or for "search" hands data to the view directly. Each successful page is appended to listData,
 * and startOffset advances by limit so the next call fetches the following page.
 */
package com.draderio.songkickconcerts.ui.view.browserDetail.presenter

import android.annotation.SuppressLint

import com.draderio.songkickconcerts.ui.view.browserDetail.interactor.BrowserDetailInteractor
import com.draderio.songkickconcerts.ui.view.browserDetail.view.BrowserDetailView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BrowserDetailPresenterImpl : BrowserDetailPresenter {

    var type: String? = null
    override lateinit var view: BrowserDetailView
    override lateinit var interactor: BrowserDetailInteractor
    var limit: Int = 10
    /**
     * Grows by limit after each successful page: 1, 11, 21 with the default limit of 10.
     */
    var startOffset: Int = 1
    /**
     * Accumulates every page loaded so far, and the whole list is handed to the view each time.
     */
    var listData : MutableList<Any> = ArrayList()
    var data : Any? = null
    // Requests still on their way; detach drops them.
    private val requests = CompositeDisposable()

    override fun attach(view: BrowserDetailView, interactor: BrowserDetailInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        view.initView()
        // Any other type, including null, only sets up the view and starts no load.
        when (type) {
            "artist" -> getContainers()
            "song" -> getContainersOfSong()
            "search" -> view.addDataBrowserDetail(data as MutableList<Any>, true, type!!)
        }

    }

    @SuppressLint("CheckResult")
    override fun getContainers() {
        // data?.toString() passes a null artist id when data is null.
        interactor.getContainers(data?.toString(), limit, this.startOffset)
                .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ reponse ->
                listData.addAll(reponse.Response.containers)
                // The flag is true when this page added nothing, which tells the view the results
                // have run out.
                view.addDataBrowserDetail(listData, reponse.Response.containers.isEmpty(), type!!)
                // advance the page for the next request
                startOffset += limit
            }, {
                view.setError()
            })?.let { requests.add(it) }
    }

    @SuppressLint("CheckResult")
    override fun getContainersOfSong() {
        // Unlike getContainers, a null data becomes the string "null" here rather than a null
        // argument.
        interactor.getContainersOfSong(data.toString(), limit, startOffset)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ reponse ->
                listData.addAll(reponse.Response.containers)
                view.addDataBrowserDetail(listData, reponse.Response.containers.isEmpty(), type!!)
                startOffset += limit
            }, {
                view.setError()
            })?.let { requests.add(it) }
    }

    override fun detach() {
        // clear disposes pending subscriptions so no callback reaches the view after detach, and
        // it leaves the container usable for later loads.
        requests.clear()
    }
}
