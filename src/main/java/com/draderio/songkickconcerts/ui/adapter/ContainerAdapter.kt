/*
 * Lists containers and ads in a load-more RecyclerView, with one extra row at the end that the
 * base class fills as its footer. A position's type depends only on whether its entry is an
 * AdsEntity. Positions below containers.size get a ContainerViewHolder bound to their entry, and
 * the last position falls through to LoadMoreRecyclerViewAdapter.
 */
package com.draderio.songkickconcerts.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.entity.retrofit.AdsEntity
import com.draderio.songkickconcerts.ui.adapter.loadmore.BaseRecyclerViewAdapter
import com.draderio.songkickconcerts.ui.adapter.loadmore.LoadMoreRecyclerViewAdapter
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.holder.ContainerViewHolder

class ContainerAdapter(
    private val activity: BaseActivity,
    private val containers: List<Any>,
    itemClickListener: BaseRecyclerViewAdapter.ItemClickListener,
    mRetryLoadMoreListener: LoadMoreRecyclerViewAdapter.RetryLoadMoreListener
) : LoadMoreRecyclerViewAdapter<Any>(activity, itemClickListener, mRetryLoadMoreListener) {

    // 2 = ad item, 1 = container item
    override fun getCustomItemViewType(position: Int) = if (containers[position] is AdsEntity) {
        2
    } else {
        1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_container, parent, false)
                return ContainerViewHolder(activity, view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_ads, parent, false)
                return ContainerViewHolder(activity, view)
            }
            else -> return super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The extra row is the footer. The base class takes itemCount - 1 as the footer position, so
     * with 10 containers the footer sits at position 10.
     */
    override fun getItemCount() = containers.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position check keeps the footer index from being used to read containers.
        if (holder is ContainerViewHolder && position < containers.size) {
            holder.bindViewHolder(holder.itemView, containers[position])
        }
        // Always called so the base class can fill the footer; for other holders it does nothing.
        super.onBindViewHolder(holder, position)
    }

}
