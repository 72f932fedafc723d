// Stand-in for ExoPlayer 2 (old API, not served in this form): bandwidth estimate (nothing is
// measured here).
package com.google.android.exoplayer2.upstream

interface BandwidthMeter

class DefaultBandwidthMeter : BandwidthMeter
