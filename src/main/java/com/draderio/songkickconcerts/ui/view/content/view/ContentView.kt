/*
 * Callbacks a content presenter uses to drive the fragment's loading indicator, list setup,
 * refresh and load-failure state.
 */
package com.draderio.songkickconcerts.ui.view.content.view

import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface ContentView : BaseFragmentView {
    fun showLoading(isShow: Boolean)
    fun initListContent(contents: MutableList<Any>, isEnd: Boolean, type: String)
    fun notifyDataSetChange(contents: MutableList<Any>, type: String, isEnd: Boolean)
    fun setError()
}
