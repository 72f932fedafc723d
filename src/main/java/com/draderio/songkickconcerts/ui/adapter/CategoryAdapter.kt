/*
 * Backs a view pager with one ContentFragment per category name. Every fragment gets the same
 * artist id in its arguments, and the category string also serves as the page title.
 */
package com.draderio.songkickconcerts.ui.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.draderio.songkickconcerts.ui.view.content.view.ContentFragment

class CategoryAdapter(fm: FragmentManager, val artistId: String?, private val categories: List<String>) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(pos: Int): Fragment {
        val fragment = ContentFragment()
        val bundle = Bundle()
        // artistId may be null, and putString stores that null under the key.
        bundle.putString("artistId", artistId)
        fragment.arguments = bundle
        fragment.setTag(categories[pos])
        return fragment
    }

    override fun getCount() = categories.size

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position]
    }

}
