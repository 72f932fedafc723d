// Stand-in for ExoPlayer 2 (old API, not served in this form): a player that decodes nothing.
// prepare goes to BUFFERING, then READY on the main looper; stop goes back to IDLE; release drops
// the listeners.
package com.google.android.exoplayer2

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.source.MediaSource

class SimpleExoPlayer : Player {
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<Player.EventListener>()
    private var pendingReady: Runnable? = null

    var mediaSource: MediaSource? = null
        private set

    private var playbackState: Int = Player.STATE_IDLE

    var playWhenReady: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyListeners()
            }
        }

    fun addListener(listener: Player.EventListener?) {
        if (listener != null && listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: Player.EventListener?) {
        if (listener != null) listeners.remove(listener)
    }

    fun prepare(mediaSource: MediaSource) {
        cancelPendingReady()
        this.mediaSource = mediaSource
        setState(Player.STATE_BUFFERING)
        val ready = Runnable {
            pendingReady = null
            setState(Player.STATE_READY)
        }
        pendingReady = ready
        handler.post(ready)
    }

    fun stop() {
        cancelPendingReady()
        setState(Player.STATE_IDLE)
    }

    fun release() {
        cancelPendingReady()
        listeners.clear()
    }

    private fun cancelPendingReady() {
        pendingReady?.let { handler.removeCallbacks(it) }
        pendingReady = null
    }

    private fun setState(state: Int) {
        if (playbackState != state) {
            playbackState = state
            notifyListeners()
        }
    }

    private fun notifyListeners() {
        // A copy, so a listener may add or remove listeners while being notified.
        for (listener in listeners.toList()) listener.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
