/*
 * Horizontal scroll view holding a row of text tabs that follows a ViewPager's page. setViewPager
 * builds one TextView per title and adds a page listener, so both swipes and tab clicks end in a
 * write to currentTab. The currentTab setter recolours every tab and scrolls the chosen one into
 * view. A click on another tab moves the pager and reports onTabSelect, while a click on the tab
 * already chosen reports only onTabReselect.
 */
package com.draderio.songkickconcerts.ui.custom

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.listener.OnTabSelectListener

/** Horizontal strip of page titles kept in step with a ViewPager. */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    private val tabStrip = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null

    /**
     * The setter runs updateTabs on every write, even when the value is unchanged, so the colours
     * and scroll always match the value.
     */
    var currentTab: Int = 0
        set(value) {
            field = value
            updateTabs()
        }

    init {
        isHorizontalScrollBarEnabled = false
        tabStrip.orientation = LinearLayout.HORIZONTAL
        addView(tabStrip, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        this.viewPager = viewPager
        // Clearing first lets setViewPager be called again with new titles without the old tabs
        // staying behind.
        tabStrip.removeAllViews()
        titles.forEachIndexed { position, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { onTabClick(position) }
            tabStrip.addView(tab, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
            }
        })
        // Starts the highlight on the page the pager already shows; for example, if the pager is
        // on item 2, tab 2 turns white and is scrolled to.
        currentTab = viewPager.currentItem
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    private fun onTabClick(position: Int) {
        // currentTab still holds the old tab here, so equality means the user tapped the tab
        // already chosen.
        if (position == currentTab) {
            listener?.onTabReselect(position)
        } else {
            viewPager?.currentItem = position
            currentTab = position
            listener?.onTabSelect(position)
        }
    }

    private fun updateTabs() {
        for (i in 0 until tabStrip.childCount) {
            val tab = tabStrip.getChildAt(i) as TextView
            tab.isSelected = i == currentTab
            tab.setTextColor(if (i == currentTab) Color.WHITE else Color.LTGRAY)
        }
        // getChildAt returns null for an index out of range, for example currentTab 5 with 3 tabs,
        // and then nothing scrolls.
        tabStrip.getChildAt(currentTab)?.let { smoothScrollTo(it.left, 0) }
    }
}
