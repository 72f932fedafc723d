/*
 * Declares the content screen presenter: setTag chooses which list to load, and the get methods
 * start the matching request for the attached view.
 */
package com.draderio.songkickconcerts.ui.view.content.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.content.interactor.ContentInteractor
import com.draderio.songkickconcerts.ui.view.content.view.ContentView

interface ContentPresenter : BasePresenter<ContentView, ContentInteractor> {
    fun setTag(tag:String)
    fun getContainers(type:String)
    fun getContainers()
    fun getArtists()
    fun getTopSong()
}
