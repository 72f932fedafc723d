// Stand-in for FlycoTabLayout (not served on Maven Central): tab selection callbacks.
package com.flyco.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)
    fun onTabReselect(position: Int)
}
