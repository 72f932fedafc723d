// Stand-in for ExoPlayer 2 (old API, not served in this form): where media bytes come from
// (nothing is read here).
package com.google.android.exoplayer2.upstream

import android.content.Context

interface DataSource {
    interface Factory
}

class DefaultDataSourceFactory(context: Context, userAgent: String) : DataSource.Factory
