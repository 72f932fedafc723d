/*
 * Lets the presenter push a loaded container into the screen and switch the host's loading
 * indicator on or off.
 */
package com.draderio.songkickconcerts.ui.view.player.view

import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface PlayerView : BaseFragmentView{
    fun initView(containerDetail : ContainerDetail)
    fun showLoading(isShow:Boolean)
}
