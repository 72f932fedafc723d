/*
 * Settings interactor implementation that adds no behaviour beyond the interface.
 */
package com.draderio.songkickconcerts.ui.view.setting.interactor

class SettingInteractorImpl : SettingInteractor {

}
