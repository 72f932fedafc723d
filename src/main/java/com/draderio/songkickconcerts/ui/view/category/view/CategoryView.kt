/*
 * View contract the presenter drives, adding tab and pager setup hooks.
 */
package com.draderio.songkickconcerts.ui.view.category.view

import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface CategoryView : BaseFragmentView {

    fun initTab()

    fun initViewPager()
}
