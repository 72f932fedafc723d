// Stand-in for ExoPlayer 2 (old API, not served in this form): media to be played.
package com.google.android.exoplayer2.source

interface MediaSource
