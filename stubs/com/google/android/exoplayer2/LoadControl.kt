// Stand-in for ExoPlayer 2 (old API, not served in this form): buffering policy (nothing to
// buffer here).
package com.google.android.exoplayer2

interface LoadControl

class DefaultLoadControl : LoadControl
