/*
 * Streams one song at a time from a serialized container of songs: it asks the remote API for the
 * current track's stream link and plays that link with ExoPlayer. Commands arrive both as start
 * intents in onStartCommand and as PlayerEvent messages on the EventBus, and both paths either
 * toggle playWhenReady or call changeMusic. The player listener sends state back out through
 * playHandler and pauseHandler, which post activity events and redraw the notification. The first
 * intent flagged "isNew" must supply the container, because most handlers dereference it with !!.
 * Each song change runs clearPlayer before getMusic, so only one player and one pending request
 * exist at a time.
 */
package com.draderio.songkickconcerts.service

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.event.PlayerEvent
import com.draderio.songkickconcerts.util.ModelUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.max
import kotlin.math.min

class PlayerService : Service() {
    private var player: SimpleExoPlayer? = null
    private var eventListener : Player.EventListener? = null
    /**
     * Lets initService run at most once per service instance, even if later intents also carry
     * "isNew".
     */
    private var isFirst               = true
    /**
     * Set by stopNotification; from then on pauseHandler returns early, so a pause reported while
     * stopping posts no event and redraws no notification.
     */
    private var isStop : Boolean      = false
    private var notificationGenerator : NotificationGenerator? = null
    private var container             : ContainerDetail? = null
    private lateinit var intent       : Intent
    /**
     * Index the service started on; onDestroy compares it with the container's current index.
     */
    private var idx                   : Int? = 0
    private var request               : Disposable? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)

        notificationGenerator = NotificationGenerator()
    }

    override fun onDestroy() {
        // The hide event is posted only if the song index never moved. For example, starting on 2
        // and skipping to 3 means no hide event on destroy.
        if (idx == container?.currentIndex) {
            EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_HIDE, ""))
        }

        EventBus.getDefault().unregister(this)

        clearPlayer()

        System.gc()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    override fun onStartCommand(mIntent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system restart the service with a null intent, and this check
        // ignores that case.
        if (mIntent != null && mIntent.action != null) {
            intent = mIntent
            // clearPlayer runs first so any earlier pending request is disposed before the new
            // container is loaded.
            if (player == null && isFirst && mIntent.getBooleanExtra("isNew", false)) {
                clearPlayer()

                initService(mIntent)
            }

            val action = mIntent.action
            when {
                // Intent play and pause set playWhenReady and also call their handlers directly,
                // unlike the EventBus path, which relies on the player listener alone.
                action == AppConstant.EVENT_SERVICE_NEXT  -> changeMusic(false, false, 0)
                action == AppConstant.EVENT_SERVICE_PREV  -> changeMusic(true, false, 0)
                action == AppConstant.EVENT_SERVICE_PLAY  -> {
                    player?.playWhenReady = true
                    playHandler()
                }
                action == AppConstant.EVENT_SERVICE_PAUSE -> {
                    player?.playWhenReady = false
                    pauseHandler(true)
                }
                action == AppConstant.EVENT_SERVICE_DELETE -> stopHandler()
            }
        }
        return Service.START_STICKY
    }

    private fun initService(mIntent: Intent) {
        // The cast does not accept null, so an intent without the "container" extra throws here.
        container = mIntent.getSerializableExtra("container") as ContainerDetail
        idx = container?.currentIndex

        // Start Show Activity because Service Player is running
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_SHOW, container!!))
        notificationGenerator!!.showBigContentMusicPlayer(
            this,
            mIntent,
            container!!,
            true
        )

        // Playback begins only once getMusic's request succeeds, so nothing plays until the stream
        // link arrives.
        getMusic()

        isFirst = false
    }

    private fun stopHandler() {
        // Stop Show Activity when Service Player is not running
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_HIDE, ""))
        stopNotification()
    }

    private fun playHandler() {
        container?.isPause = false
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_PLAY, ""))
        notificationGenerator!!.showBigContentMusicPlayer(
            this,
            intent,
            container!!,
            false
        )
    }

    private fun pauseHandler(isShowAds: Boolean) {
        if (isStop) return

        container?.isPause = true
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_PAUSE, isShowAds))
        notificationGenerator!!.showBigContentMusicPlayer(
            this,
            intent,
            container!!,
            true
        )
    }

    private fun stopNotification() {
        isStop = true
        // stopForeground(true) removes the foreground notification, and the explicit cancel
        // afterwards clears the same big-content notification by its id.
        stopForeground(true)
        stopSelf()

        val nm = this@PlayerService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(NOTIFICATION_ID_BIG_CONTENT)
    }

    @SuppressLint("CheckResult")
    private fun getMusic() {
        // If no API instance exists, nothing is fetched and no player is created, but the service
        // keeps running.
        val api = RequestAPI.API ?: return

        // Requests the link for the track at currentIndex, so callers must set that index first.
        // The request runs on the IO scheduler and its result returns on the main thread, where
        // success starts playback and any error stops the service.
        request = api.getMusic(
            1,
            ModelUtil.configModel.getLongConfig(AppConstant.CONFIG_NUG_START_DATE),
            ModelUtil.configModel.getLongConfig(AppConstant.CONFIG_NUG_END_DATE),
            ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_NUG_USER_ID),
            ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_NUG_SUBS_TYPE),
            ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_NUG_SUBS_ID),
            container?.songs?.get(container?.currentIndex!!)?.trackID?.toString()
        )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            initPlayMusic(it.streamLink!!)
        }, {
            stopHandler()
        })
    }

    private fun initPlayMusic(url: String) {
        // Measures bandwidth during playback.
        val bandwidthMeter    = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector     = DefaultTrackSelector(videoTrackSelectionFactory)

        // Create a player instance.
        val loadControl       = DefaultLoadControl()
        // A new player is built for every song, so the previous one has to be released by
        // clearPlayer beforehand.
        this.player           = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl)

        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(this, "ua")

        // This is the MediaSource representing the media to be played.
        val audioSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))

        // add event listener
        eventListener = object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when {
                    // Only transitions that reach STATE_READY drive the handlers. Buffering and
                    // ended states are ignored, so the end of a track does not advance to the next
                    // one here.
                    playWhenReady && playbackState == Player.STATE_READY -> playHandler()
                    !playWhenReady && playbackState == Player.STATE_READY -> pauseHandler(false)
                }
            }

            override fun onPlayerError(error: ExoPlaybackException?) {
                stopHandler()
            }
        }
        player?.addListener(eventListener)

        player?.prepare(audioSource)
        // Because this is set before the player is ready, the listener later sees (true, READY)
        // and calls playHandler.
        player!!.playWhenReady = true

        // Counts each stream that was started by adding one to the stored integer and saving it as
        // a string, for example 4 becomes "5".
        ModelUtil.configModel.save(
            Config(
                AppConstant.CONFIG_COUNT_SIRI_BOT,
                (ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_COUNT_SIRI_BOT) + 1).toString()
            )
        )
    }

    /**
     * Delivered on the main thread, the same thread as the Rx results, so the player is only
     * touched from one thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayerEvent) {
        when {
            event.type == AppConstant.EVENT_SERVICE_IS_WORKING -> {
                EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_SHOW, container!!))
            }

            event.type == AppConstant.EVENT_SERVICE_PAUSE      -> {
                // Only playWhenReady changes here; the listener turns the resulting READY state
                // into the pause or play handler.
                player?.playWhenReady = false
            }

            event.type == AppConstant.EVENT_SERVICE_PLAY       -> {
                player?.playWhenReady = true
            }

            event.type == AppConstant.EVENT_SERVICE_NEXT || event.type == AppConstant.EVENT_SERVICE_PREV -> {
                changeMusic(event.type == AppConstant.EVENT_SERVICE_PREV, false, 0)
            }

            event.type == AppConstant.EVENT_REQUEST_PLAYING_SONG -> {
                EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_RECEIVE_PLAYING_SONG, container!!))
            }
        }
    }

    private fun clearPlayer() {
        // Playback is paused and stopped before the listener is removed and the player is
        // released; afterwards the reference is nulled so `player?` calls do nothing.
        player?.playWhenReady = false
        player?.stop()
        player?.removeListener(eventListener)
        player?.release()
        player = null
        // A stream still on its way would otherwise start a player that nothing stops.
        request?.dispose()
    }

    /**
     * Moves one step within bounds. With 5 songs, index 4 plus next gives min(4, 5) = 4, which
     * reloads the same song, and index 0 plus prev gives max(0, -1) = 0. If songs is null, the
     * size falls back to 1, so next always yields 0.
     */
    private fun changeMusic(isPrev: Boolean, isSelect: Boolean, idx: Int) {
        if (container == null) return

        val currentSyncIdx = if (isSelect) {
            idx
        } else {
            if (isPrev) {
                max(0, container?.currentIndex!! - 1)
            } else {
                min((container?.songs?.size ?: 1) - 1, container?.currentIndex!! + 1)
            }
        }

        // The container is changed in place, and this same object is what the notification and the
        // change event receive.
        container?.currentIndex = currentSyncIdx

        clearPlayer()
        notificationGenerator!!.showBigContentMusicPlayer(
            this,
            intent,
            container!!,
            false
        )

        getMusic()

        // Posted right away, before the new stream link has arrived or playback has started.
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_ACTIVITY_CHANGE, container!!))
    }
}
