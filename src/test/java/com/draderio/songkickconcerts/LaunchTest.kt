/*
 * Checks launch sign-in. On success, the user id, subscription id, subscription types and start
 * and end stamps are saved as Config records, and the trending sections appear. A wrong stored
 * password ends in the error dialog instead.
 */
package com.draderio.songkickconcerts

import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.util.EncryptUtil
import com.draderio.songkickconcerts.util.ModelUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun signInSavesTheSubscriptionAndShowsTrending() {
        val activity = Harness.home()

        val config = ModelUtil.configModel
        // The sign-in stores each value from the service's answer as a string, and both dates as
        // longs.
        assertEquals("70001", config.getStringConfig(AppConstant.CONFIG_NUG_USER_ID))
        assertEquals("5501", config.getStringConfig(AppConstant.CONFIG_NUG_SUBS_ID))
        assertEquals("1,2", config.getStringConfig(AppConstant.CONFIG_NUG_SUBS_TYPE))
        // The same start and end values reappear as startDateStamp and endDateStamp in the stream
        // request that PlaybackTest checks.
        assertEquals(1577836800L, config.getLongConfig(AppConstant.CONFIG_NUG_START_DATE))
        assertEquals(1893456000L, config.getLongConfig(AppConstant.CONFIG_NUG_END_DATE))
        // Uses containsAll because other texts on screen, such as row titles, come between these
        // section headers.
        assertTrue(Harness.texts(activity.window.decorView).containsAll(
            listOf("Top Songs", "Most Popular", "Latest Shows", "Featured Artists", "Featured Shows")))
    }

    @Test
    fun aWrongStoredPasswordEndsInTheErrorDialog() {
        // Encrypted with EncryptUtil the way the app stores the password, so sign-in decrypts it
        // and sends a password the service rejects.
        ModelUtil.configModel.save(Config(AppConstant.CONFIG_PASSWORD, EncryptUtil.encryptAES("wrong")!!))
        val controller = Harness.launch()

        // Waits for any dialog and then checks its title, since the sign-in failure is reported
        // asynchronously.
        Harness.waitUntil("error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(controller.get().getString(R.string.error_title), dialog.title)
    }
}
