/*
 * Holds the attached view and interactor plus the type and data strings that the fragment copies
 * from its arguments. attach must run before init, because init calls into the lateinit view.
 */
package com.draderio.songkickconcerts.ui.view.category.presenter

import com.draderio.songkickconcerts.ui.view.category.interactor.CategoryInteractor
import com.draderio.songkickconcerts.ui.view.category.view.CategoryView

class CategoryPresenterImpl : CategoryPresenter {

    override lateinit var view: CategoryView
    override lateinit var interactor: CategoryInteractor
    var type: String? = null
    var data: String? = null

    override fun attach(view: CategoryView, interactor: CategoryInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        view.initView()
    }

    override fun detach() {

    }
}
