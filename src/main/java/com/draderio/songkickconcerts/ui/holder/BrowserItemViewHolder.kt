/*
 * Binds one browser list row according to a type string, which decides how the item is cast, what
 * title the row shows and what a click sends on. A click on a "year" or "song" row opens another
 * BrowserItemsFragment that lists artists or simple songs. A click on "artist", "search" or
 * "simpleSong" rows opens BrowserDetailFragment instead. Each target fragment gets a Bundle with
 * "type", "data" and "title" entries.
 */
package com.draderio.songkickconcerts.ui.holder

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.entity.realm.Artist
import com.draderio.songkickconcerts.entity.realm.SimpleSong
import com.draderio.songkickconcerts.entity.retrofit.CatalogSearchContainer
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.view.browserDetail.view.BrowserDetailFragment
import com.draderio.songkickconcerts.ui.view.browserItems.view.BrowserItemsFragment
import com.draderio.songkickconcerts.util.FragmentUtil
import java.io.Serializable

/**
 * type must be one of the five strings handled below, and the runtime class of each bound item
 * must match it.
 */
class BrowserItemViewHolder(val activity: BaseActivity, itemView: View, val type: String) : BaseViewHolder<Any>(activity, itemView) {

    override fun bindViewHolder(v: View, data: Any) {
        // For any other type, both values stay null, the row shows no text, and title!! in the
        // click handler throws.
        var title : String?=null
        var sendData : Any?=null

        when (type) {
            "year" -> {
                // Each cast throws ClassCastException when the item's class does not match type.
                title = (data as String)
                sendData = data
            }
            "search" -> {
                val item = (data as CatalogSearchContainer)
                // Keeps the text after the first colon. For example, "Top: Rock" has indexOf(":")
                // = 3, so substring(4) gives " Rock" with its leading space. Without a colon,
                // indexOf returns -1 and substring(0) keeps the whole header. A null header leaves
                // title null.
                title = item.scHeader?.substring(item.scHeader!!.indexOf(":") + 1)
                sendData = item.catalogSearchResultItems
            }
            "song" -> {
                title = (data as String)
                sendData = data
            }
            "artist" -> {
                val item = (data as Artist)
                title = item.artistName
                // The numeric artist ID travels as a String under "data".
                sendData = item.artistID.toString()
            }
            "simpleSong" -> {
                val item = (data as SimpleSong)
                title = item.title
                // The song title serves as both the label and the lookup data.
                sendData = item.title
            }
        }

        v.findViewById<TextView>(R.id.browserItemTitle).text = title

        // The listener captures the title and data computed in this bind, and rebinding the view
        // replaces it.
        v.setOnClickListener {
            callBrowserDetail(type,sendData, title!!)
        }
    }

    private fun callBrowserDetail(type: String, data: Any?, title: String) {
        when (type) {
            "year", "song" -> {
                val f = BrowserItemsFragment()
                val b = Bundle()
                // The next screen lists children: a year lists artists and a song lists simple
                // songs, whose rows then use those types.
                b.putString("type", if (type == "year") "artist" else "simpleSong")
                b.putString("data", data.toString())
                b.putString("title", title)
                f.arguments = b
                FragmentUtil.addFragment(activity.supportFragmentManager, f, "browser_item", R.id.fragmentContainer)
            }
            "artist" -> {
                val f = BrowserDetailFragment()
                val b = Bundle()
                b.putString("type", type)
                b.putString("data", data.toString())
                b.putString("title", title)
                f.arguments = b
                FragmentUtil.addFragment(activity.supportFragmentManager, f, "browser_detail", R.id.fragmentContainer)
            }
            "search" -> {
                val f = BrowserDetailFragment()
                val b = Bundle()
                b.putString("type", "search")
                // The cast needs the result items to be non-null and Serializable, otherwise it
                // throws.
                b.putSerializable("data", data as Serializable)
                b.putString("title", title)
                f.arguments = b
                FragmentUtil.addFragment(activity.supportFragmentManager, f, "browser_detail", R.id.fragmentContainer)
            }
            "simpleSong" -> {
                val f = BrowserDetailFragment()
                val b = Bundle()
                // Simple songs are passed to the detail screen under the type "song", not
                // "simpleSong".
                b.putString("type", "song")
                b.putString("data", data.toString())
                b.putString("title", title)
                f.arguments = b
                FragmentUtil.addFragment(activity.supportFragmentManager, f, "browser_detail", R.id.fragmentContainer)

            }
        }
    }

}
