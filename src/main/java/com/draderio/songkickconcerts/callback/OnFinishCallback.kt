/*
 * Single no-argument callback; it carries no result and no failure path.
 */
package com.draderio.songkickconcerts.callback

interface OnFinishCallback {
    fun onSuccess()
}
