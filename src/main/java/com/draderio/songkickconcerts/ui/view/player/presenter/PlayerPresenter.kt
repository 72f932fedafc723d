/*
 * Binds a PlayerView to a PlayerInteractor and adds one action that loads the container for the
 * player screen.
 */
package com.draderio.songkickconcerts.ui.view.player.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.player.interactor.PlayerInteractor
import com.draderio.songkickconcerts.ui.view.player.view.PlayerView

interface PlayerPresenter : BasePresenter<PlayerView, PlayerInteractor>{
    fun getContainer()
}
