/*
 * Extends the base presenter, bound to a SearchView and a SearchInteractor, with one operation
 * that starts a search.
 */
package com.draderio.songkickconcerts.ui.view.search.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.search.interactor.SearchInteractor
import com.draderio.songkickconcerts.ui.view.search.view.SearchView

/***
 *  This presenter interface is responsible for business logic
 */
interface SearchPresenter: BasePresenter<SearchView, SearchInteractor> {
    /**
     * The keyword is nullable, matching the interactor's search parameter.
     */
    fun searchHandler(keyword: String?)
}
