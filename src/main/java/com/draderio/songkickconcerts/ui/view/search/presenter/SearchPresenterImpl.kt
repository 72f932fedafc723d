/*
 * Drives the search screen. attach stores the view and interactor, and init asks the view to set
 * itself up. searchHandler subscribes to the interactor's request on an IO thread and delivers the
 * outcome to the view on the main thread. attach must run before the other methods, since both
 * properties are lateinit. Subscriptions still pending sit in a composite that detach clears.
 */
package com.draderio.songkickconcerts.ui.view.search.presenter

import android.annotation.SuppressLint

import com.draderio.songkickconcerts.ui.view.search.interactor.SearchInteractor
import com.draderio.songkickconcerts.ui.view.search.view.SearchView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchPresenterImpl: SearchPresenter {

    override lateinit var view: SearchView
    override lateinit var interactor: SearchInteractor
    // Requests still on their way; detach drops them.
    private val requests = CompositeDisposable()

    override fun attach(view: SearchView, interactor: SearchInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        view.initView()
    }

    @SuppressLint("CheckResult")
    override fun searchHandler(keyword: String?) {
        // Loading is switched off again in both the success and the error callback.
        view.showLoading(true)
        requests.add(interactor.search(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { reponse ->
                    view.showLoading(false)
                    // Use the last container whose match type is 2
                    view.initListSearchResult(
                        reponse.Response.catalogSearchTypeContainers?.findLast {
                            it.matchType == 2
                        }?.catalogSearchContainers!!
                    )
                },
                {
                    view.showLoading(false)
                    view.onError()
                }
            ))
    }

    override fun detach() {
        // clear disposes the pending requests but keeps the composite usable for later searches,
        // unlike dispose.
        requests.clear()
        view.showLoading(false)
    }
}
