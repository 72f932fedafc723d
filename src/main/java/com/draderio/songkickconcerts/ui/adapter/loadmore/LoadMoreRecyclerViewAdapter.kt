/*
 * Extends the base list adapter with a footer at the last position that shows a progress
 * indicator, a retry button or a no-more-items text. Subclasses supply their own view types and
 * holders and pass the footer type on to this class. The caller moves the footer between states
 * with startLoadMore, onLoadMoreFailed and onReachEnd, which set two flags and redraw.
 */
package com.draderio.songkickconcerts.ui.adapter.loadmore

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.wang.avi.AVLoadingIndicatorView

abstract class LoadMoreRecyclerViewAdapter<T> protected constructor(context: Context, itemClickListener: BaseRecyclerViewAdapter.ItemClickListener, private val mRetryLoadMoreListener: RetryLoadMoreListener) : BaseRecyclerViewAdapter<T>(context, itemClickListener) {

    companion object {
        /**
         * Returned only for the footer position. It must differ from every type a subclass
         * returns, such as 1 and 2 in ContainerAdapter.
         */
        private const val TYPE_PROGRESS = 0xffff
    }

    private var mIsReachEnd = false
    private var mOnLoadMoreFailed = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_PROGRESS) {
            // progress view
            val view = mInflater.inflate(R.layout.item_recyclerview_bottom, parent, false)
            return BottomViewHolder(view, mRetryLoadMoreListener)
        } else {
            throw RuntimeException("LoadMoreRecyclerViewAdapter: ViewHolder = null")
        }
    }

    override fun getItemViewType(position: Int) = if (position == bottomItemPosition()) TYPE_PROGRESS else getCustomItemViewType(position)

    protected abstract fun getCustomItemViewType(position: Int): Int

    /**
     * Uses the overridable itemCount, so a subclass that counts its own list moves the footer
     * along with it.
     */
    private fun bottomItemPosition() = itemCount - 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Visibility is worked out on each bind. If mIsReachEnd is false and mOnLoadMoreFailed is
        // true, only retry shows. If both are false, only the progress shows. Once the end is
        // reached, only the text shows, whatever the failure flag says.
        if (holder is BottomViewHolder) {
            // show no-more-item text
            holder.itemView.findViewById<TextView>(R.id.txtNoMoreItem).visibility = if (mIsReachEnd) View.VISIBLE else View.GONE

            // show progress bar
            holder.itemView.findViewById<AVLoadingIndicatorView>(R.id.progress).visibility = if (!mIsReachEnd && !mOnLoadMoreFailed) View.VISIBLE else View.GONE

            // show retry
            holder.itemView.findViewById<TextView>(R.id.retry).visibility = if (!mIsReachEnd && mOnLoadMoreFailed) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount() = mDataList.size + 1

    /**
     * Start load more
     */
    fun startLoadMore() {
        mOnLoadMoreFailed = false
        notifyDataSetChanged()
    }

    fun onLoadMoreFailed() {
        mOnLoadMoreFailed = true
        // Only the footer row is redrawn, which swaps the progress indicator for retry.
        notifyItemChanged(bottomItemPosition())
    }

    fun onReachEnd() {
        mIsReachEnd = true
        notifyItemChanged(bottomItemPosition())
    }

    private class BottomViewHolder(itemView: View, private val mRetryLoadMoreListener: RetryLoadMoreListener) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.retry).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.txtNoMoreItem).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.retry).setOnClickListener {
                mRetryLoadMoreListener.onRetryLoadMore()
            }
        }
    }

    interface RetryLoadMoreListener {
        fun onRetryLoadMore()
    }
}
