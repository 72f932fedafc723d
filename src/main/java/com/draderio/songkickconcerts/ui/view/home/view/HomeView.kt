/*
 * View contract for the home screen; adds bottom-bar setup to BaseFragmentView.
 */
package com.draderio.songkickconcerts.ui.view.home.view

import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface HomeView: BaseFragmentView {
    fun initBottomNavigation()
}
