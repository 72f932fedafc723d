/*
 * Puts BaseFragment instances into a container view through a FragmentManager. It can clear the
 * whole back stack and replace the current content, or add a new fragment on top so that Back
 * removes it.
 */
package com.draderio.songkickconcerts.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.draderio.songkickconcerts.ui.base.BaseFragment

object FragmentUtil {
    fun replaceFragment(fragmentManager: FragmentManager, fragment: BaseFragment?, tag: String?, fragmentContainer: Int) {
        try {
            // A null name with the inclusive flag pops every back-stack entry, so the replacement
            // becomes the new root.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val transaction = fragmentManager.beginTransaction()
        // A null fragment makes the cast throw before any commit.
        transaction.replace(fragmentContainer, fragment as Fragment, tag).commitAllowingStateLoss()
    }

    fun addFragment(fragmentManager: FragmentManager, fragment: BaseFragment?, tag: String?, fragmentContainer: Int) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(fragmentContainer, fragment as Fragment, tag).addToBackStack(null).commitAllowingStateLoss()
    }
}
