/*
 * Shows a list of Song entries in a RecyclerView, reusing the item_browser row layout. Each row
 * gets a SongViewHolder built with the activity, and binding passes the row view and the song at
 * that position to the holder.
 */
package com.draderio.songkickconcerts.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.entity.retrofit.Song
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.holder.SongViewHolder

class SongAdapter(private val activity: BaseActivity, private val items: List<Song>) :
    RecyclerView.Adapter<SongViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_browser, parent, false)
        return SongViewHolder(activity, view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: SongViewHolder, pos: Int) =
        holder.bindViewHolder(holder.itemView, items[pos])
}
