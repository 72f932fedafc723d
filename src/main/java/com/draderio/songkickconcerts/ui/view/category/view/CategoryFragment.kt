/*
 * Shows a tab strip over a ViewPager whose pages come from CategoryAdapter. It shows three pages
 * when the presenter's type is "artist" and five pages for any other type. onActivityCreated
 * attaches the presenter, copies the "type" and "data" arguments into it, then calls init, which
 * calls back into initView. initViewPager runs before initTab, so the pager already has its
 * adapter when it is handed to setViewPager. Two listeners keep tabs and pager in step: a page
 * change moves the selected tab, and reselecting a tab moves the pager.
 */
package com.draderio.songkickconcerts.ui.view.category.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.flyco.tablayout.listener.OnTabSelectListener
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.adapter.CategoryAdapter
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.custom.SlidingTabLayout
import com.draderio.songkickconcerts.ui.view.category.interactor.CategoryInteractorImpl
import com.draderio.songkickconcerts.ui.view.category.presenter.CategoryPresenterImpl
import com.draderio.songkickconcerts.util.SizeUtil
import kotlinx.android.synthetic.main.fragment_category.*

import java.util.Arrays

class CategoryFragment : BaseFragment(), CategoryView {

    private val presenter = CategoryPresenterImpl()
    private val interactor = CategoryInteractorImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.attach(this, interactor)
        // Type and data must be set before init, because initView reads type to choose the pages
        // and passes data to the adapter. Either is null when the arguments or the key are absent,
        // and a null type falls into the five-tab branch.
        presenter.type = arguments?.getString("type")
        presenter.data = arguments?.getString("data")
        presenter.init()
    }

    override fun initView() {
        initViewPager()
        initTab()
    }

    override fun initTab() {

        // Tab titles must match the adapter's page list from initViewPager in count and order:
        // three for "artist" and five otherwise.
        if (presenter.type == "artist") {
            categoryTabs.setViewPager(categoryViewPager, arrayOf(
                    getString(R.string.tab_top_songs),
                    getString(R.string.tab_most_popular),
                    getString(R.string.tab_latest_shows)))

        } else {
            categoryTabs.setViewPager(categoryViewPager, arrayOf(
                    getString(R.string.tab_top_songs),
                    getString(R.string.tab_most_popular),
                    getString(R.string.tab_latest_shows),
                    getString(R.string.tab_featured_artists),
                    getString(R.string.tab_featured_shows)))
        }
        // The first child of the tab layout holds the individual tab views
        val tabStrip = categoryTabs.getChildAt(0) as ViewGroup
        // Adds a 10 dp end margin to every tab view. The cast requires each child's params to be
        // LinearLayout.LayoutParams, and requestLayout makes the changed margin take effect.
        for (i in 0 until tabStrip.childCount) {
            val tvTitle = tabStrip.getChildAt(i)
            val params = tvTitle.layoutParams as LinearLayout.LayoutParams
            params.marginEnd = SizeUtil.dpToPx(10)
            tvTitle.layoutParams = params
            tvTitle.requestLayout()
        }
        categoryTabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            // Reselecting a tab moves the pager to it, while onTabSelect leaves the pager alone.
            override fun onTabReselect(position: Int) {
                categoryViewPager.currentItem = position
            }
        })
    }

    override fun initViewPager() {


        if (presenter.type == "artist") {
            categoryViewPager.adapter = CategoryAdapter(
                    childFragmentManager,
                    presenter.data,
                    Arrays.asList(
                            "top_songs",
                            "most_popular",
                            "latest_show"
                    ))
            // The limit equals the page count, so all three pages stay retained once created
            // instead of being destroyed when swiped away.
            categoryViewPager.offscreenPageLimit = 3

        } else {
            categoryViewPager.adapter = CategoryAdapter(
                    childFragmentManager,
                    presenter.data,
                    Arrays.asList(
                            "top_songs",
                            "most_popular",
                            "latest_show",
                            "featured_artist",
                            "featured_show"
                    ))
            // As in the artist branch, the limit matches the five pages so none are torn down.
            categoryViewPager.offscreenPageLimit = 5
        }

        categoryViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the highlighted tab in step when the user swipes the pager.
            override fun onPageSelected(position: Int) {
                categoryTabs.currentTab = position
            }
        })
    }


}
