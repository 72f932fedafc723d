/*
 * Contract for the settings presenter: the BasePresenter lifecycle bound to SettingView and
 * SettingInteractor, plus one handler per settings row tap.
 */
package com.draderio.songkickconcerts.ui.view.setting.presenter

import com.draderio.songkickconcerts.ui.base.BasePresenter
import com.draderio.songkickconcerts.ui.view.setting.interactor.SettingInteractor
import com.draderio.songkickconcerts.ui.view.setting.view.SettingView

interface SettingPresenter: BasePresenter<SettingView, SettingInteractor> {

    fun rateEvent()
    fun feedbackEvent()
    fun shareEvent()
    fun removeAdsEvent()
}
