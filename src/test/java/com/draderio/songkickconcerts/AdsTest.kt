/*
 * Robolectric tests of how ads behave, driven by config values saved before Harness starts the
 * activity. The first test answers the consent dialog with non-personalized ads and checks that
 * AdMob's interstitial is then created with the configured unit id. It then presses the mini
 * player's pause button with the stored play count at and past the free plays, and reads back
 * which network and turn were recorded. The second test calls showInterstitialAds directly and
 * checks that networks rotate by the counts in the rate list and that an unknown network name
 * restarts the rotation.
 */
package com.draderio.songkickconcerts

import android.Manifest
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.View
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.helper.AdsHelper
import com.draderio.songkickconcerts.util.ModelUtil
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Values saved here are what the app reads during the test, so each save must come before the
     * behaviour it steers.
     */
    private val config = ModelUtil.configModel

    @Test
    fun consentChoiceSetsUpAdMobAndPausingPastTheFreePlaysShowsAds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // With the interstitial rate at 100 and the video rate at 0, the first pauses record only
        // interstitial turns; the video rate is raised to 100 for the last pause.
        config.save(Config(AppConstant.CONFIG_ADS_RATE_APPEARS, "100"))
        config.save(Config(AppConstant.CONFIG_VIDEO_ADS_RATE_APPEARS, "0"))
        // AdMob is listed for the second interstitial turn only: consent is still asked and sets it up.
        config.save(Config(AppConstant.CONFIG_FULL_ADS_LIST, "UNITY,CHARTBOOST,APPLOVIN"))
        config.save(Config(AppConstant.CONFIG_FULL_ADS_RATE_LIST, "1,1,1"))
        val activity = Harness.home()
        val fragments = activity.supportFragmentManager
        Harness.waitUntil("consent dialog") { fragments.findFragmentByTag("ConsentDialogFragment") != null }
        val consent = fragments.findFragmentByTag("ConsentDialogFragment") as DialogFragment
        // runCatching turns a failed read before consent into null, so assertNotSame still has a
        // value to compare against.
        val before = runCatching { AdsHelper.mInterstitialAd }.getOrNull()
        consent.dialog!!.findViewById<View>(R.id.btnNonPersonalizeAds).performClick()
        // Runs the queued main-thread work so that dismissing the dialog and setting up the ad
        // finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).consentStatus)
        assertNull(fragments.findFragmentByTag("ConsentDialogFragment"))
        assertNotSame(before, AdsHelper.mInterstitialAd)
        assertEquals(AppConfig.ADMOB_APP_ID_INTERSTITIAL, AdsHelper.mInterstitialAd.adUnitId)

        // Pausing from the mini player: no ad within the free plays, then an interstitial or a video.
        val pause = activity.findViewById<View>(R.id.playerBtnPause)
        // With a count of 3 the second-list turn is recorded as ADMOB,0 and no ad shows; a count
        // of 4 moves it to ADMOB,1 and an ad does show.
        config.save(Config(AppConstant.CONFIG_COUNT_SIRI_BOT, "3"))
        pause.performClick()
        assertEquals("ADMOB,0", config.getStringConfig(AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL_2))
        assertFalse(activity.isShowAds)
        config.save(Config(AppConstant.CONFIG_COUNT_SIRI_BOT, "4"))
        pause.performClick()
        assertEquals("ADMOB,1", config.getStringConfig(AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL_2))
        assertTrue(activity.isShowAds) // AdMob has nothing loaded: the next available network shows
        // Once the video rate is 100, the pause records the video turn as ADMOB,1 and leaves the
        // interstitial turn at ADMOB,1.
        config.save(Config(AppConstant.CONFIG_VIDEO_ADS_RATE_APPEARS, "100"))
        pause.performClick()
        assertEquals("ADMOB,1", config.getStringConfig(AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL_2))
        assertEquals("ADMOB,1", config.getStringConfig(AppConstant.CONFIG_CURRENT_ADS_VIDEO))
    }

    @Test
    fun eachNetworkGetsAsManyTurnsAsItsRateAndAnUnknownOneRestartsTheList() {
        config.save(Config(AppConstant.CONFIG_ADS_RATE_APPEARS, "100"))
        // Rates 2,3,1,1 give ADMOB, UNITY, CHARTBOOST and APPLOVIN that many turns in order; the 7
        // turns make one cycle, so the 8th wraps to ADMOB,1.
        config.save(Config(AppConstant.CONFIG_FULL_ADS_RATE_LIST, "2,3,1,1"))
        val activity = Harness.launch().get()
        // Each call takes one turn and returns the "network,count" string stored for it.
        fun turn(): String {
            AdsHelper.showInterstitialAds(activity, AppConstant.FULL_ADS_T1)
            return config.getStringConfig(AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL)
        }
        assertEquals(
            listOf("ADMOB,1", "ADMOB,2", "UNITY,1", "UNITY,2", "UNITY,3", "CHARTBOOST,1", "APPLOVIN,1", "ADMOB,1"),
            List(8) { turn() })
        // A network name not in the list restarts the rotation at the first entry with count 1.
        config.save(Config(AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL, "GONE,7"))
        assertEquals("ADMOB,1", turn())
    }
}
