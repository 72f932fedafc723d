/*
 * Shows three tappable choices (year, artist and song) and opens a BrowserItemsFragment for the
 * one tapped. onActivityCreated attaches this fragment and its interactor to the presenter, and
 * the presenter's init calls back initView, which wires the click listeners. Each tap builds a new
 * BrowserItemsFragment that carries the choice in its "type" argument and adds it to the
 * activity's fragment container.
 */
package com.draderio.songkickconcerts.ui.view.browser.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.view.browser.interactor.BrowserInteractorImpl
import com.draderio.songkickconcerts.ui.view.browser.presenter.BrowserPresenterImpl
import com.draderio.songkickconcerts.ui.view.browserItems.view.BrowserItemsFragment
import com.draderio.songkickconcerts.util.FragmentUtil

class BrowserFragment : BaseFragment(), BrowserView {

    private val presenter = BrowserPresenterImpl()
    private val interactor = BrowserInteractorImpl()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Wiring happens here rather than in onCreateView because initOnSelectBrowserType reads
        // the fragment's view, which is set only after onCreateView returns.
        presenter.attach(this, interactor)
        presenter.init()
    }

    override fun initView() {
        initOnSelectBrowserType()
    }

    override fun initOnSelectBrowserType() {
        view!!.findViewById<TextView>(R.id.browserYear).setOnClickListener {
            openActivityBrowserItem("year")
        }
        view!!.findViewById<TextView>(R.id.browserArtist).setOnClickListener {
            openActivityBrowserItem("artist")
        }
        view!!.findViewById<TextView>(R.id.browserSong).setOnClickListener {
            openActivityBrowserItem("song")
        }
    }

    /**
     * Each call creates a fresh fragment, so tapping twice adds two BrowserItemsFragment
     * instances.
     */
    private fun openActivityBrowserItem(type: String){
        val fragment = BrowserItemsFragment()
        val bundle = Bundle()
        bundle.putString("type", type)
        fragment.arguments = bundle
        // activity!! throws if the fragment is no longer attached to an activity when the tap is
        // handled.
        FragmentUtil.addFragment(activity!!.supportFragmentManager, fragment, "browser_item", R.id.fragmentContainer)
    }
}
