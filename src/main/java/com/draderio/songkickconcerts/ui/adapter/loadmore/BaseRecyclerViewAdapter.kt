/*
 * Holds a mutable item list for a RecyclerView adapter, with an inflater and an item click
 * listener for subclasses. add, set and clear change the list and then refresh every row with
 * notifyDataSetChanged, rather than notifying only the rows that changed.
 */
package com.draderio.songkickconcerts.ui.adapter.loadmore

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class BaseRecyclerViewAdapter<T>(
    context: Context,
    itemClickListener: BaseRecyclerViewAdapter.ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mInflater: LayoutInflater = LayoutInflater.from(context)
    var mDataList: MutableList<T>
    var mItemClickListener: ItemClickListener

    init {
        // The list starts empty. add and set copy the given elements in rather than keeping the
        // caller's list.
        mDataList = ArrayList<T>()
        mItemClickListener = itemClickListener
    }

    fun add(itemList: List<T>) {
        mDataList.addAll(itemList)
        notifyDataSetChanged()
    }

    fun set(dataList: List<T>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun clear() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = mDataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("not implemented")
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
