/*
 * RecyclerView holder base whose bindViewHolder does nothing until a subclass overrides it with
 * typed item data.
 */
package com.draderio.songkickconcerts.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import com.draderio.songkickconcerts.ui.base.BaseActivity

abstract class BaseViewHolder<in T>(activity: BaseActivity, itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindViewHolder(v: View, data: T) {

    }

}
