/*
 * Checks when launch shows only the default_data text instead of signing in: while the pass-review
 * date lies ahead, or while CONFIG_IS_USING_DEFAULT is true, as long as CONFIG_COUNT_SIRI_BOT is
 * 5. Sign-ins are counted from the requests the music service records. Once the count is 6, a
 * normal launch signs in once.
 */
package com.draderio.songkickconcerts

import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.util.ModelUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DefaultDataTest {
    private val config = ModelUtil.configModel

    /**
     * Counts only requests made during launch, by skipping the number already recorded before; a
     * request counts when it names session.getUserToken.
     */
    private fun signInsDuring(launch: () -> Unit): Int {
        val before = Harness.server.requests.size
        launch()
        return Harness.server.requests.drop(before).count { it.contains("session.getUserToken") }
    }

    @Test
    fun withinTheFreePlaysAReviewDateAheadOrTheFlagShowsTheDefaultText() {
        // 86400000 ms is one day, so the saved date is tomorrow in the same dd-MM-yyyy form the
        // config uses.
        val tomorrow = SimpleDateFormat("dd-MM-yyyy").format(Date(System.currentTimeMillis() + 86400000L))
        config.save(Config(AppConstant.CONFIG_PASS_REVIEW_DATE, tomorrow))
        config.save(Config(AppConstant.CONFIG_COUNT_SIRI_BOT, "5"))
        fun showsDefaultText() = signInsDuring {
            val activity = Harness.launch().get()
            Harness.waitUntil("default data") {
                Harness.texts(activity.window.decorView) == listOf(activity.getString(R.string.default_data))
            }
        }
        // Zero sign-ins shows the default screen is decided before any request to the service.
        assertEquals(0, showsDefaultText())

        // The review date is now in the past, so the flag saved next is what keeps the default
        // text.
        config.save(Config(AppConstant.CONFIG_PASS_REVIEW_DATE, "01-01-2020"))
        config.save(Config(AppConstant.CONFIG_IS_USING_DEFAULT, "true"))
        assertEquals(0, showsDefaultText())

        // One play past siri_bot: the real content again.
        config.save(Config(AppConstant.CONFIG_COUNT_SIRI_BOT, "6"))
        // Harness.home waits for "Top Songs", and exactly one getUserToken request proves the
        // sign-in ran once.
        assertEquals(1, signInsDuring { Harness.home() })
    }
}
