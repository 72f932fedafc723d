/*
 * Checks the settings screen reached from the bottom navigation. Rate opens the store page,
 * feedback sends a mail chooser, share sends the store link, and the in-app purchase item reports
 * failure. Without a store or mail app, rate falls back to the web link and feedback shows a
 * toast. A purchase reported through the billing client's listener saves the remove-ads record and
 * drops the banner rows from the trending list.
 */
package com.draderio.songkickconcerts

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.draderio.songkickconcerts.util.ModelUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The web store link for the app's package, used both as the shared text and as the fallback
     * for rate.
     */
    private val storeLink = AppConfig.PLAY_STORE_URL + "com.draderio.songkickconcerts"

    private fun settings(activity: MainActivity) {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.menuSettings
        // Waits until the settings page is inflated, since findViewById returns null for itemRate
        // before that.
        Harness.waitUntil("settings") { activity.findViewById<View>(R.id.itemRate) != null }
    }

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // The condition is always true, so this just idles the main looper once to run what the
        // click posted.
        Harness.waitUntil("click") { true }
    }

    private fun bannerRows(activity: MainActivity): Int {
        val list = activity.findViewById<RecyclerView>(R.id.listContent)
        val adapter = list.adapter!!
        // Counts the adapter positions whose view type is 2, from the adapter rather than from
        // views on screen.
        return (0 until adapter.itemCount).count { adapter.getItemViewType(it) == 2 }
    }

    @Test
    fun settingsItemsStartStoreMailShareAndBilling() {
        val activity = Harness.home()
        settings(activity)
        val shadow = shadowOf(activity)

        click(activity, R.id.itemRate)
        // By default Robolectric does not check whether an activity can handle the intent, so the
        // market link is taken as is.
        assertEquals("market://details?id=com.draderio.songkickconcerts", shadow.nextStartedActivity.dataString)

        click(activity, R.id.itemFeedback)
        // Feedback wraps the mail intent in a chooser; the address is read from the inner intent
        // in EXTRA_INTENT.
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(AppConfig.EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        click(activity, R.id.itemShare)
        val share = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(storeLink, share.getStringExtra(Intent.EXTRA_TEXT))

        // The purchase flow fails here, so a failure toast shows and no CONFIG_REMOVE_ADS record
        // exists.
        click(activity, R.id.itemIap)
        assertEquals(activity.getString(R.string.purchase_failure), ShadowToast.getTextOfLatestToast())
        assertNull(ModelUtil.configModel.findOne("key", AppConstant.CONFIG_REMOVE_ADS))
    }

    @Test
    fun withoutStoreOrMailAppRateOpensTheWebAndFeedbackToasts() {
        val activity = Harness.home()
        settings(activity)
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // so the market link and the mail intent now fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        val pm = shadowOf(activity.packageManager)
        // The only app registered is a browser handling https VIEW intents, so rate's fallback can
        // resolve.
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })

        click(activity, R.id.itemRate)
        // The market link cannot be opened, so rate opens the https store link in the browser.
        assertEquals(storeLink, shadowOf(activity).nextStartedActivity.dataString)

        click(activity, R.id.itemFeedback)
        assertEquals(activity.getString(R.string.send_mail_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aReportedPurchaseSavesTheRecordAndDropsBannerRows() {
        val activity = Harness.home()
        // Waits until banner rows exist, so the zero count at the end shows they were dropped.
        Harness.waitUntil("trending list") { bannerRows(activity) > 0 }
        settings(activity)

        // The purchase is simulated by calling the billing client's private listener field with an
        // OK response and one remove_ads purchase.
        val field = activity.billingClient.javaClass.getDeclaredField("listener").apply { isAccessible = true }
        (field.get(activity.billingClient) as PurchasesUpdatedListener)
            .onPurchasesUpdated(BillingResponse.OK, listOf(Purchase("{\"productId\":\"remove_ads\"}")))

        // The purchase's JSON text is saved as the remove-ads record.
        assertEquals("{\"productId\":\"remove_ads\"}", ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_REMOVE_ADS))
        assertEquals(activity.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast())
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.menuTrending
        // Waits for more than one row, so the list has been rebuilt before banner rows are
        // counted.
        Harness.waitUntil("trending list again") {
            activity.findViewById<RecyclerView>(R.id.listContent)?.adapter?.let { it.itemCount > 1 } == true
        }
        assertEquals(0, bannerRows(activity))
    }
}
