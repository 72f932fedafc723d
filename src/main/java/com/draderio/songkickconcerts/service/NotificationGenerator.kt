/*
 * Posts a media-player notification whose custom layout shows the current song, artist and
 * artwork, with buttons that send copies of a caller-supplied Intent back to a service under
 * different actions. showBigContentMusicPlayer inflates the layout, wires the buttons via
 * setListeners, gets a builder from getNotificationBuilder, starts the artwork load, then sets
 * text and button states and notifies. getNotificationBuilder must run first because it assigns
 * the NotificationManager field and, on Android O and later, creates the channel once per
 * instance.
 */
package com.draderio.songkickconcerts.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.squareup.picasso.Picasso

const val STARTFOREGROUND_ACTION = "event." + ".startforeground"
/**
 * Fixed id, so each call replaces the previous player notification and the artwork load re-posts
 * to the same one.
 */
const val NOTIFICATION_ID_BIG_CONTENT = 99

class NotificationGenerator {
    private var smallView:RemoteViews? = null
    private val channelId = "event."
    private val description = "Test notification"
    /**
     * Created on the first builder request on Android O and later, then reused for this instance.
     */
    private var notificationChannel: NotificationChannel? = null
    private var notificationIntentClass: Class<*>
    private var notificationManager: NotificationManager? = null

    constructor(notificationIntentClass: Class<*> = MainActivity::class.java) {
        this.notificationIntentClass = notificationIntentClass
    }

    /**
     * When isPause is true, play is shown and pause is hidden, and false does the reverse, so only
     * the button that toggles the current state is visible.
     */
    fun showBigContentMusicPlayer(context: Context, intent: Intent, containerDetail: ContainerDetail, isPause: Boolean) {
        smallView = RemoteViews(context.packageName, R.layout.player_layout)
        setListeners(smallView!!, context, intent)

        // Prepare notification builder
        val notificationBuilder:Notification.Builder = getNotificationBuilder(context, "Music Player", "Control Audio", R.drawable.ic_browser, "")

        // Build and define notification
        val notification:Notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the builder takes the custom layout; older versions set the built
            // notification's contentView directly.
            notificationBuilder.setCustomContentView(smallView)
            notificationBuilder.build()
        } else {
            val notif = notificationBuilder.build()
            notif.contentView = smallView
            notif
        }

        // Picasso loads the artwork asynchronously and re-posts the notification under the same id
        // once it arrives; any exception while starting the load is discarded, so the text and
        // buttons are still set and posted.
        try {
            // Load event artwork into the player view
            Picasso.get().load(Uri.parse("https://api.concert-media.example" + containerDetail.img?.url))
                    .into(smallView!!, R.id.playerImgEvent, NOTIFICATION_ID_BIG_CONTENT, notification)
        } catch (e: Exception) {

        }

        // Requires songs to be non-null and currentIndex to lie within it, else this throws and
        // nothing posts; with three songs, currentIndex must be 0, 1 or 2.
        smallView?.setTextViewText(R.id.textPlayerLabel, containerDetail.songs!![containerDetail.currentIndex].songTitle)
        smallView?.setTextViewText(R.id.playerArtistName, containerDetail.artistName)
        smallView?.setViewVisibility(R.id.playerBtnPlay, if(isPause) View.VISIBLE else View.GONE)
        smallView?.setViewVisibility(R.id.playerBtnPause, if(isPause) View.GONE else View.VISIBLE)
        smallView?.setViewVisibility(R.id.playerBtnClose, View.VISIBLE)

        // Assignment replaces every flag the builder set, dropping the auto-cancel flag from
        // setAutoCancel(true), so the notification stays after a tap and survives clear-all.
        notification.flags = Notification.FLAG_NO_CLEAR
        // notificationManager was assigned in getNotificationBuilder earlier in this method, so it
        // is set by the time this runs.
        notificationManager?.notify(NOTIFICATION_ID_BIG_CONTENT, notification)
    }

    // Set button listener here
    private fun setListeners(view: RemoteViews, context: Context, intent: Intent) {
        // Show event artwork
        view.setViewVisibility(R.id.playerImgEvent, View.VISIBLE)

        // Close notification
        var topLevelIntent = Intent(intent)
        // Copying the incoming intent for each button keeps every action change off the caller's
        // intent and off the other buttons' intents.
        topLevelIntent.action = AppConstant.EVENT_SERVICE_DELETE
        // All five PendingIntents share request code 0 yet stay distinct because their actions
        // differ; FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        view.setOnClickPendingIntent(R.id.playerBtnClose, PendingIntent.getService(context, 0, topLevelIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        // Next song request
        topLevelIntent = Intent(intent)
        topLevelIntent.action = AppConstant.EVENT_SERVICE_NEXT
        view.setOnClickPendingIntent(R.id.playerBtnNext, PendingIntent.getService(context, 0, topLevelIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        // Previous song request
        topLevelIntent = Intent(intent)
        topLevelIntent.action = AppConstant.EVENT_SERVICE_PREV
        view.setOnClickPendingIntent(R.id.playerBtnPreview, PendingIntent.getService(context, 0, topLevelIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        // Play button clicked
        topLevelIntent = Intent(intent)
        topLevelIntent.action = AppConstant.EVENT_SERVICE_PLAY
        view.setOnClickPendingIntent(R.id.playerBtnPlay, PendingIntent.getService(context, 0, topLevelIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        // Pause button clicked
        topLevelIntent = Intent(intent)
        topLevelIntent.action = AppConstant.EVENT_SERVICE_PAUSE
        view.setOnClickPendingIntent(R.id.playerBtnPause, PendingIntent.getService(context, 0, topLevelIntent, PendingIntent.FLAG_UPDATE_CURRENT))
    }

    // Create pending intent for notification
    private fun getPendingIntent(context: Context): PendingIntent {
        // Prepare intent which is triggered if the notification is selected
        val intent = Intent(context, notificationIntentClass)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getNotificationBuilder(context: Context, notificationTitle: String, notificationText: String,
                                       notificationIconId: Int, notificationTicker: String): Notification.Builder {
        var notificationBuilder: Notification.Builder
        // Side effect: sets the manager field that showBigContentMusicPlayer later notifies
        // through.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Check version of Android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create notification channel if is not defined yet
            if(notificationChannel == null) {
                // High importance, green light, no vibration; the null check above applies these
                // only on this instance's first call.
                notificationChannel = NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_HIGH)
                notificationChannel?.enableLights(true)
                notificationChannel?.setLightColor(Color.GREEN)
                notificationChannel?.enableVibration(false)
                notificationManager?.createNotificationChannel(notificationChannel)
            }

            // Build notification builder
            notificationBuilder = Notification.Builder(context, channelId)
        } else {
            notificationBuilder = Notification.Builder(context)
        }

        notificationBuilder.setContentTitle(notificationTitle) // Title message top row.
                .setContentText(notificationText) // message when look at the notification, second row
                .setSmallIcon(notificationIconId) // icon state bar
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, notificationIconId))
                .setTicker(notificationTicker)
                .setAutoCancel(true)

        // Lock-screen visibility needs API 21; VISIBILITY_PRIVATE hides the content on a secure
        // lock screen.
        if (Build.VERSION.SDK_INT >= 21) notificationBuilder.setVisibility(Notification.VISIBILITY_PRIVATE)

        return notificationBuilder
    }
}
