// Stand-in for ExoPlayer 2 (old API, not served in this form): picks tracks (nothing to pick here).
package com.google.android.exoplayer2.trackselection

interface TrackSelector

class DefaultTrackSelector(factory: TrackSelection.Factory) : TrackSelector
