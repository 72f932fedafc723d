package com.draderio.songkickconcerts.ui.view.update.presenter

import android.view.View

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.update.interactor.UpdateInteractor
import com.draderio.songkickconcerts.ui.view.update.view.UpdateView

interface UpdatePresenter : BasePresenter<UpdateView, UpdateInteractor> {

    /**
     * Check if force update or not
     * @return force update or not
     */
    fun getIsForceUpdate(): Boolean

    /**
     * Get APK name
     * @return apk name
     */
    fun getApkName(): String

    /**
     * Update event
     */
    fun updateHandle()

    /**
     * Download app update
     * @param layout Download layout
     */
    fun downloadHandle(layout: View)

    /**
     * Install update
     */
    fun installHandle()

    /**
     * On resume
     * @param appName Application name
     */
    fun onResume(appName: String)
}
