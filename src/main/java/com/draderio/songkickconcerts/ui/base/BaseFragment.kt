/*
 * Base fragment that stores the parent BaseView passed to setParentView and returns it from
 * getParentView. initView does nothing by default, and onError asks NetworkUtil about the network
 * using the activity's application context.
 */
package com.draderio.songkickconcerts.ui.base

import android.support.v4.app.Fragment
import android.view.View
import com.draderio.songkickconcerts.util.NetworkUtil

open class BaseFragment : Fragment(), BaseFragmentView {

    /**
     * Because this is lateinit, calling getParentView before setParentView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parent: BaseView

    override fun setParentView(view: BaseView) {
        parent = view
    }

    override fun getParentView(): BaseView {
        return parent
    }

    /**
     * The fragment's view; throws while it has none.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun initView() {

    }

    override fun onError() {
        // activity!! throws when the fragment is not attached to an activity.
        NetworkUtil.isNetworkAvailable(activity!!.applicationContext)
    }

}
