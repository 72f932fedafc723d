/*
 * View contract for the settings screen, exposing the hosting activity that the presenter launches
 * intents and billing from.
 */
package com.draderio.songkickconcerts.ui.view.setting.view

import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragmentView

interface SettingView :BaseFragmentView{

    /**
     * Current activity
     */
    val currentActivity: BaseActivity
}
