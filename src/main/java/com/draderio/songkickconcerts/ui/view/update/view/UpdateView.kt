/*
 * The contract the update presenter uses to drive the screen: step setup and advancing, download
 * button or progress switching, progress updates, and click handlers.
 */
package com.draderio.songkickconcerts.ui.view.update.view

import android.view.View

import com.draderio.songkickconcerts.ui.base.BaseActivityView

interface UpdateView : BaseActivityView {

    fun initStepView()

    fun setStep(step: Int)

    fun toggleDownload(layout: View, showButton: Boolean)

    fun setProgress(layout: View, progress: Int)

    fun backHandler(view: View)

    fun updateHandler(view: View)
}
