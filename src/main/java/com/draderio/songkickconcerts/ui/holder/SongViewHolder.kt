/*
 * Binds one song row: the title goes into browserItemTitle and a loading indicator is shown only
 * while the song's isPlaying flag is set. A tap posts a play event carrying the song on the
 * default EventBus.
 */
package com.draderio.songkickconcerts.ui.holder

import android.view.View
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.retrofit.Song
import com.draderio.songkickconcerts.event.PlayerEvent
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.wang.avi.AVLoadingIndicatorView

import org.greenrobot.eventbus.EventBus

class SongViewHolder(val activity: BaseActivity, itemView: View) : BaseViewHolder<Song>(activity, itemView) {

    override fun bindViewHolder(v: View, data: Song) {
        v.findViewById<TextView>(R.id.browserItemTitle)
            .text = data.songTitle

        v.findViewById<AVLoadingIndicatorView>(R.id.browserItemLoading).visibility = if (data.isPlaying)
            View.VISIBLE
        else
            View.GONE

        // The holder does not start playback itself; it only posts EVENT_PLAY_SONG with this
        // bind's song for a subscriber to handle.
        v.setOnClickListener {
            EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_PLAY_SONG, data))
        }
    }
}
