// Stand-in for ExoPlayer 2 (old API, not served in this form): track selection (nothing to select
// here).
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.upstream.BandwidthMeter

interface TrackSelection {
    interface Factory
}

class AdaptiveTrackSelection private constructor() {
    class Factory(bandwidthMeter: BandwidthMeter) : TrackSelection.Factory
}
