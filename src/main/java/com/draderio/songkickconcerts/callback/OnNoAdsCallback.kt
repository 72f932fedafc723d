/*
 * Listener with one no-argument method and no return value or data.
 */
package com.draderio.songkickconcerts.callback

interface OnNoAdsCallback {
    fun onNoAdsCallback()
}
