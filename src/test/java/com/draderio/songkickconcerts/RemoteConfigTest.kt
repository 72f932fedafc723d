/*
 * Checks how values published to Firebase Remote Config reach the app's Config records. publish
 * writes the values as JSON to a temporary file and points FirebaseRemoteConfig.TEMPLATE_PROPERTY
 * at it before launch. offline clears the property after each test. A newer app_version makes
 * MainActivity finish and start UpdateActivity. A published pass_review_date is saved only while
 * the saved date still lies ahead.
 */
package com.draderio.songkickconcerts

import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.ui.view.update.view.UpdateActivity
import com.draderio.songkickconcerts.util.ModelUtil
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val config = ModelUtil.configModel

    /** Publishes the values the way the console would, in a file the stand-in fetches. */
    private fun publish(vararg values: Pair<String, String>) {
        // deleteOnExit removes the file when the JVM exits, not when the test ends.
        val file = File.createTempFile("published", ".json")
        file.deleteOnExit()
        file.writeText(JSONObject(values.toMap()).toString())
        System.setProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY, file.path)
    }

    @After
    fun offline() {
        // Cleared so a later test launches with no published values.
        System.clearProperty(FirebaseRemoteConfig.TEMPLATE_PROPERTY)
    }

    @Test
    fun publishedValuesAreStoredAndANewerVersionOpensTheUpdateScreen() {
        // "2" counts as a newer app_version, so MainActivity finishes and starts the update
        // screen.
        publish("banner_rate" to "3", "app_version" to "2")
        val main = Harness.launch().get()
        Harness.waitUntil("main finishes") { main.isFinishing }
        assertEquals("3", config.getStringConfig(AppConstant.CONFIG_BANNER_RATE))
        assertEquals(UpdateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPublishedReviewDateIsStoredOnlyWhileTheSavedOneLiesAhead() {
        // Today plus the given number of days, in the dd-MM-yyyy form the config stores.
        fun daysAhead(days: Int) = SimpleDateFormat("dd-MM-yyyy").format(Date(System.currentTimeMillis() + days * 86400000L))
        publish("pass_review_date" to daysAhead(2))
        // Saved date one day ahead and published date two days ahead: the saved date is still
        // ahead, so the published one replaces it and the default text shows.
        config.save(Config(AppConstant.CONFIG_PASS_REVIEW_DATE, daysAhead(1)))
        val activity = Harness.launch().get()
        Harness.waitUntil("default data") {
            Harness.texts(activity.window.decorView) == listOf(activity.getString(R.string.default_data))
        }
        assertEquals(daysAhead(2), config.getStringConfig(AppConstant.CONFIG_PASS_REVIEW_DATE))

        // The published value is still two days ahead, but the saved date is in the past, so
        // launch reaches home and the saved date stays as it is.
        config.save(Config(AppConstant.CONFIG_PASS_REVIEW_DATE, "01-01-2020"))
        Harness.home()
        assertEquals("01-01-2020", config.getStringConfig(AppConstant.CONFIG_PASS_REVIEW_DATE))
    }
}
