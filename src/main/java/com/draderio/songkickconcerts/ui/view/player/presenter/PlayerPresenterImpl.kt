/*
 * Loads one container for the player screen and keeps the result for the fragment to read and
 * change. attach must run before init, because init fetches at once using both view and
 * interactor, and containerId is read at that moment. The fetch runs on the IO scheduler and its
 * results arrive on the main thread. detach disposes any fetch still running and hides the loading
 * indicator.
 */
package com.draderio.songkickconcerts.ui.view.player.presenter

import android.annotation.SuppressLint

import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.ui.view.player.interactor.PlayerInteractor
import com.draderio.songkickconcerts.ui.view.player.view.PlayerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PlayerPresenterImpl : PlayerPresenter{
    override lateinit var view: PlayerView
    override lateinit var interactor: PlayerInteractor
    var containerId: String? = null
    /**
     * Set only when a fetch succeeds; the fragment then updates its songs' flags and currentIndex
     * in place.
     */
    var containerDetail : ContainerDetail? = null
    // Requests still on their way; detach drops them.
    private val requests = CompositeDisposable()

    override fun attach(view: PlayerView, interactor: PlayerInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        getContainer()
    }

    override fun detach() {
        requests.clear()
        view.showLoading(false)
    }

    /**
     * The result is stored before initView runs, so the fragment's event handlers can find it. On
     * error the view is told only to stop loading and show the failure.
     */
    @SuppressLint("CheckResult")
    override fun getContainer() {
        view.showLoading(true)
        requests.add(interactor.getContainer(containerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reponse ->
                containerDetail = reponse.Response
                view.initView(reponse.Response)
                view.showLoading(false)
            }) { e ->
                view.showLoading(false)
                view.onError()
            })
    }
}
