package com.draderio.songkickconcerts.ui.base

import android.support.v4.app.Fragment
import com.draderio.songkickconcerts.util.NetworkUtil

open class BaseFragment : Fragment(), BaseFragmentView {

    /**
     * Must be set through setParentView before getParentView is called, or reading it throws.
     */
    lateinit var parent: BaseView

    override fun setParentView(view: BaseView) {
        parent = view
    }

    override fun getParentView(): BaseView {
        return parent
    }

    override fun initView() {

    }

    override fun onError() {
        NetworkUtil.isNetworkAvailable(activity!!.applicationContext)
    }

}
