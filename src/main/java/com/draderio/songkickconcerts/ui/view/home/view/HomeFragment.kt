/*
 * Hosts the home screen: a bottom navigation bar swaps one of four child screens into a container
 * through this fragment's child fragment manager. Once the activity exists, the fragment binds its
 * own presenter and interactor and asks the presenter to initialise. initView installs the bar
 * listener and shows the category screen first. Each tab press builds a new child fragment, gives
 * it the hosting activity as parent view, and replaces the current child under a fixed tag.
 */
package com.draderio.songkickconcerts.ui.view.home.view

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.view.browser.view.BrowserFragment
import com.draderio.songkickconcerts.ui.view.category.view.CategoryFragment
import com.draderio.songkickconcerts.ui.view.home.interactor.HomeInteractorImpl
import com.draderio.songkickconcerts.ui.view.home.presenter.HomePresenterImpl
import com.draderio.songkickconcerts.ui.view.main.view.MainView
import com.draderio.songkickconcerts.ui.view.search.view.SearchFragment
import com.draderio.songkickconcerts.ui.view.setting.view.SettingFragment
import com.draderio.songkickconcerts.util.FragmentUtil

class HomeFragment: BaseFragment(), HomeView {
    private val interactor = HomeInteractorImpl()
    private val presenter = HomePresenterImpl()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attach comes before init so the presenter already holds this view and the interactor
        // when init runs.
        presenter.attach(this, interactor)
        presenter.init()
    }

    override fun initView() {
        initBottomNavigation()
    }

    override fun initBottomNavigation() {
        // view!! requires the layout from onCreateView to exist. Returning true from the listener
        // lets the bar mark the tapped item as selected.
        view!!.findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.menuBrowser -> changeFragment(1)
                    R.id.menuSearch -> changeFragment(2)
                    R.id.menuSettings -> changeFragment(3)
                    R.id.menuTrending -> changeFragment(0)
                }
                true
            }
        // Shows the category screen before any tap; this matches the menuTrending case.
        changeFragment(0)
    }

    /**
     * Maps 0 to category, 1 to browser, 2 to search and 3 to settings. Any other value leaves
     * fragment and tag null, skips setParentView and passes both on as null.
     */
    private fun changeFragment(type: Int) {
        try {
            var fragment: BaseFragment? = null
            var tag: String? = null
            when (type) {
                0 -> {
                    fragment = CategoryFragment()
                    tag = "category"
                }
                1 -> {
                    fragment = BrowserFragment()
                    tag = "browser"
                }
                2 -> {
                    fragment = SearchFragment()
                    tag = "search"
                }
                3 -> {
                    fragment = SettingFragment()
                    tag = "settings"
                }
            }
            // Casting activity to MainView throws ClassCastException under any other host, and the
            // catch below does not handle that.
            fragment?.setParentView(activity as MainView)
            FragmentUtil.replaceFragment(childFragmentManager, fragment, tag, R.id.childFragmentContainer)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
