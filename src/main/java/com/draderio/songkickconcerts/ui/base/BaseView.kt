/*
 * Empty marker interface extended by the activity and fragment view contracts.
 */
package com.draderio.songkickconcerts.ui.base

interface BaseView {

}
