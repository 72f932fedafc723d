package com.draderio.songkickconcerts.ui.extend

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore once the last visible item comes within visibleThreshold of the end. It then
 * waits until the item count grows before it asks again.
 */
abstract class EndlessRecyclerViewScrollListener(internal var mLayoutManager: RecyclerView.LayoutManager) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0

    private var loading = true
    private val visibleThreshold = 5
    private var startingPageIndex = 0


    /**
     * Returns the largest position across staggered spans, so [7, 9, 8] gives 9. An empty array
     * gives 0.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        val maxSize = lastVisibleItemPositions.size
        var maxLastVisibleItem = 0

        for (i in 0 until maxSize) {
            if (i == 0) {
                maxLastVisibleItem = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxLastVisibleItem) {
                maxLastVisibleItem = lastVisibleItemPositions[i]
            }
        }
        return maxLastVisibleItem
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {

        val totalItemCount = mLayoutManager.itemCount
        var lastVisibleItemPosition = 0

        when (mLayoutManager) {
            is StaggeredGridLayoutManager -> {
                val staggeredGridLayoutManager = mLayoutManager as StaggeredGridLayoutManager
                // Passing null lets the layout manager allocate an array with one entry per span.
                val lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
                // get maximum element within the list
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> lastVisibleItemPosition = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
            is LinearLayoutManager -> lastVisibleItemPosition = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }


        // If the total item count has shrunk, assume the list is invalidated
        // and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            // Only an emptied list re-arms loading. A shrink to a non-zero count keeps the current
            // flag.
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage)
            // Set before the next scroll event, so the same page is not requested twice. It is
            // cleared only when the item count grows.
            loading = true
        }


    }

    /**
     * Call this when the data set is replaced, so paging restarts and the next load requests
     * startingPageIndex + 1.
     */
    fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }


    /**
     * Receives the already incremented page number.
     */
    abstract fun onLoadMore(page: Int)

}
