/*
 * Fragment view contract with a settable parent BaseView plus setup and error hooks.
 */
package com.draderio.songkickconcerts.ui.base

interface BaseFragmentView : BaseView {

    fun getParentView(): BaseView

    fun initView()

    fun onError()

    fun setParentView(view: BaseView)

}
