package com.draderio.songkickconcerts.ui.view.browserItems.view

import com.draderio.songkickconcerts.ui.base.BaseFragmentView

/**
 * Callbacks the browser presenter uses to show a list and toggle loading.
 */
interface BrowserItemsView : BaseFragmentView{
    fun initListBrowserItems(items: List<Any>, type: String)
    fun showLoading(isShow: Boolean)
}
