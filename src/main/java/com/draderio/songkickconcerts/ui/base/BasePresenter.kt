/*
 * Presenter contract, generic over its view and interactor, with init, attach and detach calls.
 */
package com.draderio.songkickconcerts.ui.base

interface BasePresenter<V : BaseView, I : BaseInteractor> {
    var view: V
    var interactor: I
    fun init()
    fun attach(view: V, interactor: I)
    fun detach()

}
