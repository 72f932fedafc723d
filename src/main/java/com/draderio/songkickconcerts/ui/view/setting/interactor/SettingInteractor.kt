/*
 * Interactor type for the settings presenter; declares no members of its own.
 */
package com.draderio.songkickconcerts.ui.view.setting.interactor

import com.draderio.songkickconcerts.ui.base.BaseInteractor

interface SettingInteractor : BaseInteractor {


}
