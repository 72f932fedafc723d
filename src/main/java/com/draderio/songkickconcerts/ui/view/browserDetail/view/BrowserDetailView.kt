/*
 * Callbacks the presenter uses to build, extend and fail the detail list.
 */
package com.draderio.songkickconcerts.ui.view.browserDetail.view

import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface BrowserDetailView : BaseFragmentView {
    fun initListBrowserDetail(items: MutableList<Any>, isEnd: Boolean, type: String)
    fun addDataBrowserDetail(items: MutableList<Any>, isEnd: Boolean, type: String)
    fun setError()
}
