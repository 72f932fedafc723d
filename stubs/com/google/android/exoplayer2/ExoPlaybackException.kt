// Stand-in for ExoPlayer 2 (old API, not served in this form): a playback error.
package com.google.android.exoplayer2

class ExoPlaybackException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
