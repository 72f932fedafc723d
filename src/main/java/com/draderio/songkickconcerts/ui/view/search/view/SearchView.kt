package com.draderio.songkickconcerts.ui.view.search.view

import com.draderio.songkickconcerts.entity.retrofit.CatalogSearchContainer
import com.draderio.songkickconcerts.ui.base.BaseFragmentView

/***
 *  This view interface is responsible for UI response
 */
interface SearchView: BaseFragmentView {
    fun initListSearchResult(data: List<CatalogSearchContainer>)
    /**
     * Called with true before each search, and with false after success or failure.
     */
    fun showLoading(isShow: Boolean)
}
