/*
 * Drives song playback across three places: the show's song list, the mini player in MainActivity,
 * and the PlayerService notification. Each test opens the first Top Songs show and starts
 * playback. It then builds the PlayerService by hand from the intent the app started, because
 * Robolectric does not run started services. Clicks in the notification produce service intents,
 * and tapNotification passes them on through startCommand. CONFIG_COUNT_SIRI_BOT counts the
 * streams that actually played, and expectSong waits on it. The tests also check which song row
 * carries the loading mark and that a stream request still pending is dropped once the song
 * changes or the service is destroyed.
 */
package com.draderio.songkickconcerts

import android.app.NotificationManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.service.PlayerService
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.draderio.songkickconcerts.util.ModelUtil
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * A getter, so the current application is read on each use instead of kept across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private lateinit var activity: MainActivity
    private lateinit var service: ServiceController<PlayerService>
    /**
     * Each startCommand gets the next id, starting at 1.
     */
    private var startId = 1

    /**
     * Depth-first search for views with the given id; hidden subtrees are skipped, so views on
     * pages behind the current one are not returned.
     */
    private fun shown(root: View, id: Int): List<View> = when {
        !root.isShown -> emptyList()
        root.id == id -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * The first shown RecyclerView with that id that already has child views; null until one is
     * laid out, which the waits below rely on.
     */
    private fun list(id: Int) = shown(activity.window.decorView, id).map { it as RecyclerView }.firstOrNull { it.childCount > 0 }
    private val mini get() = activity.findViewById<View>(R.id.playerMusic)
    /**
     * Looks up notification id 99 and inflates its RemoteViews into a FrameLayout so its buttons
     * can be found and clicked; single throws if there is none.
     */
    private fun notification() = nm.getActiveNotifications().single { it.id == 99 }.notification.contentView.apply(app, FrameLayout(app))
    /**
     * expectSong compares this count with the number of streams expected so far.
     */
    private fun count() = ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_COUNT_SIRI_BOT)
    private fun streams() = Harness.server.requests.filter { it.startsWith("/bigriver/subPlayer.aspx") }
    /**
     * Indexes of the song rows whose loading marker is shown; an empty list means no row is
     * marked.
     */
    private fun marked() = list(R.id.songList)!!.let { songs ->
        (0 until songs.childCount).filter { songs.getChildAt(it).findViewById<View>(R.id.browserItemLoading).isShown }
    }

    /** Opens the show of the first Top Songs row and waits for its four songs. */
    private fun openShow() {
        // Waits for the list first, because the click needs a laid-out child at row 0.
        Harness.waitUntil("top songs") { list(R.id.listContent) != null }
        list(R.id.listContent)!!.getChildAt(0).performClick()
        Harness.waitUntil("show songs") { list(R.id.songList)?.adapter?.itemCount == 4 }
    }

    private fun startService() {
        // Takes the intent the app passed to startService and delivers it as a start command to a
        // service built here.
        service = Robolectric.buildService(PlayerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, startId++)
    }

    /**
     * Reads the service's private player field by reflection; it is null when no player exists, as
     * after destroy.
     */
    private fun player() = PlayerService::class.java.getDeclaredField("player").apply { isAccessible = true }.get(service.get()) as SimpleExoPlayer?

    private fun tapMini(id: Int) = mini.findViewById<View>(id).performClick()

    private fun tapNotification(id: Int) {
        notification().findViewById<View>(id).performClick()
        // The click only queues a service intent, so it is delivered by hand, with the next start
        // id.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, startId++)
    }

    /**
     * Both surfaces must agree: the mini player shows exactly one of pause and play, and the
     * notification sets the same pair to VISIBLE or GONE.
     */
    private fun playing(expected: Boolean) {
        assertEquals(expected, mini.findViewById<View>(R.id.playerBtnPause).isShown)
        assertEquals(!expected, mini.findViewById<View>(R.id.playerBtnPlay).isShown)
        assertEquals(if (expected) View.VISIBLE else View.GONE, notification().findViewById<View>(R.id.playerBtnPause).visibility)
        assertEquals(if (expected) View.GONE else View.VISIBLE, notification().findViewById<View>(R.id.playerBtnPlay).visibility)
    }

    private fun expectSong(title: String, row: Int, trackID: Int, streamsSoFar: Int) {
        // Waits until the stream counter reaches streamsSoFar, so a request that is refused or
        // dropped would time out here instead of passing.
        Harness.waitUntil("stream $streamsSoFar") { count() == streamsSoFar && mini.findViewById<View>(R.id.playerBtnPause).isShown }
        assertTrue(streams().last().endsWith("&trackID=$trackID"))
        assertEquals(listOf(title, "The Wandering Pines"), Harness.texts(mini))
        assertEquals(title, notification().findViewById<TextView>(R.id.textPlayerLabel).text)
        assertEquals("The Wandering Pines", notification().findViewById<TextView>(R.id.playerArtistName).text)
        // Exactly one row, the playing one, carries the loading marker.
        assertEquals(listOf(row), marked())
        playing(true)
    }

    @Test
    fun playAllStreamsTheShowAndBothControlsDriveIt() {
        // Saved before launch, like every other Config record these tests set.
        ModelUtil.configModel.save(Config(AppConstant.CONFIG_MUSIC_FREE_BEFORE_SHOW_ADS, "100"))
        activity = Harness.home()
        openShow()
        activity.findViewById<View>(R.id.btnStartPlay).performClick()
        startService()

        expectSong("Midnight Ferry", 0, 1141, 1)
        assertEquals("/bigriver/subPlayer.aspx?app=1&startDateStamp=1577836800&endDateStamp=1893456000" +
            "&nn_userID=70001&subCostplanIDAccessList=1,2&subscriptionID=5501&trackID=1141", streams().last())
        // The player's source is the audio file on the local server for the same trackID the
        // stream request named.
        assertEquals(Harness.server.baseUrl + "audio/1141.wav", (player()!!.mediaSource as ExtractorMediaSource).uri.toString())

        // Pause and play alternate between the mini player and the notification, so each control
        // has to update both.
        tapMini(R.id.playerBtnPause); playing(false)
        tapNotification(R.id.playerBtnPlay); playing(true)
        tapNotification(R.id.playerBtnPause); playing(false)
        tapMini(R.id.playerBtnPlay); playing(true)

        tapMini(R.id.playerBtnNext); expectSong("Dandelion Summer", 1, 1142, 2)
        // Reopened, the show marks the song the service plays; the closed page hears no more events.
        val closed = activity.supportFragmentManager.findFragmentByTag("player")!!
        // Pressing back closes the player page; after that it must no longer be registered on the
        // EventBus.
        shown(activity.window.decorView, R.id.back).single().performClick()
        assertFalse(EventBus.getDefault().isRegistered(closed))
        openShow()
        // Reopened, the list marks row 1 from the service's current song rather than from the row
        // tapped at first.
        assertEquals(listOf(1), marked())
        tapNotification(R.id.playerBtnNext); expectSong("Kites Over Town", 2, 1143, 3)
        tapMini(R.id.playerBtnPrev); expectSong("Dandelion Summer", 1, 1142, 4)
        // From row 1, previous goes to row 0; pressed again at row 0 it plays Midnight Ferry
        // again, and the count still rises, to 6.
        tapNotification(R.id.playerBtnPreview); expectSong("Midnight Ferry", 0, 1141, 5)
        tapNotification(R.id.playerBtnPreview); expectSong("Midnight Ferry", 0, 1141, 6)

        tapNotification(R.id.playerBtnClose)
        assertFalse(mini.isShown)
        // Close stops the service itself, removes the notification and hides the mini player.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(nm.activeNotifications.isEmpty())
        assertEquals(emptyList<Int>(), marked())
    }

    @Test
    fun aRefusedStreamEndsPlaybackLikeClose() {
        activity = Harness.home()
        openShow()
        // Tapping row 2 starts playback there, at Kites Over Town (1143), not at the first song.
        list(R.id.songList)!!.getChildAt(2).performClick()
        startService()
        expectSong("Kites Over Town", 2, 1143, 1)

        // The next stream request carries subscription 9999, and the service refuses it.
        ModelUtil.configModel.save(Config(AppConstant.CONFIG_NUG_SUBS_ID, "9999"))
        tapMini(R.id.playerBtnNext)
        Harness.waitUntil("refused stream") { !mini.isShown }
        assertTrue(streams().last().endsWith("&subscriptionID=9999&trackID=1144"))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertTrue(nm.activeNotifications.isEmpty())
        // The refused stream is not counted, so the count stays at the one song that played.
        assertEquals(1, count())
        assertEquals(emptyList<Int>(), marked())
    }

    @Test
    fun aStreamStillOnItsWayIsDroppedWhenTheSongChangesOrTheServiceEnds() {
        activity = Harness.home()
        openShow()
        activity.findViewById<View>(R.id.btnStartPlay).performClick()
        startService()
        expectSong("Midnight Ferry", 0, 1141, 1)
        val fragments = activity.supportFragmentManager
        val stream = "subPlayer.aspx"
        // The second next is tapped before the first stream's answer arrives, so only the stream
        // for 1143 should play and the pending 1142 answer is dropped.
        Harness.leaveBeforeAnswer(fragments, stream, { tapMini(R.id.playerBtnNext) }, { tapMini(R.id.playerBtnNext) })
        Harness.waitUntil("later stream") { (player()?.mediaSource as ExtractorMediaSource?)?.uri.toString().endsWith("/1143.wav") }
        expectSong("Kites Over Town", 2, 1143, 2)

        // The service is destroyed while a stream request is pending; the player stays null and
        // the count stays 2, so the late answer is ignored.
        Harness.leaveBeforeAnswer(fragments, stream, { tapMini(R.id.playerBtnNext) }, { service.destroy() })
        assertEquals(null, player())
        assertEquals(2, count())
    }

    @After
    fun stopService() {
        // Only tests that built the service destroy it here.
        if (::service.isInitialized) service.destroy()
    }
}
