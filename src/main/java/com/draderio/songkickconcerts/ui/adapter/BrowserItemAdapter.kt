/*
 * Shows a fixed list of items of any kind in a RecyclerView, one item_browser row per item. Each
 * holder is built with the activity and the same type string for every row, and binding hands the
 * row view and the item at that position to the holder.
 */
package com.draderio.songkickconcerts.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.holder.BrowserItemViewHolder

class BrowserItemAdapter(private val activity: BaseActivity, private val items: List<Any>, private val type: String) :
    RecyclerView.Adapter<BrowserItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrowserItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_browser, parent, false)
        return BrowserItemViewHolder(activity, view, type)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Positions run from 0 to items.size - 1, matching getItemCount.
     */
    override fun onBindViewHolder(holder: BrowserItemViewHolder, pos: Int) =
        holder.bindViewHolder(holder.itemView, items[pos])

}
