/*
 * Checks the update screen UpdateActivity, opened when the stored app_version is newer. With the
 * steps shown, the user allows unknown sources, downloads the package into external files and
 * starts the installer through the app's file provider. A missing file or an unsupported URL
 * brings back the download button, with a toast or an error dialog. Store builds show a store
 * button instead of the steps.
 */
package com.draderio.songkickconcerts

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.ui.view.update.view.UpdateActivity
import com.draderio.songkickconcerts.util.ModelUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * Saves one key and value as a Config record.
     */
    private val save = { key: String, value: String -> ModelUtil.configModel.save(Config(key, value)) }

    /** Launches MainActivity with a newer app_version and opens the screen it starts. */
    private fun update(): ActivityController<UpdateActivity> {
        // Saved before launch, so MainActivity finishes at start-up and starts UpdateActivity,
        // which is then built from the captured intent.
        save(AppConstant.CONFIG_APP_VERSION, "2")
        val main = Harness.launch().get()
        Harness.waitUntil("main finishes") { main.isFinishing }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(UpdateActivity::class.java, intent).setup()
    }

    /** The user allows unknown sources in the security settings and comes back. */
    private fun allowUnknownSources(controller: ActivityController<UpdateActivity>): UpdateActivity {
        // Setting INSTALL_NON_MARKET_APPS to 1 and then pausing and resuming lets the screen see
        // the change when it resumes.
        Settings.Secure.putInt(controller.get().contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 1)
        return controller.pause().resume().get()
    }

    private fun shown(activity: UpdateActivity, id: Int) = activity.findViewById<View>(id).isShown

    @Test
    fun newerVersionOpensTheStepsThatDownloadAndInstall() {
        // Points the update URL at a file the local server serves, so the download receives real
        // bytes.
        save(AppConstant.CONFIG_UPDATE_URL, Harness.server.baseUrl + "audio/1011.wav")
        val controller = update()
        val activity = controller.get()
        assertEquals("Live Concerts 2", activity.findViewById<TextView>(R.id.updateTitle).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.updateContent).text.startsWith("What's new"))

        // The settings button opens the system security settings to allow unknown sources.
        activity.findViewById<View>(R.id.btnOpenSetting).performClick()
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        allowUnknownSources(controller)
        // With unknown sources allowed, the download step is visible.
        assertTrue(shown(activity, R.id.btnDownload))

        activity.findViewById<View>(R.id.btnDownload).performClick()
        Harness.waitUntil("install step") { shown(activity, R.id.btnInstall) }
        // The file is named from the app title and version, Live_Concerts_2.apk, and has the
        // served file's length, 8044 bytes.
        assertEquals("100%", activity.findViewById<TextView>(R.id.txtProgress).text.toString())
        val file = File(activity.getExternalFilesDir(null), "Live_Concerts_2.apk")
        assertEquals(8044L, file.length())

        activity.findViewById<View>(R.id.btnInstall).performClick()
        val install = shadowOf(activity).nextStartedActivity
        // The installer gets a content URI from the app's provider, with the package-archive MIME
        // type.
        assertEquals("content", install.data!!.scheme)
        assertEquals("com.draderio.songkickconcerts.provider", install.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun unusableUpdateUrlsShowTheErrorAndTheDownloadButtonAgain() {
        // A path the server does not have: the download fails with a toast and the download button
        // shows again.
        save(AppConstant.CONFIG_UPDATE_URL, Harness.server.baseUrl + "missing.apk")
        val activity = allowUnknownSources(update())
        activity.findViewById<View>(R.id.btnDownload).performClick()
        Harness.waitUntil("download button again") { shown(activity, R.id.btnDownload) }
        assertEquals(activity.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast())

        // An ftp URL ends in the error dialog, and the download button stays visible.
        save(AppConstant.CONFIG_UPDATE_URL, "ftp://example.com/app.apk")
        activity.findViewById<View>(R.id.btnDownload).performClick()
        Harness.waitUntil("error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(shown(activity, R.id.btnDownload))
    }

    @Test
    fun storeBuildsShowTheStoreButtonInsteadOfTheSteps() {
        // With CONFIG_IS_CHPLAY true, the store layout shows and the stepper form stays hidden.
        save(AppConstant.CONFIG_IS_CHPLAY, "true")
        val activity = update().get()
        assertTrue(shown(activity, R.id.updateChplayLayout))
        assertFalse(shown(activity, R.id.verticalStepperForm))

        val layout = activity.findViewById<ViewGroup>(R.id.updateChplayLayout)
        // The layout's first child opens the app's store page.
        layout.getChildAt(0).performClick()
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.draderio.songkickconcerts", market.dataString)
    }
}
