/*
 * Hosts one browser list screen whose kind, key and title come from its arguments.
 * onActivityCreated copies these into a presenter it owns, attaches itself and calls init. The
 * presenter then calls back to set the toolbar, fill the RecyclerView and toggle the host's
 * loading indicator. onDestroyView detaches the presenter so pending requests stop.
 */
package com.draderio.songkickconcerts.ui.view.browserItems.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.adapter.BrowserItemAdapter
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.view.browserItems.interactor.BrowserItemsInteractorImpl
import com.draderio.songkickconcerts.ui.view.browserItems.presenter.BrowserItemsPresenterImpl
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity

class BrowserItemsFragment : BaseFragment(), BrowserItemsView {
    private val presenter = BrowserItemsPresenterImpl()
    private val interactor = BrowserItemsInteractorImpl()
    private var title : String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_browser_items, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The type argument is required; without it the !! throws before the presenter is
        // attached.
        presenter.type = arguments?.getString("type")!!
        presenter.data = arguments?.getString("data")
        title = arguments?.getString("title")
        presenter.attach(this, interactor)
        presenter.init()
    }

    override fun onDestroyView() {
        // Detaching while the view still exists keeps late request callbacks from reaching view!!
        // after it is gone.
        presenter.detach()
        super.onDestroyView()
    }

    override fun initView() {
        when(presenter.type){
            "artist" -> {
                // Artist lists use the passed title when one is given, else the default artist
                // title.
                view!!.findViewById<TextView>(R.id.toolbarTitle).text = title ?: getString(R.string.browser_artist_title)
            }
            "year" -> {
                view!!.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.browser_year_title)
            }
            "song" -> {
                view!!.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.browser_song_title)
            }
            "simpleSong" -> {
                // Keyword lists take their title only from the arguments.
                view!!.findViewById<TextView>(R.id.toolbarTitle).text = title
            }
        }
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener {
            // Returns to the previous screen by popping the fragment back stack immediately.
            fragmentManager?.popBackStackImmediate()
        }
    }

    override fun initListBrowserItems(items: List<Any>, type: String) {
        // Each call installs a fresh layout manager and adapter, replacing any earlier list.
        view!!.findViewById<RecyclerView>(R.id.browserItems).layoutManager = LinearLayoutManager(activity)
        // The host activity must be a BaseActivity for this cast to succeed.
        view!!.findViewById<RecyclerView>(R.id.browserItems).adapter = BrowserItemAdapter(activity as BaseActivity, items, type)
    }

    /**
     * Delegates to the host, which must be a MainActivity or the cast throws.
     */
    override fun showLoading(isShow: Boolean) {
        (activity as MainActivity).showLoading(isShow)
    }
}
