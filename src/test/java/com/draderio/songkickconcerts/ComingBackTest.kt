/*
 * Checks what the main screen shows each time it resumes after the app was in the background: a
 * cross-promotion dialog, the next app's update screen, a rating dialog, then an interstitial
 * followed by the remove-ads offer. Promotion and ad rates are saved as Config records before
 * launch, so the app reads them during start-up. The first return waits for the app's own
 * transition timer to set wasInBackground. Later returns set the flag directly through comeBack.
 * Each step depends on what the step before it stored, above all CONFIG_DISPLAY_PROMOTION, which
 * switches between PROMOTION and RATING, so the steps must keep their order.
 */
package com.draderio.songkickconcerts

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.ui.view.update.view.UpdateActivity
import com.draderio.songkickconcerts.util.ModelUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComingBackTest {
    private val config = ModelUtil.configModel

    /**
     * The newest AlertDialog Robolectric recorded, or null before any dialog has been built.
     */
    private fun latest(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun comingBackOffersPromotionsRatingOrAnAdThenRemoveAds() {
        val app = RuntimeEnvironment.getApplication() as CoreApplication
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Saved before launch so the first resume already sees these rates; the rate is raised to
        // "100" at the rating step below.
        config.save(Config(AppConstant.CONFIG_CROSS_PROMOTION_RATE, "0"))
        config.save(Config(AppConstant.CONFIG_ADS_RATE_APPEARS, "100"))
        config.save(Config(AppConstant.CONFIG_POPUP_BUY_REMOVE_ADS_RATE_APPEARS, "100"))
        val controller = Harness.launch()
        val activity = controller.get()
        // Both conditions are needed: home on screen shows sign-in finished, and the
        // CONFIG_PROMOTION record is what the promotion dialog is built from.
        Harness.waitUntil("home and promotion data") {
            Harness.texts(activity.window.decorView).contains("Top Songs") &&
                config.findOne("key", AppConstant.CONFIG_PROMOTION) != null
        }

        // Away longer than the transition timer: the next app not installed is offered for download.
        controller.pause()
        // Polls in real time until the app itself marks the pause as a stay in the background, so
        // no flag is set by hand here.
        Harness.waitUntil("transition timer") { app.wasInBackground }
        controller.resume()
        // Picasso hands the icon over on a delayed message, so the clock has to run; it holds its target weakly.
        Harness.waitUntil("promotion dialog") {
            System.gc()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(latest()).message?.startsWith("Lyric Book") == true
        }
        // The positive button sends the user to the store page of the promoted app, which the next
        // assertion reads from the started intent.
        latest()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.example.lyricbook", shadowOf(activity).nextStartedActivity.dataString)
        // After the promotion is shown, the stored turn marker reads RATING.
        assertEquals(AppConstant.RATING, config.getStringConfig(AppConstant.CONFIG_DISPLAY_PROMOTION))

        // Sets wasInBackground itself instead of waiting for the timer, then idles the looper so
        // the resume work and any dialog or started activity are in place before asserting.
        fun comeBack() {
            controller.pause()
            app.wasInBackground = true
            controller.resume()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The next app has a website: the update screen opens in new-app mode with its title.
        comeBack()
        // nextStartedActivity removes the intent from Robolectric's queue, so each intent can be
        // read only once.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, intent.component!!.className)
        // Robolectric does not launch started activities itself, so UpdateActivity is built from
        // the captured intent to check its title and toolbar.
        val update = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
        assertEquals("Radio Atlas: thousands of live stations in one app.", update.findViewById<TextView>(R.id.updateTitle).text.toString())
        assertEquals(update.getString(R.string.new_app), update.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // The turn marker is back to PROMOTION after the update screen.
        assertEquals(AppConstant.PROMOTION, config.getStringConfig(AppConstant.CONFIG_DISPLAY_PROMOTION))

        // With the cross-promotion rate at 100, this return shows the rating dialog.
        config.save(Config(AppConstant.CONFIG_CROSS_PROMOTION_RATE, "100"))
        comeBack()
        assertEquals(activity.getString(R.string.rating_title), shadowOf(latest()).title)

        // Promotion switched off: an interstitial takes its turn, then the remove-ads offer shows.
        val promotion = config.getStringConfig(AppConstant.CONFIG_PROMOTION)
        // A plain text replace on the stored JSON; it changes the record only if the text holds
        // exactly "is_active":true with no spaces.
        config.save(Config(AppConstant.CONFIG_PROMOTION, promotion.replace("\"is_active\":true", "\"is_active\":false")))
        comeBack()
        // The stored interstitial record reads "ADMOB,1" once the ad has taken this turn.
        assertEquals("ADMOB,1", config.getStringConfig(AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL))
        assertEquals(activity.getString(R.string.buy_remove_ads_title), shadowOf(latest()).title)
    }
}
