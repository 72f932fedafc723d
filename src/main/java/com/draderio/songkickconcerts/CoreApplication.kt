/*
 * Sets up process-wide services when the app starts and tracks whether the user has left the app.
 * In order, onCreate configures the rating prompt, initializes Realm and the model layer, then
 * copies Firebase Remote Config values into local Config rows for keys not stored yet. The
 * remote-config step reads through ModelUtil.configModel, so it must run after ModelUtil.init.
 * Activities are expected to call startActivityTransitionTimer when they pause and
 * stopActivityTransitionTimer when they resume. That pairing drives the wasInBackground flag.
 */
package com.draderio.songkickconcerts

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.helper.RealmHelper
import com.draderio.songkickconcerts.util.ModelUtil
import com.kobakei.ratethisapp.RateThisApp
import java.util.Timer
import java.util.TimerTask

class CoreApplication : Application() {
    /**
     * MultiDex.install must run here, before any class from a secondary dex file is loaded, so it
     * cannot wait for onCreate.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        val config = RateThisApp.Config()
        config.setTitle(R.string.rating_title)
        config.setMessage(R.string.rating_description)
        config.setNoButtonText(R.string.none)
        RateThisApp.init(config)

        // Realm is set up before ModelUtil, and both before initRemoteConfig, which saves Config
        // rows through ModelUtil.configModel.
        RealmHelper.initRealm(this)
        ModelUtil.init(this)

        initRemoteConfig()
        super.onCreate()
    }

    // Stores remote config values locally for keys not saved yet
    private fun initRemoteConfig() {
        val firebase = FirebaseRemoteConfig.getInstance()
        firebase.setConfigSettings(FirebaseRemoteConfigSettings.Builder().build())
        // With no fetch issued here, getString returns whatever value is already activated, or
        // else the default from this XML.
        firebase.setDefaults(R.xml.default_config)
        AppConfig.REMOTE_CONFIGS.forEach {
            // Each key is stored upper-cased with a prefix, so "theme" is stored as
            // "CONFIG_THEME". Rows that already exist are left as they are, so a stored value is
            // not overwritten.
            if (ModelUtil.configModel.findOne("key", "CONFIG_${it.toUpperCase()}") == null) {
                ModelUtil.configModel.save(
                    Config(
                        "CONFIG_${it.toUpperCase()}",
                        firebase.getString(it)
                    )
                )
            }
        }
    }

    val MAX_ACTIVITY_TRANSITION_TIME_MS = 2000L
    var mActivityTransitionTimer: Timer? = null
    var mActivityTransitionTimerTask: TimerTask? = null
    /**
     * The flag is written from the Timer's own thread and read from others, so volatile keeps the
     * latest write visible.
     */
    @Volatile
    var wasInBackground = false

    /**
     * If stopActivityTransitionTimer is not called within 2000 ms, the task marks the app as
     * having gone to the background.
     */
    fun startActivityTransitionTimer() {
        this.mActivityTransitionTimer = Timer()
        this.mActivityTransitionTimerTask = object : TimerTask() {
            override fun run() {
                wasInBackground = true
            }
        }

        this.mActivityTransitionTimer!!.schedule(
            mActivityTransitionTimerTask,
            MAX_ACTIVITY_TRANSITION_TIME_MS
        )
    }

    /**
     * Cancelling both the task and the timer stops a pending run and ends the timer thread.
     * Resetting the flag treats the return as being in the foreground again.
     */
    fun stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask!!.cancel()
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer!!.cancel()
        }

        this.wasInBackground = false
    }

}
