/*
 * Browser screen view contract, adding a hook that wires the three choice listeners.
 */
package com.draderio.songkickconcerts.ui.view.browser.view

import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface BrowserView : BaseFragmentView {

    fun initOnSelectBrowserType()
}
